package com.zenderen.app.models

/**
 * Represents a remote command with its type, string payload and issue time.
 */
data class RemoteCommand(
    val id: String,
    val type: CommandType,
    val payload: Map<String, String> = emptyMap(),
    val issuedAt: Long
)
