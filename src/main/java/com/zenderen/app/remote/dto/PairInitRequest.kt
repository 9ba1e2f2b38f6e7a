/*
 * Gson request body for pairing: a device UUID plus manufacturer, model, Android version and app
 * version strings, each mapped to a snake_case JSON key.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class PairInitRequest(
    @SerializedName("device_uuid") val deviceUuid: String,
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("model") val model: String,
    @SerializedName("android_version") val androidVersion: String,
    @SerializedName("app_version") val appVersion: String,
)
