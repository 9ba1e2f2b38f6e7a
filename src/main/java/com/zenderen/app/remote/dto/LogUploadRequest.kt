/*
 * Gson request body that wraps a list of log entries under the JSON key logs.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class LogUploadRequest(
    @SerializedName("logs") val logs: List<LogEntryDto>,
)
