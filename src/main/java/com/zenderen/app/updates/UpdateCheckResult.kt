/*
 * Outcome of an update check: nothing newer, a manifest describing the available update, or a
 * failure carrying a readable reason.
 */
package com.zenderen.app.updates

import com.zenderen.app.remote.dto.UpdateManifestDto

sealed class UpdateCheckResult {
    object UpToDate : UpdateCheckResult()

    data class Available(val manifest: UpdateManifestDto) : UpdateCheckResult()

    data class Failed(val reason: String) : UpdateCheckResult()
}
