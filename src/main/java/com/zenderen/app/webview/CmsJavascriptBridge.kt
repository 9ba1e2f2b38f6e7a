/*
 * Exposes a fixed set of native commands and queries to page JavaScript, and forwards each call
 * straight to the Listener given at construction.
 */
package com.zenderen.app.webview

import android.webkit.JavascriptInterface

/**
 * Single controlled surface for JavaScript to talk to native code.
 */
class CmsJavascriptBridge(
    private val listener: Listener,
) {

    /**
     * Implementations receive the calls made from page script; the String-returning methods supply
     * the values handed back to the calling script.
     */
    interface Listener {
        fun onRestartLauncher()
        fun onClearCache()
        fun onReload()
        fun onReboot()
        fun onTakeScreenshot()
        fun deviceInfoJson(): String
        fun launcherVersionName(): String
        fun onHeartbeatRequested(): String
    }

    @JavascriptInterface
    fun restartLauncher() = listener.onRestartLauncher()

    @JavascriptInterface
    fun clearCache() = listener.onClearCache()

    @JavascriptInterface
    fun reload() = listener.onReload()

    @JavascriptInterface
    fun reboot() = listener.onReboot()

    @JavascriptInterface
    fun takeScreenshot() = listener.onTakeScreenshot()

    @JavascriptInterface
    fun deviceInfo(): String = listener.deviceInfoJson()

    @JavascriptInterface
    fun launcherVersion(): String = listener.launcherVersionName()

    @JavascriptInterface
    fun heartbeat(): String = listener.onHeartbeatRequested()

    companion object {
        /** Name exposed to JS as `window.CmsNative`. */
        const val JS_INTERFACE_NAME = "CmsNative"
    }
}
