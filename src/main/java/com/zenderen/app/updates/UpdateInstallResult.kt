/*
 * Outcome of starting an update install: Started means it began, and Failed carries the reason.
 */
package com.zenderen.app.updates

sealed class UpdateInstallResult {
    object Started : UpdateInstallResult()

    data class Failed(val reason: String) : UpdateInstallResult()
}
