/*
 * Gson config model whose three fields are all nullable and default to null, so a payload can omit
 * any setting; null means the setting was not provided.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

data class PushConfigDto(
    @SerializedName("player_url") val playerUrl: String? = null,
    @SerializedName("heartbeat_interval_seconds") val heartbeatIntervalSeconds: Long? = null,
    @SerializedName("mixed_content_allowed") val mixedContentAllowed: Boolean? = null,
)
