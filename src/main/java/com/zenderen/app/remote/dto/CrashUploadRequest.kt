/*
 * Wraps a list of crash entries under the single JSON key crashes for one upload.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class CrashUploadRequest(
    @SerializedName("crashes") val crashes: List<CrashEntryDto>,
)
