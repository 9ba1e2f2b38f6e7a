package com.zenderen.app.models

/**
 * Hardware, software and status information about this device.
 */
data class DeviceInfo(
    val deviceUuid: String,
    val deviceName: String,
    val manufacturer: String,
    val model: String,
    val androidVersion: String,
    val sdkInt: Int,
    val serial: String,
    val launcherVersion: String,
    val launcherVersionCode: Long,
    val playerUrl: String?,
    val ipAddress: String?,
    val macAddress: String?,
    val storageTotalMb: Long,
    val storageFreeMb: Long,
    val ramTotalMb: Long,
    val ramFreeMb: Long,
    val isDeviceOwner: Boolean,
    val online: Boolean,
)
