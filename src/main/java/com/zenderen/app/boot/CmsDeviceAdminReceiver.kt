/*
 * Logs when device-admin rights are granted or removed; no other admin callback is overridden.
 */
package com.zenderen.app.boot

import android.content.Context
import android.content.Intent
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The app's device-admin component; [DeviceOwnerManager] names it in DevicePolicyManager calls. */
@AndroidEntryPoint
class CmsDeviceAdminReceiver : Hilt_CmsDeviceAdminReceiver() {

    @Inject lateinit var logger: Logger

    /**
     * logger is ready here because the base onReceive injects before it dispatches to this
     * callback.
     */
    override fun onEnabled(context: Context, intent: Intent) {
        logger.i(LogCategory.SETTINGS, "Device admin enabled")
    }

    override fun onDisabled(context: Context, intent: Intent) {
        logger.w(LogCategory.SETTINGS, "Device admin disabled")
    }
}
