/*
 * Drives PIN entry as a small state machine. Each submit call reads the current step, checks or
 * stores the PIN through ConfigRepository, moves the step and returns one PinUiEvent for the
 * screen, with all progress held only in this ViewModel.
 */
package com.zenderen.app.viewmodel

import androidx.lifecycle.ViewModel
import com.zenderen.app.R
import com.zenderen.app.repository.ConfigRepository
import javax.inject.Inject

class PinViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
) : ViewModel() {

    private var step: PinStep = PinStep.VERIFY_CURRENT
    /**
     * Holds the first entry of the new PIN until it is confirmed; reset to null on a mismatch.
     */
    private var newPinFirstEntry: String? = null

    fun currentStep(): PinStep = step

    fun submit(pin: String, isChangeFlow: Boolean): PinUiEvent = when (step) {
        PinStep.VERIFY_CURRENT -> {
            if (configRepository.verifyPin(pin)) {
                if (isChangeFlow) {
                    step = PinStep.ENTER_NEW
                    PinUiEvent.AdvanceTo(PinStep.ENTER_NEW)
                } else {
                    PinUiEvent.NavigateToDestination
                }
            } else {
                PinUiEvent.ShowError(R.string.pin_incorrect)
            }
        }
        PinStep.ENTER_NEW -> {
            newPinFirstEntry = pin
            step = PinStep.CONFIRM_NEW
            PinUiEvent.AdvanceTo(PinStep.CONFIRM_NEW)
        }
        PinStep.CONFIRM_NEW -> {
            if (pin == newPinFirstEntry) {
                configRepository.setPin(pin)
                PinUiEvent.PinChangedSuccessfully
            } else {
                // On a mismatch the flow goes back to ENTER_NEW, so both entries must be typed
                // again.
                step = PinStep.ENTER_NEW
                newPinFirstEntry = null
                PinUiEvent.ShowError(R.string.pin_mismatch)
            }
        }
    }
}
