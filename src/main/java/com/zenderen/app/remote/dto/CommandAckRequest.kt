/*
 * Carries a required status and an optional message, serialized to JSON by Gson.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class CommandAckRequest(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String? = null,
)
