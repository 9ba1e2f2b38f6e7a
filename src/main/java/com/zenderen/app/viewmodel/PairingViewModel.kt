/*
 * Exposes PairingManager's state flow for the pairing screen, stores the trimmed server URL in
 * ConfigRepository before launching pairing in viewModelScope, and lets the screen reset the
 * manager to try again.
 */
package com.zenderen.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderen.app.remote.PairingManager
import com.zenderen.app.remote.PairingState
import com.zenderen.app.repository.ConfigRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class PairingViewModel @Inject constructor(
    private val pairingManager: PairingManager,
    private val configRepository: ConfigRepository,
) : ViewModel() {

    val state: StateFlow<PairingState> = pairingManager.state

    fun currentServerUrl(): String = configRepository.currentConfig().managementServerUrl

    fun beginPairing(serverUrl: String) {
        // Trimming drops stray spaces typed around the URL before it is stored.
        configRepository.setManagementServerUrl(serverUrl.trim())
        viewModelScope.launch { pairingManager.startPairing() }
    }

    fun retry() {
        pairingManager.reset()
    }
}
