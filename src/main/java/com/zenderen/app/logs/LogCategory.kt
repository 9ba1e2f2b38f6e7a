/*
 * Fixed category strings for Logger calls; each value becomes part of the Logcat tag and is stored
 * in the category column of log rows.
 */
package com.zenderen.app.logs

object LogCategory {
    const val BOOT = "boot"
    const val HEARTBEAT = "heartbeat"
    const val REMOTE_COMMAND = "remote_command"
    const val PAIRING = "pairing"
    const val RELOAD = "reload"
    const val URL_CHANGE = "url_change"
    const val UPDATE = "update"
    const val LAUNCH = "launch"
    const val SETTINGS = "settings"
    const val NETWORK = "network"
    const val CRASH = "crash"
    const val WATCHDOG = "watchdog"
    const val REBOOT = "reboot"
    const val CACHE_CLEAR = "cache_clear"
}
