/*
 * Holds one heartbeat's snapshot of device health, network and player state, with Gson writing
 * each property under its snake_case key.
 */
package com.zenderen.app.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Units are fixed by the key names: memory and storage in megabytes, battery and CPU as
 * percentages, temperature in Celsius, Wi-Fi signal in dBm and uptime in milliseconds. Only
 * temperature, current URL, last reload time, signal strength and SSID may be null; all other
 * values must be supplied when constructing.
 */
data class HeartbeatDto(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("battery_percent") val batteryPercent: Int,
    @SerializedName("memory_used_mb") val memoryUsedMb: Long,
    @SerializedName("memory_total_mb") val memoryTotalMb: Long,
    @SerializedName("storage_free_mb") val storageFreeMb: Long,
    @SerializedName("storage_total_mb") val storageTotalMb: Long,
    @SerializedName("cpu_usage_percent") val cpuUsagePercent: Float,
    @SerializedName("temperature_celsius") val temperatureCelsius: Float?,
    @SerializedName("current_url") val currentUrl: String?,
    @SerializedName("player_status") val playerStatus: String,
    @SerializedName("last_reload_at") val lastReloadAt: Long?,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("internet_available") val internetAvailable: Boolean,
    @SerializedName("wifi_signal_strength_dbm") val wifiSignalStrengthDbm: Int?,
    @SerializedName("wifi_ssid") val wifiSsid: String?,
    @SerializedName("uptime_ms") val uptimeMs: Long,
    @SerializedName("crash_count") val crashCount: Int,
)
