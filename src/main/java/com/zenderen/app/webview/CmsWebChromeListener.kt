/*
 * Callback contract for browser-chrome events: showing and hiding a custom view, console output,
 * permission requests and file choosing.
 */
package com.zenderen.app.webview

import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

interface CmsWebChromeListener {
    fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback)
    fun onHideCustomView()
    fun onConsoleMessage(level: String, message: String, sourceId: String, line: Int)
    fun onPermissionRequested(request: PermissionRequest)
    /**
     * The Boolean result and the nullable callback follow the signature of
     * WebChromeClient.onShowFileChooser.
     */
    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        acceptTypes: Array<String>,
        allowMultiple: Boolean,
    ): Boolean
}
