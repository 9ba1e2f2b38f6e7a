/*
 * Keeps a signage player running and supervised from a foreground service. On creation it posts a
 * minimum-importance notification, takes a partial wake lock and enqueues two unique periodic
 * workers. It then starts three coroutines in the lifecycle scope. One waits for connectivity and
 * opens either the setup screen or the player. One loops forever, sending heartbeats and executing
 * pending remote commands. One collects the watchdog controller's recovery actions and turns each
 * into an activity relaunch or a player UI command. The lifecycle scope cancels all three when the
 * service is destroyed, and onDestroy releases the wake lock if it is still held.
 */
package com.zenderen.app.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.zenderen.app.R
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.activities.PlayerActivity
import com.zenderen.app.heartbeat.HeartbeatCollector
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.LogUploadWorker
import com.zenderen.app.logs.Logger
import com.zenderen.app.models.PlayerStatus
import com.zenderen.app.network.NetworkMonitor
import com.zenderen.app.remote.CommandExecutor
import com.zenderen.app.remote.PlayerCommandBus
import com.zenderen.app.remote.PlayerUiCommand
import com.zenderen.app.remote.RemoteRepository
import com.zenderen.app.repository.ConfigRepository
import com.zenderen.app.updates.UpdateCheckWorker
import com.zenderen.app.watchdog.RecoveryAction
import com.zenderen.app.watchdog.WatchdogController
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * WatchdogService – the always-on foreground service.
 *
 * Responsibilities:
 *   1. Run as a foreground service with a silent (minimum-importance) notification
 *      and hold a partial wake lock.
 *   2. Schedule UpdateCheckWorker (every 6 hours) and LogUploadWorker (every 15 minutes).
 *   3. Drive the periodic heartbeat.
 *   4. Poll pending remote commands and dispatch them to CommandExecutor.
 *   5. Apply recovery actions emitted by WatchdogController.
 */
@AndroidEntryPoint
class WatchdogService : Hilt_WatchdogService() {

    /**
     * Hilt fills these fields inside super.onCreate(), so none of them may be touched before that
     * call.
     */
    @Inject lateinit var watchdogController: WatchdogController
    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var remoteRepository: RemoteRepository
    @Inject lateinit var heartbeatCollector: HeartbeatCollector
    @Inject lateinit var commandExecutor: CommandExecutor
    @Inject lateinit var networkMonitor: NetworkMonitor
    @Inject lateinit var logger: Logger
    @Inject lateinit var playerCommandBus: PlayerCommandBus

