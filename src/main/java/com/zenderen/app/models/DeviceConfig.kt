package com.zenderen.app.models

/**
 * Represents the persistent configuration of this device.
 */
data class DeviceConfig(
    val deviceUuid: String,
    val playerUrl: String?,
    val pinHash: String,
    val pinSalt: String,
    val managementServerUrl: String,
    val authToken: String?,
    val heartbeatIntervalSeconds: Long = 60L,
    val mixedContentAllowed: Boolean = false,
    val kioskModeEnabled: Boolean = true,
    val lastInstalledVersion: String? = null,
    val paired: Boolean = false
)
