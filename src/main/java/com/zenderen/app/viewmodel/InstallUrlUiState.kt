/*
 * Four states of an install-URL attempt, of which only Error carries data: the validation reason.
 */
package com.zenderen.app.viewmodel

import com.zenderen.app.network.UrlValidationResult

/** Sealed result of an install-URL attempt. */
sealed class InstallUrlUiState {
    object Idle : InstallUrlUiState()
    object Validating : InstallUrlUiState()
    data class Error(val reason: UrlValidationResult) : InstallUrlUiState()
    object Success : InstallUrlUiState()
}
