/*
 * Builds a one-shot DeviceInfo snapshot from build constants, the stored UUID and player URL,
 * memory and data-partition stats, network addresses, device-owner status and current
 * connectivity. collect() is the only public entry point. Of its private helpers, only the two
 * address lookups catch every exception and return null. The serial lookup catches only
 * SecurityException.
 */
package com.zenderen.app.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import com.zenderen.app.BuildConfig
import com.zenderen.app.boot.DeviceOwnerManager
import com.zenderen.app.models.DeviceInfo
import com.zenderen.app.network.NetworkMonitor
import com.zenderen.app.storage.ConfigStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.NetworkInterface
import javax.inject.Inject
import javax.inject.Singleton

/** Gathers [DeviceInfo] from system services and the stored config.
 *
 * All collection methods are synchronous and side-effect free. */
@Singleton
class DeviceInfoCollector @Inject constructor(
    @ApplicationContext private val context: Context,
    private val configStore: ConfigStore,
    private val networkMonitor: NetworkMonitor,
    private val deviceOwnerManager: DeviceOwnerManager,
) {
    fun collect(): DeviceInfo {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getMemoryInfo fills the passed object in place, and also hands back that same filled
        // object.
        val memInfo = ActivityManager.MemoryInfo().also(activityManager::getMemoryInfo)
        // Megabyte values are blocks times block size divided by 1,048,576 with truncation, e.g.
        // 8,000,000 blocks of 4096 bytes give 31,250 MB.
        val stat = StatFs(Environment.getDataDirectory().path)

        // deviceName and model are both Build.MODEL.
        return DeviceInfo(
            deviceUuid = configStore.deviceUuid(),
            deviceName = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            androidVersion = Build.VERSION.RELEASE,
            sdkInt = Build.VERSION.SDK_INT,
            serial = deviceSerial(),
            launcherVersion = BuildConfig.VERSION_NAME,
            launcherVersionCode = BuildConfig.VERSION_CODE.toLong(),
            playerUrl = configStore.playerUrl,
            ipAddress = ipAddress(),
            macAddress = macAddress(),
            storageTotalMb = stat.blockCountLong * stat.blockSizeLong / (1024 * 1024),
            storageFreeMb = stat.availableBlocksLong * stat.blockSizeLong / (1024 * 1024),
            ramTotalMb = memInfo.totalMem / (1024 * 1024),
            ramFreeMb = memInfo.availMem / (1024 * 1024),
            isDeviceOwner = deviceOwnerManager.isDeviceOwner(),
            online = networkMonitor.isOnlineNow(),
        )
    }

    /** Returns the device serial, or "unavailable" when the app lacks permission to read it. */
    @Suppress("MissingPermission")
    @SuppressLint("HardwareIds")
    private fun deviceSerial(): String = try {
        // Only SecurityException is caught; any other exception propagates out of collect().
        Build.getSerial()
    } catch (_: SecurityException) {
        "unavailable"
    }

    /** Returns the Wi-Fi IPv4 address, falling back to the first non-loopback IPv4
     *  interface address; null if none is found. */
    @Suppress("DEPRECATION")
    private fun ipAddress(): String? {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // The Wi-Fi int address is 0 when none is assigned; takeIf turns that into null so the
        // interface scan runs, otherwise it is formatted as dotted IPv4.
        val wifiIp = wm?.connectionInfo?.ipAddress
            ?.takeIf { it != 0 }
            ?.let(Formatter::formatIpAddress)
        if (wifiIp != null) return wifiIp
        return try {
            // The first non-loopback address whose text has no colon wins, which excludes IPv6;
            // with several interfaces up, the result depends on enumeration order.
            NetworkInterface.getNetworkInterfaces().asSequence()
                .flatMap { it.inetAddresses.asSequence() }
                .firstOrNull { !it.isLoopbackAddress && it.hostAddress?.contains(':') == false }
                ?.hostAddress
        } catch (_: Exception) {
            null
        }
    }

    /** Returns the MAC address of wlan0 or eth0, or null if unavailable. */
    private fun macAddress(): String? {
        return try {
            // Only the first interface named wlan0 or eth0, in any case, counts; its bytes become
            // two-digit uppercase hex joined by colons, e.g. 0x0A, 0x1B gives 0A:1B, and a missing
            // hardware address gives null.
            NetworkInterface.getNetworkInterfaces().asSequence()
                .firstOrNull { it.name.equals("wlan0", ignoreCase = true) || it.name.equals("eth0", ignoreCase = true) }
                ?.hardwareAddress?.joinToString(":") { "%02X".format(it) }
        } catch (_: Exception) {
            null
        }
    }
}
