/*
 * Covers boot handling, WatchdogService, heartbeats, the Room-backed Logger, LogUploadWorker and
 * the crash handler under Robolectric. The recording server answers /commands with one RELOAD
 * command, /heartbeat with pending commands, and every other path with the status stored for its
 * last segment or 200, always with an empty JSON object. pairedWithServer() must run before
 * anything that contacts the server, and paths() reduces each request to its method and the part
 * after the device UUID. Background work is awaited with waitUntil, which runs the main looper
 * between checks.
 */
package com.zenderen.app

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.room.withTransaction
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.activities.PlayerActivity
import com.zenderen.app.crash.CmsCrashHandler
import com.zenderen.app.heartbeat.HeartbeatCollector
import com.zenderen.app.logs.LogUploadWorker
import com.zenderen.app.logs.Logger
import com.zenderen.app.models.CrashType
import com.zenderen.app.models.PlayerStatus
import com.zenderen.app.services.WatchdogService
import com.zenderen.app.storage.AppDatabase
import com.zenderen.app.storage.ConfigStore
import com.zenderen.app.storage.CrashEntity
import com.zenderen.app.storage.LogEntity
import com.zenderen.app.storage.LogLevel
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class WatchdogAndLogsTest {
    /**
     * Keyed by last path segment, so "logs" matches .../logs; a missing key means 200.
     */
    private val status = Collections.synchronizedMap(mutableMapOf<String, Int>())
    private val requests = Collections.synchronizedList(mutableListOf<RecordedRequest>())
    private val server = recordingServer(requests) {
        val path = it.path!!
        when {
            // One command, so the service's poll has exactly one command to acknowledge.
            path.endsWith("/commands") -> MockResponse().setBody("""[{"id":"c-9","type":"RELOAD","issued_at":1}]""")
            // Says commands are pending, after which the service test expects GET /commands to
            // follow the heartbeat.
            path.endsWith("/heartbeat") -> MockResponse().setBody("""{"has_pending_commands":true}""")
            else -> MockResponse().setResponseCode(status[path.substringAfterLast('/')] ?: 200).setBody("{}")
        }
    }
    /**
     * Getters, so each access reaches the current test's app component.
     */
    private val store get() = singleton<ConfigStore>()
    private val db get() = singleton<AppDatabase>()

    @Before
    fun workManager() = freshWorkManager()

    @After
    fun stopServer() = server.shutdown()

    private fun pairedWithServer() {
        store.managementServerUrl = server.url("/").toString()
        store.authToken = "t0k3n"
    }

    /**
     * "POST /api/devices/<uuid>/commands/c-9/ack" becomes "POST /commands/c-9/ack".
     */
    private fun paths() = requests.map { "${it.method} ${it.path!!.substringAfter(store.deviceUuid())}" }

    @Test
    fun bootBroadcastStartsTheWatchdogService() {
        // setPackage makes the broadcast reach this app's receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        // The service start happens off the test thread, so the looper is run until it shows up.
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(WatchdogService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(ShadowLog.getLogsForTag("cms.boot").any { it.msg.startsWith("Boot completed") })
    }

    @Test
    fun serviceRunsInTheForegroundSchedulesWorkBootsThePlayerAndSendsAHeartbeat() {
        pairedWithServer()
        store.playerUrl = "https://signage.example/"
        setOnline(true)
        val controller = Robolectric.buildService(WatchdogService::class.java).create()
        val service = controller.get()

        // The service must have gone to the foreground with a notification on this channel,
        // created at minimum importance.
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("cms_watchdog_channel", notification.channelId)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(NotificationManager.IMPORTANCE_MIN, manager.getNotificationChannel("cms_watchdog_channel").importance)
        // The service holds a wake lock while alive; it must be released on destroy.
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(wakeLock.isHeld)

        val work = WorkManager.getInstance(app)
        // Two unique periodic works, both needing a connected network: the update check every 6
        // hours, and the log upload, marked 0 here, at WorkManager's 15-minute minimum.
        for ((name, hours) in listOf("update_check_worker" to 6L, "log_upload_worker" to 0L)) {
            val info = work.getWorkInfosForUniqueWork(name).get().single()
            assertEquals(NetworkType.CONNECTED, info.constraints.requiredNetworkType)
            assertEquals(if (hours > 0) TimeUnit.HOURS.toMillis(hours) else TimeUnit.MINUTES.toMillis(15), info.periodicityInfo!!.repeatIntervalMillis)
        }

        // Pops every started activity until one is PlayerActivity, since a saved player URL must
        // open the player.
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == PlayerActivity::class.java.name } }
        waitUntil { paths().contains("POST /commands/c-9/ack") }
        // The exact order: heartbeat, command poll, then the acknowledgement of c-9.
        assertEquals(listOf("POST /heartbeat", "GET /commands", "POST /commands/c-9/ack"), paths())
        assertTrue(requests.all { it.getHeader("Authorization") == "Bearer t0k3n" })

        // A second onStartCommand with the extra the crash handler's alarm sets must take the
        // crash-recovery path.
        controller.startCommand(0, 1).get().onStartCommand(Intent().putExtra("relaunch_after_crash", true), 0, 2)
        assertTrue(ShadowLog.getLogsForTag("cms.crash").any { it.msg.startsWith("Recovering from crash") })
        controller.destroy()
        // Destroying the service releases the wake lock it took on create.
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun offlineTheServiceWaitsThenOpensHomeWhenNoUrlIsSaved() {
        pairedWithServer()
        setOnline(false)
        Robolectric.buildService(WatchdogService::class.java).create()
        // Idling lets any pending work run, so the empty checks below prove nothing happened while
        // offline.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertTrue("no heartbeat while offline", requests.isEmpty())
        setOnline(true)
        // Going online resumes the boot; with no player URL saved, the home screen opens instead.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun heartbeatCarriesTheStoredReloadTimeAndCrashCount() {
        setOnline(true)
        store.crashCount = 3
        val collector = singleton<HeartbeatCollector>()
        val first = collector.collect("https://signage.example/", PlayerStatus.READY)
        // lastReloadAt stays null until ConfigStore has a value, while crashCount comes straight
        // from the store.
        assertNull(first.lastReloadAt)
        assertEquals(3, first.crashCount)
        assertTrue(first.internetAvailable)
        assertEquals(store.deviceUuid(), first.deviceUuid)
        assertEquals("1.0.3", first.appVersion)
        store.lastReloadAt = 1234
        assertEquals(1234L, collector.collect(null, PlayerStatus.OFFLINE).lastReloadAt)
    }

    @Test
    fun loggerWritesLogcatAndARowAndKeepsTheNewest5000() {
        val logger = singleton<Logger>()
        // The category becomes the logcat tag after "cms.", here cms.network; the row is written
        // in the background, hence the wait.
        logger.w("network", "link down")
        waitUntil { runBlocking { db.logDao().count() } == 1 }
        val row = runBlocking { db.logDao().oldestBatch(1) }.single()
        assertEquals(listOf(LogLevel.WARN, "network", "link down"), listOf(row.level, row.category, row.message))
        assertTrue(row.timestamp > 0)
        assertEquals("link down", ShadowLog.getLogsForTag("cms.network").single().msg)

        runBlocking {
            db.withTransaction {
                // One transaction for all 5,000 rows, with timestamps 10 to 5009, older than the
                // real-clock "link down" row.
                repeat(5_000) { db.logDao().insert(LogEntity(timestamp = 10L + it, level = LogLevel.DEBUG, category = "boot", message = "row $it")) }
            }
        }
        logger.e("crash", "failed", IllegalStateException("boom"))
        // 5,000 rows plus "link down" plus the error make 5,002; keeping the newest 5,000 drops
        // row 0 and row 1, so row 2 comes first.
        waitUntil { runBlocking { db.logDao().count() } == 5_000 }
        val kept = runBlocking { db.logDao().oldestBatch(5_000) }
        assertEquals("row 2", kept.first().message)
        // An error's message is stored as the text, a colon and the throwable's string form.
        assertTrue(kept.last().message.startsWith("failed: java.lang.IllegalStateException: boom"))
    }

    @Test
    fun logUploadWorkerSendsTheOldestBatchesAndDeletesOrMarksWhatWasSent() {
        pairedWithServer()
        runBlocking {
            repeat(205) { db.logDao().insert(LogEntity(timestamp = 1L + it, level = LogLevel.INFO, category = "boot", message = "log $it")) }
            db.crashDao().insert(CrashEntity(timestamp = 20, type = CrashType.ANR, message = "newer", stackTrace = "s"))
            db.crashDao().insert(CrashEntity(timestamp = 10, type = CrashType.JAVA_EXCEPTION, message = "older", stackTrace = "s"))
            db.crashDao().insert(CrashEntity(timestamp = 5, type = CrashType.SSL, message = "sent", stackTrace = "s", uploaded = true))
        }
        // Runs through WorkManager, so the server's answers decide what is deleted or marked.
        runUploadWorker()

        val logs = requests.single { it.path!!.endsWith("/logs") }.body.readUtf8()
        // 205 queued rows give one /logs request carrying the oldest 200.
        assertEquals(200, Regex("\"message\":").findAll(logs).count())
        val crashes = requests.single { it.path!!.endsWith("/crashes") }.body.readUtf8()
        // Only crashes not yet uploaded are sent, oldest first: "older" must appear before
        // "newer", and "sent" not at all.
        assertTrue(crashes, crashes.indexOf("older") in 0 until crashes.indexOf("newer") && !crashes.contains("\"sent\""))
        runBlocking {
            // Sent log rows are deleted, leaving 200 to 204, while sent crashes are only marked
            // uploaded, so all 3 remain.
            assertEquals((200 until 205).map { "log $it" }, db.logDao().oldestBatch(500).map { it.message })
            assertTrue(db.crashDao().pendingUpload().isEmpty())
            assertEquals(3, db.crashDao().count())
        }
    }

    @Test
    fun failedUploadsLeaveTheRowsQueued() {
        pairedWithServer()
        status["logs"] = 500
        status["crashes"] = 503
        runBlocking {
            db.logDao().insert(LogEntity(timestamp = 1, level = LogLevel.INFO, category = "boot", message = "kept"))
            db.crashDao().insert(CrashEntity(timestamp = 1, type = CrashType.ANR, message = "pending", stackTrace = "s"))
        }
        // The worker still finishes as SUCCEEDED; otherwise runUploadWorker would time out.
        runUploadWorker()
        // One attempt each for logs and crashes, with no retries within the run.
        assertEquals(2, requests.size)
        runBlocking {
            // Rows whose upload got an error status stay queued for the next run.
            assertTrue(db.logDao().oldestBatch(10).any { it.message == "kept" })
            assertEquals("pending", db.crashDao().pendingUpload().single().message)
        }
    }

    @Test
    fun anUncaughtExceptionIsRecordedCountedRelaunchedAndPassedOn() {
        val passedOn = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Installed before the handler is built, so this recorder is what CmsCrashHandler passes
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
        try {
            // The app installed its own crash handler at startup.
            assertSame(app.crashHandler, previous)
            val handler = CmsCrashHandler(app, db, store)
            val crash = IllegalStateException("player died")
            handler.uncaughtException(Thread.currentThread(), crash)
            // An exception with no message is stored under its class name.
            handler.uncaughtException(Thread.currentThread(), RuntimeException())

            val rows = runBlocking { db.crashDao().pendingUpload() }
            assertEquals(listOf("player died", RuntimeException::class.java.name), rows.map { it.message })
            assertTrue(rows.all { it.type == CrashType.JAVA_EXCEPTION && it.stackTrace.contains("at com.zenderen.app") })
            // Both crashes are counted, but only one relaunch alarm remains scheduled.
            assertEquals(2, store.crashCount)
            val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
            assertTrue(alarm.allowWhileIdle)
            // The alarm starts WatchdogService as a foreground service, with the relaunch extra
            // set.
            val relaunch = shadowOf(alarm.operation)
            assertTrue(relaunch.isForegroundService)
            assertEquals(WatchdogService::class.java.name, relaunch.savedIntent.component!!.className)
            assertTrue(relaunch.savedIntent.getBooleanExtra("relaunch_after_crash", false))
            // The original throwable reaches the handler that was default before.
            assertEquals(listOf<Throwable>(crash), passedOn.take(1))
        } finally {
            // Restored in finally so later tests keep the app's handler even if an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    /** Runs LogUploadWorker as the app does: through WorkManager and the app's HiltWorkerFactory. */
    private fun runUploadWorker() {
        val request = OneTimeWorkRequest.Builder(LogUploadWorker::class.java).build()
        val work = WorkManager.getInstance(app)
        work.enqueue(request)
        // Waits up to 20 seconds; a worker that never succeeds makes waitUntil fail the test.
        waitUntil(20_000) { work.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
    }
}
