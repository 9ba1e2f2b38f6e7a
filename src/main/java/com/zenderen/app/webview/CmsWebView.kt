/*
 * A WebView subclass whose configure call sets JavaScript, storage, cookie, zoom and user-agent
 * options, injects document-start polyfills and installs a process-wide service-worker client when
 * the WebView supports those features. attachBridge registers a CmsJavascriptBridge under the name
 * CmsNative, and clearAllData wipes the chosen kinds of cache, cookies and storage.
 */
package com.zenderen.app.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.ServiceWorkerClientCompat
import androidx.webkit.ServiceWorkerControllerCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

/**
 * Production-grade WebView configuration.
 *
 *  - Hardware acceleration on.
 *  - Mixed content allowed (compatibility mode) only when the caller asks for it.
 *  - Cookies accepted, including third-party cookies.
 *  - DOM storage on for local persistence.
 *  - JavaScript on.
 *  - No popups, no multiple windows.
 */
class CmsWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    /**
     * The suffix is appended after a space to the current user agent, so each call to configure
     * appends it again; allowMixedContent selects compatibility mode or never-allow.
     */
    fun configure(userAgentSuffix: String, allowMixedContent: Boolean) {
        setLayerType(LAYER_TYPE_HARDWARE, null)

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // With both window options off, page script cannot open new windows or popups.
            javaScriptCanOpenWindowsAutomatically = false
            setSupportMultipleWindows(false)
            allowFileAccess = true
            allowContentAccess = true
            // Lets media start playing without a user tap.
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = if (allowMixedContent) {
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            } else {
                WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            cacheMode = WebSettings.LOAD_DEFAULT
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = false
            // Fixing text zoom at 100% stops the system font scale from changing the page layout.
            setTextZoom(100)
            displayZoomControls = false
            setSupportZoom(false)
            userAgentString = "$userAgentString $userAgentSuffix"

            @Suppress("DEPRECATION")
            setDatabaseEnabled(true)
        }

        // CookieManager is shared across the process, so cookie acceptance applies to every
        // WebView, while third-party acceptance is set for this view only.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(this@CmsWebView, true)
        }

        // Polyfills + service-worker interception live behind WebViewCompat.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
            // The polyfill script runs in each matching frame before that page's own scripts, and
            // ALL_ORIGINS matches every origin.
            WebViewCompat.addDocumentStartJavaScript(
                this,
                WebViewPolyfills.SCRIPT,
                WebViewPolyfills.ALL_ORIGINS,
            )
        }

        if (WebViewFeature.isFeatureSupported(WebViewFeature.SERVICE_WORKER_BASIC_USAGE)) {
            // The service-worker client is set for the whole process, so it replaces any client
            // set earlier and covers the service workers of every WebView.
            ServiceWorkerControllerCompat.getInstance().setServiceWorkerClient(
                object : ServiceWorkerClientCompat() {
                    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
                        return null // let the WebView handle service-worker requests
                    }
                },
            )
        }

        // Keeps the display awake while this view is visible.
        keepScreenOn = true

        setInitialScale(100)
    }

    /** Exposes the bridge to page scripts. */
    fun attachBridge(bridge: CmsJavascriptBridge) {
        addJavascriptInterface(bridge, CmsJavascriptBridge.JS_INTERFACE_NAME)
    }

    /** Clears the selected kinds of WebView data. */
    fun clearAllData(clearCache: Boolean, clearCookies: Boolean, clearStorage: Boolean) {
        // Passing true to clearCache also removes the cached files on disk; back/forward history
        // is cleared together with the cache.
        if (clearCache) {
            clearCache(true)
            clearHistory()
        }
        if (clearCookies) {
            // A null callback means nothing is told when removal finishes; flush writes the cookie
            // store to persistent storage.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }
        if (clearStorage) {
            clearFormData()
            // WebStorage is process-wide, so this deletes stored web data for all origins, not
            // only for this view.
            WebStorageCompatClear.clearAll()
        }
    }
}
