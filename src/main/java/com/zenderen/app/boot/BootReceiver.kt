/*
 * Reacts only to the boot-completed broadcast by logging it and starting WatchdogService as a
 * foreground service.
 */
package com.zenderen.app.boot

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import com.zenderen.app.services.WatchdogService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Starts the always-on [WatchdogService] once the device has booted. */
@AndroidEntryPoint
class BootReceiver : Hilt_BootReceiver() {

    @Inject lateinit var logger: Logger

    override fun onReceive(context: Context, intent: Intent) {
        // The base onReceive injects logger, so this call must come first.
        super.onReceive(context, intent)
        // Every other action is ignored without logging.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        logger.i(LogCategory.BOOT, "Boot completed — starting WatchdogService")
        ContextCompat.startForegroundService(context, Intent(context, WatchdogService::class.java))
    }
}
