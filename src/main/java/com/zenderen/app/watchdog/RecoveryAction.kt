package com.zenderen.app.watchdog

/** Levels of escalating recovery. The controller picks one based on consecutive failures. */
enum class RecoveryAction {
    RELOAD_PAGE,
    RESTART_WEBVIEW,
    RESTART_ACTIVITY,
    RESTART_APP,
    RESTART_LAUNCHER,
}
