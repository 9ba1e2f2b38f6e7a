/*
 * Handles the status broadcast of an install session: it logs success, logs any other outcome as
 * an error, or, when the system needs user confirmation, starts the confirmation activity the
 * broadcast carries.
 */
package com.zenderen.app.updates

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.core.content.IntentCompat
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Receives the status of the install session that [UpdateManager] commits. */
@AndroidEntryPoint
class UpdateInstallReceiver : Hilt_UpdateInstallReceiver() {

    @Inject lateinit var logger: Logger

    override fun onReceive(context: Context, intent: Intent) {
        // Injection happens here, so logger is only usable after this call.
        super.onReceive(context, intent)
        // A broadcast without a status counts as STATUS_FAILURE and reaches the error branch.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // Without Device Owner rights the system asks the user to confirm the install.
                val confirm = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java) ?: return
                // Reached only when the confirmation intent is present; without it the method
                // returns silently.
                logger.i(LogCategory.UPDATE, "Update install waits for confirmation")
                // A receiver context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed
                // to start the activity.
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            // Any status other than pending action or success is logged as an error with its code
            // and the system message, which may be null.
            PackageInstaller.STATUS_SUCCESS -> logger.i(LogCategory.UPDATE, "Update installed")
            else -> logger.e(
                LogCategory.UPDATE,
                "Update install failed ($status): ${intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)}",
            )
        }
    }
}
