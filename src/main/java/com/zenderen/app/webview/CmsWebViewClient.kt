package com.zenderen.app.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/** Forwards the page lifecycle and main-frame errors of the player's WebView to [listener]. */
class CmsWebViewClient(
    private val listener: CmsWebViewListener,
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        listener.onPageStarted(url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        listener.onPageFinished(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Sub-resource failures (an image, a script) don't make the page unhealthy.
        if (request.isForMainFrame) listener.onPageError(error.errorCode, error.description.toString())
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        if (request.isForMainFrame) listener.onHttpError(errorResponse.statusCode)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Never proceed past a certificate error.
        handler.cancel()
        listener.onSslError(error.toString())
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        listener.onRendererCrashed(detail.didCrash())
        // Handled: the listener replaces the dead WebView instead of letting the app be killed.
        return true
    }
}
