package com.zenderen.app.models

/**
 * Supported command types.
 */
enum class CommandType {
    /**
     * Renaming or reordering constants changes their name() and ordinal values, so anything stored
     * or sent by name or position must change with them.
     */
    SET_URL,              // Navigate to new URL
    RESTART_PLAYER,       // Relaunch the player
    RESTART_LAUNCHER,     // Restart the launcher
    RELOAD,               // Reload the current page
    CLEAR_CACHE,          // Clear cache
    CLEAR_COOKIES,        // Clear cookies
    CLEAR_STORAGE,        // Clear storage
    CLEAR_WEBVIEW_CACHE,  // Clear WebView cache
    TAKE_SCREENSHOT,      // Capture a screenshot
    UPLOAD_LOGS,          // Upload logs
    REBOOT_DEVICE,        // Reboot the device
    FACTORY_RESET,        // Factory reset the device
    UPDATE_LAUNCHER,      // Update the launcher
    PUSH_CONFIG,          // Apply pushed config
    RESTART_WEBVIEW,      // Restart the WebView

    // Fallback
    UNKNOWN
}
