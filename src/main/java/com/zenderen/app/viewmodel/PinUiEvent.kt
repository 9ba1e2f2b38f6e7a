/*
 * Outcomes submit returns: advance a step, show an error resource, report success or navigate.
 */
package com.zenderen.app.viewmodel

sealed class PinUiEvent {
    data class AdvanceTo(val step: PinStep) : PinUiEvent()
    data class ShowError(val messageResId: Int) : PinUiEvent()
    object PinChangedSuccessfully : PinUiEvent()
    object NavigateToDestination : PinUiEvent()
}
