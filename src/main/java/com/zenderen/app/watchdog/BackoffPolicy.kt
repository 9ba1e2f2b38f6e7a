/*
 * Turns a zero-based failure attempt into a wait that grows geometrically from the base delay, is
 * capped at the maximum, and is then spread randomly by the jitter fraction.
 */
package com.zenderen.app.watchdog

import kotlin.math.pow
import kotlin.random.Random

/**
 * Exponential backoff with jitter. Each consecutive failure waits longer, up to
 * [maxDelayMs].
 */
class BackoffPolicy(
    private val baseDelayMs: Long = 1_000L,
    private val maxDelayMs: Long = 5 * 60_000L,
    private val multiplier: Double = 2.0,
    private val jitterFraction: Double = 0.2,
    private val random: Random = Random.Default,
) {
    fun delayForAttempt(attempt: Int): Long {
        // With the defaults, attempt 3 gives 1000 × 2³ = 8000 ms, and jitter then lands it between
        // 6400 and 9600 ms; negative attempts count as 0.
        val raw = baseDelayMs * multiplier.pow(attempt.coerceAtLeast(0).toDouble())
        val capped = raw.coerceAtMost(maxDelayMs.toDouble())
        val jitter = capped * jitterFraction * (random.nextDouble() * 2 - 1)
        // The final clamp keeps the result between 0 and maxDelayMs, so once the cap is reached
        // jitter can only shorten the wait.
        return (capped + jitter).toLong().coerceIn(0, maxDelayMs)
    }
}
