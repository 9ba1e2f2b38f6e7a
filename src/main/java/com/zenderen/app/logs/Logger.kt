/*
 * Each call writes to Logcat right away and then, in a coroutine on the application scope, inserts
 * a row into the logs table and trims the table once it holds more than 5,000 rows.
 */
package com.zenderen.app.logs

import android.util.Log
import com.zenderen.app.storage.AppDatabase
import com.zenderen.app.storage.LogEntity
import com.zenderen.app.storage.LogLevel
import com.zenderen.app.di.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Centralised structured logging utility. Writes to both:
 *   - Android Logcat
 *   - The on-device Room `logs` table
 *
 * Each entry carries a `category` (see [LogCategory]).
 */
@Singleton
class Logger @Inject constructor(
    private val db: AppDatabase,
    @ApplicationScope private val scope: CoroutineScope,
) {
    fun d(category: String, message: String) = log(LogLevel.DEBUG, category, message)
    fun i(category: String, message: String) = log(LogLevel.INFO, category, message)
    fun w(category: String, message: String) = log(LogLevel.WARN, category, message)
    fun e(category: String, message: String, throwable: Throwable? = null) {
        // Errors fold the full stack trace into the message, so both Logcat and the stored row
        // carry it.
        val full = if (throwable != null) "$message: ${Log.getStackTraceString(throwable)}" else message
        log(LogLevel.ERROR, category, full)
    }

    private fun log(level: LogLevel, category: String, message: String) {
        when (level) {
            LogLevel.DEBUG -> Log.d(TAG_PREFIX + category, message)
            LogLevel.INFO  -> Log.i(TAG_PREFIX + category, message)
            LogLevel.WARN  -> Log.w(TAG_PREFIX + category, message)
            LogLevel.ERROR -> Log.e(TAG_PREFIX + category, message)
        }
        // The caller returns before the row is stored. The count is taken after the insert, so the
        // new row is included and the 5,001st row triggers trimTo.
        scope.launch {
            val entity = LogEntity(
                timestamp = System.currentTimeMillis(),
                level = level,
                category = category,
                message = message,
            )
            db.logDao().insert(entity)
            // Cap the log table so it doesn't grow unbounded on long-running devices.
            if (db.logDao().count() > MAX_ROWS) db.logDao().trimTo(MAX_ROWS)
        }
    }

    companion object {
        /**
         * Prepended to the category, giving tags such as cms.heartbeat.
         */
        private const val TAG_PREFIX = "cms."
        private const val MAX_ROWS = 5_000
    }
}
