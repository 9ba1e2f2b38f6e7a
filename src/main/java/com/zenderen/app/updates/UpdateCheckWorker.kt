/*
 * Runs the update check as a WorkManager background job whose Context and WorkerParameters are
 * supplied by Hilt's assisted injection. Each check or install outcome is logged and mapped onto a
 * WorkManager Result. Success ends this run. Retry asks WorkManager to run the job again under its
 * backoff policy, and that new run starts over with a fresh checkForUpdate call.
 */
package com.zenderen.app.updates

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Checks for an update and, when one is available, downloads and installs it
 * via [UpdateManager.downloadAndInstall].
 */
@HiltWorker
class UpdateCheckWorker
@AssistedInject
constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val updateManager: UpdateManager,
    private val logger: Logger,
) : CoroutineWorker(context, params) {
    // Check failures and install failures both return retry; the worker sets no attempt limit of
    // its own.
    override suspend fun doWork(): Result =
        when (val check = updateManager.checkForUpdate()) {
            UpdateCheckResult.UpToDate -> {
                logger.d(LogCategory.UPDATE, "No update available")
                Result.success()
            }
            is UpdateCheckResult.Failed -> {
                logger.w(LogCategory.UPDATE, "Update check failed: ${check.reason}")
                Result.retry()
            }
            is UpdateCheckResult.Available -> {
                logger.i(
                    LogCategory.UPDATE,
                    "Update available: ${check.manifest.versionName}",
                )
                // Started counts as success as soon as the install begins, so this job does not
                // wait for the install to finish.
                when (updateManager.downloadAndInstall(check.manifest)) {
                    is UpdateInstallResult.Started -> Result.success()
                    is UpdateInstallResult.Failed -> Result.retry()
                }
            }
        }

    companion object {
        const val WORK_NAME = "update_check_worker"
    }
}
