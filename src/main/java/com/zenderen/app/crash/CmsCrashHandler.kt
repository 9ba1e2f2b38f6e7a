/*
 * Records each uncaught exception in the local crash table, increments the stored crash count and
 * arms an alarm that restarts the watchdog service, then hands the exception to whichever default
 * handler existed when this singleton was built. Nothing happens until install() registers this
 * object as the process-wide default handler.
 */
package com.zenderen.app.crash

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import com.zenderen.app.models.CrashType
import com.zenderen.app.services.WatchdogService
import com.zenderen.app.storage.AppDatabase
import com.zenderen.app.storage.ConfigStore
import com.zenderen.app.storage.CrashEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

@Singleton
class CmsCrashHandler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val db: AppDatabase,
    private val configStore: ConfigStore,
) : Thread.UncaughtExceptionHandler {

    /**
     * Captured at construction, before install() replaces it, so the chain forwards to the earlier
     * handler rather than back to this object.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    fun install() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val stack = Log.getStackTraceString(throwable)
            // runBlocking holds the crashing thread until the row is inserted, so the finally
            // block does not pass control on before the write finishes.
            runBlocking {
                db.crashDao().insert(
                    CrashEntity(
                        timestamp = System.currentTimeMillis(),
                        type = CrashType.JAVA_EXCEPTION,
                        message = throwable.message ?: throwable.javaClass.name,
                        stackTrace = stack,
                    )
                )
            }
            configStore.crashCount = configStore.crashCount + 1
            scheduleRelaunch()
        } catch (_: Throwable) {
            // Never crash inside the crash handler.
        } finally {
            // Pass to default handler, or exit if there is none.
            defaultHandler?.uncaughtException(thread, throwable) ?: run {
                Runtime.getRuntime().exit(1)
            }
        }
    }

    private fun scheduleRelaunch() {
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, WatchdogService::class.java).apply {
            putExtra(WatchdogService.EXTRA_RELAUNCH_AFTER_CRASH, true)
        }
        // FLAG_ONE_SHOT lets the intent fire only once, and FLAG_UPDATE_CURRENT with the fixed
        // request code reuses any pending relaunch from an earlier crash instead of creating a
        // second one.
        val pi = PendingIntent.getForegroundService(
            context,
            RELAUNCH_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_ONE_SHOT or
                PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
        )
        // Use setExactAndAllowWhileIdle so the restart fires on time,
        // even while the device is idle.
        val triggerAt = SystemClock.elapsedRealtime() + RELAUNCH_DELAY_MS
        alarm.setExactAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            triggerAt, pi
        )
    }

    companion object {
        /**
         * The relaunch fires 3,000 ms of elapsed realtime after the crash; for example, a crash at
         * 100000 ms triggers at 103000 ms.
         */
        private const val RELAUNCH_DELAY_MS = 3_000L
        private const val RELAUNCH_REQUEST_CODE = 9001
    }
}
