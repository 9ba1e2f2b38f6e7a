/*
 * Drives the install-URL screen. save() sets Validating, then runs
 * ConfigRepository.installPlayerUrl in viewModelScope and publishes Success or Error on the state
 * flow the screen observes. currentUrl() reads the saved URL straight from the repository's
 * current config.
 */
package com.zenderen.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderen.app.network.UrlValidationResult
import com.zenderen.app.repository.ConfigRepository
import com.zenderen.app.repository.UrlValidationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** ViewModel for the install-URL screen. Thin wrapper over [ConfigRepository.installPlayerUrl]. */
@HiltViewModel
class InstallUrlViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<InstallUrlUiState>(InstallUrlUiState.Idle)
    val state: StateFlow<InstallUrlUiState> = _state

    /** Current saved URL, or null if none. */
    fun currentUrl(): String? = configRepository.currentConfig().playerUrl

    /** Validates + persists the URL the operator typed. Transitions through
     *  Validating → Success / Error. */
    fun save(rawUrl: String) {
        // Set before launching, so the screen leaves Idle before the repository call runs.
        _state.value = InstallUrlUiState.Validating
        viewModelScope.launch {
            configRepository.installPlayerUrl(rawUrl)
                .onSuccess { _state.value = InstallUrlUiState.Success }
                .onFailure { t ->
                    val reason = (t as? UrlValidationException)?.reason ?: UrlValidationResult.Malformed
                    // A failure that is not a UrlValidationException is reported as Malformed, so
                    // Error always holds a non-null reason.
                    _state.value = InstallUrlUiState.Error(reason)
                }
        }
    }
}
