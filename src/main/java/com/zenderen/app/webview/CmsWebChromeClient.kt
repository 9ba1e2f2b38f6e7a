/*
 * Bridges WebChromeClient callbacks to CmsWebChromeListener, flattening platform objects into
 * plain values where the listener needs no more. Console messages become level, text, source and
 * line, and file-chooser parameters become the accept types plus a multiple-selection flag. Custom
 * views and permission requests pass through unchanged, so the listener has to grant or deny the
 * request itself.
 */
package com.zenderen.app.webview

import android.net.Uri
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Forwards fullscreen video, console output, permission requests and file choosers to [listener]. */
class CmsWebChromeClient(
    private val listener: CmsWebChromeListener,
) : WebChromeClient() {

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        listener.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        listener.onHideCustomView()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        listener.onConsoleMessage(
            consoleMessage.messageLevel().name.lowercase(),
            consoleMessage.message(),
            consoleMessage.sourceId(),
            consoleMessage.lineNumber(),
        )
        // Returning true marks the message as handled, so WebView does not also log it. The level
        // arrives lower-cased, for example "error".
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        listener.onPermissionRequested(request)
    }

    /**
     * The listener's answer is returned as it is. Under WebChromeClient's contract, true means the
     * listener will invoke filePathCallback later.
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams,
    ): Boolean = listener.onShowFileChooser(
        filePathCallback,
        fileChooserParams.acceptTypes,
        fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE,
    )
}
