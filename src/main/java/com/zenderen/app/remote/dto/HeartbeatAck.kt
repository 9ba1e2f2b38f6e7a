/*
 * Holds the server's heartbeat reply, which says whether commands are waiting.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-argument constructor that Gson uses, and
 * a reply without has_pending_commands leaves the flag false.
 */
data class HeartbeatAck(
    @SerializedName("has_pending_commands") val hasPendingCommands: Boolean = false,
)
