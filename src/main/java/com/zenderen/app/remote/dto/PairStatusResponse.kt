/*
 * Gson response reporting whether pairing succeeded; token and deviceName are nullable, so callers
 * must handle them being absent.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class PairStatusResponse(
    @SerializedName("paired") val paired: Boolean,
    @SerializedName("token") val token: String?,
    @SerializedName("device_name") val deviceName: String?,
)
