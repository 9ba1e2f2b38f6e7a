package com.zenderen.app.remote

/**
 * Commands that the backend can send which affect the running player UI.
 */
sealed class PlayerUiCommand {
    /** Reload the current URL in the active WebView. */
    object Reload : PlayerUiCommand()

    /** Navigate to a specific URL. */
    data class LoadUrl(val url: String) : PlayerUiCommand()

    /** Clear cache / cookies / storage per flags. */
    data class ClearData(val cache: Boolean, val cookies: Boolean, val storage: Boolean) : PlayerUiCommand()

    /** Restart the WebView. */
    object RestartWebView : PlayerUiCommand()

    /** Capture a screenshot of the active WebView. */
    object TakeScreenshot : PlayerUiCommand()
}