    /**
     * Stays null until acquireWakeLock runs. After that it holds the lock until onDestroy releases
     * it or the 12-hour timeout expires.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate() {
        // Must come first because the Hilt base class injects the lateinit fields here. Reading
        // them earlier throws UninitializedPropertyAccessException.
        super.onCreate()
        startForeground(NOTIFICATION_ID, buildNotification())
        acquireWakeLock()
        schedulePeriodicWork()
        // Each of these runs as its own coroutine, so the heartbeat loop and the action collector
        // do not wait for the boot sequence's network wait.
        lifecycleScope.launch { bootSequence() }
        lifecycleScope.launch { heartbeatLoop() }
        lifecycleScope.launch {
            watchdogController.actions.collect { handleRecoveryAction(it) }
        }
        logger.i(LogCategory.WATCHDOG, "WatchdogService started")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The safe call makes a null intent count as false. The system passes a null intent when
        // it recreates a sticky service.
        if (intent?.getBooleanExtra(EXTRA_RELAUNCH_AFTER_CRASH, false) == true) {
            logger.w(LogCategory.CRASH, "Recovering from crash — watchdog restarted")
        }
        // The system recreates the service after it is killed, and onCreate then repeats the whole
        // startup sequence.
        return START_STICKY
    }

    override fun onDestroy() {
        // The release is skipped if the lock is no longer held, for example after its 12-hour
        // timeout has expired.
        wakeLock?.takeIf { it.isHeld }?.release()
        logger.w(LogCategory.WATCHDOG, "WatchdogService destroyed")
        super.onDestroy()
    }

    // ── Boot Sequence ──────────────────────────────────────────────────────────

    private suspend fun bootSequence() {
        // Wait until the device is online, then open the player or the setup screen.
        logger.i(LogCategory.BOOT, "Waiting for network connectivity…")
        // Suspends until the flow first emits true. There is no timeout, so while offline this
        // coroutine waits indefinitely.
        networkMonitor.isOnlineFlow().first { it }
        logger.i(LogCategory.BOOT, "Network available")

        // The config is read only once here, so a later URL change does not relaunch anything from
        // this path.
        val config = configRepository.currentConfig()
        // Null and whitespace-only URLs such as "   " both count as unconfigured.
        if (config.playerUrl.isNullOrBlank()) {
            // No player URL configured — stay on Home so user can enter it.
            logger.w(LogCategory.LAUNCH, "No player URL configured — showing Home for setup")
            presentActivity(MainActivity::class.java)
        } else {
            logger.i(LogCategory.LAUNCH, "Launching player: ${config.playerUrl}")
            presentActivity(PlayerActivity::class.java)
        }
    }

    // ── Heartbeat Loop ─────────────────────────────────────────────────────────

    private suspend fun heartbeatLoop() {
        while (true) {
            // The interval is re-read every cycle, so a config change takes effect on the next
            // pass. It has a floor of five seconds: a configured 0 becomes 5, while 30 stays 30.
            val intervalSeconds = configRepository.currentConfig().heartbeatIntervalSeconds
                .coerceAtLeast(5L)
            try {
                // While offline the network calls are skipped, but the loop still waits for the
                // full interval.
                if (networkMonitor.isOnlineNow()) {
                    val config = configRepository.currentConfig()
                    // Every heartbeat from this loop reports PlayerStatus.READY.
                    val payload = heartbeatCollector.collect(config.playerUrl, PlayerStatus.READY)
                    remoteRepository.sendHeartbeat(payload)

                    // Check for pending remote commands
                    remoteRepository.fetchPendingCommands()
                        .getOrNull()?.forEach { commandExecutor.execute(it) }
                }
            } catch (e: Exception) {
                logger.w(LogCategory.HEARTBEAT, "Heartbeat cycle failed: ${e.message}")
            }
            // The wait starts after the cycle's work finishes, so one full period is the work time
            // plus the interval.
            delay(TimeUnit.SECONDS.toMillis(intervalSeconds))
        }
    }

    // ── Recovery Actions from Watchdog ─────────────────────────────────────────

    private fun handleRecoveryAction(action: RecoveryAction) {
        // The three restart actions perform the same relaunch, a fresh PlayerActivity in a cleared
        // task. They differ only in log level and message.
        when (action) {
            RecoveryAction.RESTART_ACTIVITY -> {
                logger.w(LogCategory.WATCHDOG, "Restarting PlayerActivity")
                presentActivity(PlayerActivity::class.java, clearTask = true)
            }
            RecoveryAction.RESTART_APP -> {
                logger.w(LogCategory.WATCHDOG, "Restarting app task")
                presentActivity(PlayerActivity::class.java, clearTask = true)
            }
            RecoveryAction.RESTART_LAUNCHER -> {
                logger.e(LogCategory.WATCHDOG, "Escalating to full launcher restart")
                presentActivity(PlayerActivity::class.java, clearTask = true)
            }
            // The first two steps reach the running player as its own Reload / RestartWebView commands.
            RecoveryAction.RELOAD_PAGE -> playerCommandBus.send(PlayerUiCommand.Reload)
            // The command is handed to the bus, and the service does not wait for the player to
            // act on it.
            RecoveryAction.RESTART_WEBVIEW -> playerCommandBus.send(PlayerUiCommand.RestartWebView)
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private fun presentActivity(activityClass: Class<*>, clearTask: Boolean = false) {
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context. Adding
        // CLEAR_TASK removes the task's existing activities before the new one starts.
        val intent = Intent(this, activityClass)
        intent.flags = if (clearTask) {
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        } else {
            Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    private fun acquireWakeLock() {
        // The lock is partial, so it keeps the CPU awake while the screen may turn off.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "ZendeRen:WatchdogWakeLock"
        ).apply {
            // Without reference counting, a single release frees the lock however many times
            // acquire was called.
            setReferenceCounted(false)
            // The timeout is 12 h, or 43,200,000 ms, after which the system drops the lock.
            // Nothing in this class renews it.
            acquire(TimeUnit.HOURS.toMillis(12))
        }
    }

    /**
     * Both workers require a connected network, so WorkManager defers a run until one is
     * available.
     */
    private fun schedulePeriodicWork() {
        val workManager = WorkManager.getInstance(this)

        // KEEP leaves an already enqueued schedule with this name untouched, so each repeated
        // onCreate does not reset its period.
        workManager.enqueueUniquePeriodicWork(
            UpdateCheckWorker.WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UpdateCheckWorker>(6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build()
        )

        // Fifteen minutes is the smallest repeat interval WorkManager accepts for periodic work.
        workManager.enqueueUniquePeriodicWork(
            LogUploadWorker.WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<LogUploadWorker>(15, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
                .build()
        )
    }

    private fun buildNotification(): Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel must exist before the notification is posted. Re-creating it with the same
        // ID can update its name and description, but not its importance.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "CMS Launcher",
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            description = "Keeps the digital signage player running and connected"
        }
        manager.createNotificationChannel(channel)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val homeIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java).addNewTask(),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Signage player supervision active")
            .setSmallIcon(android.R.drawable.ic_menu_view)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentIntent(homeIntent)
            .build()
    }

    private fun Intent.addNewTask(): Intent = apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

    companion object {
        /**
         * This constant is public so that other components can set the extra on the intent that
         * restarts this service.
         */
        const val EXTRA_RELAUNCH_AFTER_CRASH = "relaunch_after_crash"
        private const val CHANNEL_ID = "cms_watchdog_channel"
        private const val NOTIFICATION_ID = 1001
    }
}
