/*
 * Turns a server-issued command into a local action and reports the outcome back to the server.
 * execute logs the command, delegates to runCommand, and turns any Exception from a handler into a
 * failed result, so the command is still acknowledged with success false. runCommand maps each
 * command type to one route: player actions are posted to the player bus, settings go to the
 * config repository, reboot goes to the device-owner manager, launcher updates go to the update
 * manager, and log upload becomes a WorkManager job. Handlers that only post or enqueue report
 * true once the request is handed off, not when the work finishes.
 */
package com.zenderen.app.remote

import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.boot.DeviceOwnerManager
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.LogUploadWorker
import com.zenderen.app.logs.Logger
import com.zenderen.app.models.CommandType
import com.zenderen.app.models.RemoteCommand
import com.zenderen.app.repository.ConfigRepository
import com.zenderen.app.updates.UpdateCheckResult
import com.zenderen.app.updates.UpdateInstallResult
import com.zenderen.app.updates.UpdateManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Dispatches each [RemoteCommand] to its concrete handler and acknowledges to the server
 * whether it succeeded.
 */
@Singleton
class CommandExecutor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val configRepository: ConfigRepository,
    private val deviceOwnerManager: DeviceOwnerManager,
    private val updateManager: UpdateManager,
    private val playerCommandBus: PlayerCommandBus,
    private val remoteRepository: RemoteRepository,
    private val logger: Logger
) {

    /**
     * Suspends until the handler and the acknowledgement call have both returned.
     */
    suspend fun execute(command: RemoteCommand) {
        logger.i(LogCategory.REMOTE_COMMAND, "Executing ${command.type} (${command.id})")
        val success = try {
            runCommand(command)
        } catch (e: Exception) {
            logger.e(LogCategory.REMOTE_COMMAND, "Command ${command.type} threw", e)
            false
        }
        remoteRepository.acknowledgeCommand(command.id, success)
    }

    private suspend fun runCommand(command: RemoteCommand): Boolean {
        return when (command.type) {
            CommandType.SET_URL -> {
                // A SET_URL with no "url" payload entry fails at once, without touching the
                // config.
                val url = command.payload["url"] ?: return false
                configRepository.installPlayerUrl(url).isSuccess
            }

            // Both types trigger the same Reload, so the server cannot tell them apart by their
            // effect.
            CommandType.RELOAD, CommandType.RESTART_PLAYER -> {
                playerCommandBus.send(PlayerUiCommand.Reload)
                true
            }

            CommandType.RESTART_WEBVIEW -> {
                playerCommandBus.send(PlayerUiCommand.RestartWebView)
                true
            }

            CommandType.CLEAR_CACHE, CommandType.CLEAR_WEBVIEW_CACHE -> {
                playerCommandBus.send(PlayerUiCommand.ClearData(cache = true, cookies = false, storage = false))
                true
            }

            CommandType.CLEAR_COOKIES -> {
                playerCommandBus.send(PlayerUiCommand.ClearData(cache = false, cookies = true, storage = false))
                true
            }

            CommandType.CLEAR_STORAGE -> {
                playerCommandBus.send(PlayerUiCommand.ClearData(cache = false, cookies = false, storage = true))
                true
            }

            CommandType.TAKE_SCREENSHOT -> {
                playerCommandBus.send(PlayerUiCommand.TakeScreenshot)
                true
            }

            // The job is enqueued without constraints or a unique name, so repeated commands queue
            // separate uploads.
            CommandType.UPLOAD_LOGS -> {
                val request = OneTimeWorkRequest.Builder(LogUploadWorker::class.java).build()
                WorkManager.getInstance(context).enqueue(request)
                true
            }

            // The acknowledgement carries whatever Boolean the device-owner manager returns.
            CommandType.REBOOT_DEVICE -> {
                deviceOwnerManager.rebootDevice()
            }

            CommandType.FACTORY_RESET -> {
                // Wipe persisted state first, then ask the player to wipe its WebView, then restart.
                configRepository.factoryResetConfig()
                playerCommandBus.send(PlayerUiCommand.ClearData(cache = true, cookies = true, storage = true))
                // The launcher restart is started before the acknowledgement is sent.
                restartLauncher()
                true
            }

            CommandType.RESTART_LAUNCHER -> {
                restartLauncher()
                true
            }

            CommandType.UPDATE_LAUNCHER -> {
                val check = updateManager.checkForUpdate()
                // "No update" and a failed check both report failure. Success means only that the
                // install started, not that it finished.
                if (check !is UpdateCheckResult.Available) return false
                updateManager.downloadAndInstall(check.manifest) is UpdateInstallResult.Started
            }

            CommandType.PUSH_CONFIG -> {
                // Each key is optional and applied on its own. A missing or unparsable key leaves
                // that setting unchanged, and the command still reports true.
                command.payload["player_url"]?.let { configRepository.installPlayerUrl(it) }
                // Only the exact strings "true" or "false" are parsed. For example, "TRUE" or "1"
                // becomes null and is skipped.
                command.payload["mixed_content_allowed"]?.toBooleanStrictOrNull()
                    ?.let { configRepository.setMixedContentAllowed(it) }
                true
            }

            CommandType.UNKNOWN -> {
                logger.w(LogCategory.REMOTE_COMMAND, "Unknown command type received, ignoring")
                false
            }
        }
    }

    /**
     * NEW_TASK is required to start an activity from an application context, and CLEAR_TASK drops
     * the existing task so MainActivity starts fresh.
     */
    private fun restartLauncher() {
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }
}
