/*
 * Gson maps JSON keys, such as issued_at, onto a command's id, type, optional string-to-string
 * payload and issue time.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class CommandDto(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("payload") val payload: Map<String, String>? = null,
    @SerializedName("issued_at") val issuedAt: Long,
)
