package com.zenderen.app.models

/** What kind of crash was detected. */
enum class CrashType {
    /**
     * There is no UNKNOWN fallback here; each crash must fit one of these.
     */
    JAVA_EXCEPTION,     // Uncaught Java/Kotlin exception
    ANR,                // Application Not Responding
    WEBVIEW_RENDERER,   // WebView render process gone
    JS_ERROR,           // JavaScript error
    NETWORK,            // Network failure
    SSL,                // SSL error
}
