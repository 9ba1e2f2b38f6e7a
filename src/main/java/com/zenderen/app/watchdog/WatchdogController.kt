/*
 * Each failure report takes the current failure count as its attempt number, maps it to an
 * escalating RecoveryAction and a backoff delay, and launches a coroutine that emits that action
 * on actions after the delay. A new failure cancels any recovery still waiting, so only the latest
 * scheduled action fires, but the count keeps rising. A healthy report cancels the pending
 * emission and zeroes the count, so the next failure starts again with a page reload.
 */
package com.zenderen.app.watchdog

import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import com.zenderen.app.di.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Receives health events, computes the next recovery step with exponential backoff,
 * and emits it as an action for the host to execute. Resets the failure counter once
 * the player reports healthy again.
 */
@Singleton
class WatchdogController @Inject constructor(
    @ApplicationScope private val scope: CoroutineScope,
    private val logger: Logger,
) {

    /**
     * The extra buffer lets emit hold up to four actions without suspending while collectors lag;
     * with no subscribers, an emitted action is dropped.
     */
    private val _actions = MutableSharedFlow<RecoveryAction>(extraBufferCapacity = 4)
    val actions: SharedFlow<RecoveryAction> = _actions

    private val consecutiveFailures = AtomicInteger(0)
    private val backoff = BackoffPolicy()
    private var pendingRecovery: Job? = null

    fun reportHealthy() {
        pendingRecovery?.cancel()
        if (consecutiveFailures.getAndSet(0) != 0) {
            logger.i(LogCategory.WATCHDOG, "Player recovered — resetting backoff")
        }
    }

    fun reportFailure(event: HealthEvent) {
        // getAndIncrement returns the value before the increment, so the first failure is attempt
        // 0, a page reload after about 1 s, and the fifth and every later failure map to
        // RESTART_LAUNCHER.
        val attempt = consecutiveFailures.getAndIncrement()
        val action = actionForAttempt(attempt)
        val delayMs = backoff.delayForAttempt(attempt)
        logger.w(LogCategory.WATCHDOG, "Health event=$event attempt=$attempt -> $action in ${delayMs}ms")

        pendingRecovery?.cancel()
        pendingRecovery = scope.launch {
            delay(delayMs)
            logger.i(LogCategory.WATCHDOG, "Executing recovery action: $action")
            _actions.emit(action)
        }
    }

    private fun actionForAttempt(attempt: Int): RecoveryAction = when (attempt) {
        0 -> RecoveryAction.RELOAD_PAGE
        1 -> RecoveryAction.RESTART_WEBVIEW
        2 -> RecoveryAction.RESTART_ACTIVITY
        3 -> RecoveryAction.RESTART_APP
        else -> RecoveryAction.RESTART_LAUNCHER
    }
}
