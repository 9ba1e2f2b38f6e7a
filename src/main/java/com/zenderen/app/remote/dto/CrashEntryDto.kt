/*
 * Describes one crash by time, type, message and stack trace, with Gson mapping the stack_trace
 * key to stackTrace.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class CrashEntryDto(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("type") val type: String,
    @SerializedName("message") val message: String,
    @SerializedName("stack_trace") val stackTrace: String,
)
