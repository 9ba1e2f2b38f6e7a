/*
 * Failure kinds passed to WatchdogController.reportFailure, which only logs them.
 */
package com.zenderen.app.watchdog

enum class HealthEvent {
    WEBVIEW_RENDERER_CRASH,
    PAGE_LOAD_ERROR,
    NETWORK_LOST,
    MEMORY_PRESSURE,
    ANR_DETECTED,
    APP_KILLED_UNEXPECTEDLY,
}
