/*
 * Assembles one heartbeat snapshot per call: memory from ActivityManager, data-partition storage
 * from StatFs, battery level and temperature from the sticky battery broadcast, and CPU load from
 * /proc/loadavg. Wi-Fi and connectivity come from NetworkMonitor, and device id, last reload time
 * and crash count come from ConfigStore. Nothing is cached, so every field is read fresh on each
 * call.
 */
package com.zenderen.app.heartbeat

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import com.zenderen.app.BuildConfig
import com.zenderen.app.models.HeartbeatPayload
import com.zenderen.app.models.PlayerStatus
import com.zenderen.app.network.NetworkMonitor
import com.zenderen.app.storage.ConfigStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.FileReader
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds a fresh [HeartbeatPayload] from the device's current state. Pulls
 * battery, memory, storage, and CPU readings; reads the Wi-Fi signal from
 * [NetworkMonitor]; folds in the device id, last reload time and crash count
 * from [ConfigStore].
 */
@Singleton
class HeartbeatCollector @Inject constructor(
    @ApplicationContext private val context: Context,
    private val networkMonitor: NetworkMonitor,
    private val configStore: ConfigStore,
) {
    fun collect(currentUrl: String?, playerStatus: PlayerStatus): HeartbeatPayload {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo().also(am::getMemoryInfo)
        // Bytes become MB by integer division, so fractions are dropped: 3_221_225_472 bytes gives
        // 3072. Used memory is total minus available, each already rounded down.
        val totalMb = (mi.totalMem / 1_048_576L)
        val availMb = (mi.availMem / 1_048_576L)

        // Total counts every block of the partition, while free counts only blocks available to
        // apps.
        val stat = StatFs(Environment.getDataDirectory().path)
        val totalStorage = stat.blockCountLong * stat.blockSizeLong
        val freeStorage = stat.availableBlocksLong * stat.blockSizeLong

        // The pair holds signal strength in dBm first and SSID second, as mapped below.
        val snap = networkMonitor.wifiSignal()

        // A stored reload time of zero or less is sent as null.
        return HeartbeatPayload(
            deviceUuid = configStore.deviceUuid(),
            timestamp = System.currentTimeMillis(),
            batteryPercent = readBatteryPercent(),
            memoryUsedMb = totalMb - availMb,
            memoryTotalMb = totalMb,
            storageFreeMb = freeStorage / 1_048_576L,
            storageTotalMb = totalStorage / 1_048_576L,
            cpuUsagePercent = readCpuUsagePercent(),
            temperatureCelsius = readBatteryTemperature(),
            currentUrl = currentUrl,
            playerStatus = playerStatus,
            lastReloadAt = configStore.lastReloadAt.takeIf { it > 0 },
            appVersion = BuildConfig.VERSION_NAME,
            internetAvailable = networkMonitor.isOnlineNow(),
            wifiSignalStrengthDbm = snap.first,
            wifiSsid = snap.second,
            uptimeMs = SystemClock.elapsedRealtime(),
            crashCount = configStore.crashCount,
        )
    }

    private fun readBatteryPercent(): Int {
        // A null receiver only returns the last sticky battery broadcast without registering
        // anything.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return -1
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Missing or invalid extras yield -1; otherwise level 45 on scale 50 gives 90, truncated
        // toward zero.
        if (level < 0 || scale <= 0) return -1
        return (level * 100f / scale).toInt()
    }

    private fun readBatteryTemperature(): Float? {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return null
        // Int.MIN_VALUE marks an absent extra; a reading of 315 becomes 31.5.
        val temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
        if (temp == Int.MIN_VALUE) return null
        return temp / 10f // tenths of °C → °C
    }

    /**
     * Coarse CPU usage estimate derived from the 1-minute system load
     * average per core. This is deliberately a percentage proxy.
     */
    private fun readCpuUsagePercent(): Float {
        return try {
            BufferedReader(FileReader("/proc/loadavg")).use { reader ->
                val first = reader.readLine().split(" ").first().toFloat()
                // Load 2.0 on 4 cores reads 50 percent, and anything above one per core clamps to
                // 100; any read or parse failure returns -1.
                val cores = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)
                ((first / cores) * 100f).coerceIn(0f, 100f)
            }
        } catch (_: Exception) {
            -1f
        }
    }
}
