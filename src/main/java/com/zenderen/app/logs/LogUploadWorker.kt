/*
 * Sends queued logs and then pending crashes to the remote service in one pass, each batch capped
 * at 200 logs and 50 crashes.
 */
package com.zenderen.app.logs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zenderen.app.remote.RemoteRepository
import com.zenderen.app.storage.CrashDao
import com.zenderen.app.storage.LogDao
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Drains the local log + crash buffers to CMS. Uploaded logs are deleted and
 * uploaded crashes are marked as such; failed uploads stay queued locally.
 */
@HiltWorker
class LogUploadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val logDao: LogDao,
    private val crashDao: CrashDao,
    private val remoteRepository: RemoteRepository,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Logs are deleted only after a successful upload, and crashes are marked rather than
        // deleted; on failure both stay in place for a later run.
        val logs = logDao.oldestBatch(limit = 200)
        if (logs.isNotEmpty()) {
            val ok = remoteRepository.uploadLogs(logs).isSuccess
            if (ok) logDao.deleteByIds(logs.map { it.id })
        }
        val crashes = crashDao.pendingUpload(limit = 50)
        if (crashes.isNotEmpty()) {
            val ok = remoteRepository.uploadCrashes(crashes).isSuccess
            if (ok) crashDao.markUploaded(crashes.map { it.id })
        }
        // Success is reported whatever the upload results, so WorkManager does not retry this run.
        return Result.success()
    }

    companion object {
        const val WORK_NAME = "log_upload_worker"
    }
}
