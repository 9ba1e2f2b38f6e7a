package com.zenderen.app.models

/**
 * Heartbeat payload with device health, player status, and network info.
 */
data class HeartbeatPayload(
    val deviceUuid: String,
    val timestamp: Long,
    val batteryPercent: Int,
    val memoryUsedMb: Long,
    val memoryTotalMb: Long,
    val storageFreeMb: Long,
    val storageTotalMb: Long,
    val cpuUsagePercent: Float,
    val temperatureCelsius: Float?,
    val currentUrl: String?,
    val playerStatus: PlayerStatus,
    val lastReloadAt: Long?,
    val appVersion: String,
    val internetAvailable: Boolean,
    val wifiSignalStrengthDbm: Int?,
    val wifiSsid: String?,
    val uptimeMs: Long,
    val crashCount: Int
)
