/*
 * Gson response carrying a pairing code string and its expiry time as a Long.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class PairInitResponse(
    @SerializedName("pairing_code") val pairingCode: String,
    @SerializedName("expires_at") val expiresAt: Long,
)
