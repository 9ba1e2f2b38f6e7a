package com.zenderen.app.webview

/** Surfaces the WebView's page lifecycle and errors. */
interface CmsWebViewListener {
    fun onPageError(errorCode: Int, description: String)
    fun onHttpError(statusCode: Int)
    fun onSslError(description: String)
    fun onRendererCrashed(didCrash: Boolean)
    fun onPageStarted(url: String)
    fun onPageFinished(url: String)
}
