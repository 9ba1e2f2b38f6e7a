/*
 * Screen that shows a read-only text report of device and launcher details. On creation it
 * inflates the view binding, takes one snapshot from the injected collector and writes every field
 * as a label-aligned line into a single text view; the text is not refreshed while the screen
 * stays open.
 */
package com.zenderen.app.activities

import android.os.Bundle
import com.zenderen.app.databinding.ActivityDeviceInfoBinding
import com.zenderen.app.util.DeviceInfoCollector
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DeviceInfoActivity : Hilt_DeviceInfoActivity() {

    @Inject lateinit var deviceInfoCollector: DeviceInfoCollector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDeviceInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Placed after super.onCreate(), where Hilt injects the collector; collect() runs
        // synchronously on the main thread.
        val info = deviceInfoCollector.collect()

        binding.deviceInfoText.text = buildString {
            appendLine("Device Name:      ${info.deviceName}")
            appendLine("Manufacturer:     ${info.manufacturer}")
            appendLine("Model:            ${info.model}")
            appendLine("Android Version:  ${info.androidVersion} (API ${info.sdkInt})")
            appendLine("Serial:           ${info.serial}")
            appendLine("Launcher Version: ${info.launcherVersion} (${info.launcherVersionCode})")
            appendLine("Device UUID:      ${info.deviceUuid}")
            // Nullable fields get fallback text, so a missing player URL, IP or MAC address shows
            // a placeholder instead of the string null.
            appendLine("Player URL:       ${info.playerUrl ?: "(not configured)"}")
            appendLine("IP Address:       ${info.ipAddress ?: "unknown"}")
            appendLine("MAC Address:      ${info.macAddress ?: "unknown"}")
            appendLine("Storage:          ${info.storageFreeMb} MB free / ${info.storageTotalMb} MB total")
            appendLine("RAM:              ${info.ramFreeMb} MB free / ${info.ramTotalMb} MB total")
            appendLine("Device Owner:     ${info.isDeviceOwner}")
            appendLine("Online:           ${info.online}")
        }
    }
}
