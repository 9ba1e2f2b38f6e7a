/*
 * Gson body model for one log record, holding a Long timestamp and plain string level, category
 * and message fields.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class LogEntryDto(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("level") val level: String,
    @SerializedName("category") val category: String,
    @SerializedName("message") val message: String,
)
