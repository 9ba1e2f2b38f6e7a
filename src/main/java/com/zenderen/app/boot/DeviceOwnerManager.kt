package com.zenderen.app.boot

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton so every caller shares one DevicePolicyManager and one admin component for this app.
 */
@Singleton
class DeviceOwnerManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val logger: Logger,
) {
    private val devicePolicyManager =
        context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    private val adminComponent =
        ComponentName(context, CmsDeviceAdminReceiver::class.java)

    /**
     * Any failure of the check counts as "not Device Owner", so every guarded action below is
     * skipped.
     */
    fun isDeviceOwner(): Boolean {
        return try {
            devicePolicyManager.isDeviceOwnerApp(context.packageName)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Triggers a whole-device reboot. ONLY works if this app is the
     * Device Owner.
     * Returns true if the reboot was initiated.
     */
    fun rebootDevice(): Boolean {
        // Checked before calling so a non-owner gets a logged no-op and false instead of a caught
        // exception.
        if (!isDeviceOwner()) {
            logger.w(LogCategory.REBOOT, "Reboot requested but app is not Device Owner — ignoring")
            return false
        }
        return try {
            logger.i(LogCategory.REBOOT, "Rebooting device via DevicePolicyManager")
            devicePolicyManager.reboot(adminComponent)
            // True only means the call returned without throwing, not that the device has
            // restarted.
            true
        } catch (e: Exception) {
            logger.e(LogCategory.REBOOT, "Reboot failed", e)
            false
        }
    }

    /**
     * Lock task (kiosk) support — pins the given activity and, when this
     * app is Device Owner, also hides the status bar.
     */
    fun enterKioskMode(activity: Activity) {
        try {
            if (isDeviceOwner()) {
                // Allowlisting this package lets startLockTask enter full lock task without a user
                // prompt; otherwise it falls back to screen pinning.
                devicePolicyManager.setLockTaskPackages(
                    adminComponent, arrayOf(context.packageName)
                )
            }
            activity.startLockTask()

            // Hide the status bar too (only if we're Device Owner).
            if (isDeviceOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Runs only on P and later, and only for the Device Owner.
                devicePolicyManager.setStatusBarDisabled(adminComponent, true)
            }
        } catch (e: Exception) {
            logger.w(LogCategory.WATCHDOG, "Could not enter lock task mode: ${e.message}")
        }
    }

    fun exitKioskMode(activity: Activity) {
        try {
            if (isDeviceOwner() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The status bar is re-enabled before the task is unpinned, the reverse of the
                // order used on entry.
                devicePolicyManager.setStatusBarDisabled(adminComponent, false)
            }
            activity.stopLockTask()
        } catch (_: Exception) { }
    }

    /**
     * Wipes all data from the device (factory reset).
     * ONLY works if this app is the Device Owner.
     * Returns true if the wipe was initiated.
     */
    fun wipeFullDevice(): Boolean {
        if (!isDeviceOwner()) {
            logger.w(LogCategory.REBOOT, "Full device wipe requested but app is not Device Owner — ignoring")
            return false
        }
        return try {
            logger.i(LogCategory.REBOOT, "Wiping device via DevicePolicyManager")
            // A flag value of 0 asks for no extra wipe options.
            devicePolicyManager.wipeData(0)
            true
        } catch (e: Exception) {
            logger.e(LogCategory.REBOOT, "Device wipe failed", e)
            false
        }
    }
}
