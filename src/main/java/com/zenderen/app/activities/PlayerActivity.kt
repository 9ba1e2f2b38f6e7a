/*
 * PlayerActivity shows the configured player URL in a full-screen WebView, keeps the screen on and
 * the system bars hidden, and re-enters kiosk mode on every resume when the config enables it.
 * onCreate loads the URL and then starts three collectors that run only while the activity is
 * STARTED: connectivity drives the offline overlay, watchdog failures and a reload after an
 * outage; config changes load a new URL; and bus commands reload, recreate, screenshot, load a URL
 * or clear data. The activity is also the listener for the WebView client, the Chrome client and
 * the JavaScript bridge. It turns page events into watchdog health reports and page requests into
 * Android actions. A pending file callback and a pending permission request are held in fields
 * from a launcher call until its result arrives.
 */
package com.zenderen.app.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zenderen.app.BuildConfig
import com.zenderen.app.boot.DeviceOwnerManager
import com.zenderen.app.databinding.ActivityPlayerBinding
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import com.zenderen.app.network.NetworkMonitor
import com.zenderen.app.remote.PlayerCommandBus
import com.zenderen.app.remote.PlayerUiCommand
import com.zenderen.app.remote.RemoteRepository
import com.zenderen.app.repository.ConfigRepository
import com.zenderen.app.util.DeviceInfoCollector
import com.zenderen.app.watchdog.HealthEvent
import com.zenderen.app.watchdog.WatchdogController
import com.zenderen.app.webview.CmsJavascriptBridge
import com.zenderen.app.webview.CmsWebChromeClient
import com.zenderen.app.webview.CmsWebChromeListener
import com.zenderen.app.webview.CmsWebViewClient
import com.zenderen.app.webview.CmsWebViewListener
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PlayerActivity : Hilt_PlayerActivity(),
    CmsWebViewListener, CmsWebChromeListener, CmsJavascriptBridge.Listener {

    private lateinit var binding: ActivityPlayerBinding
    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var networkMonitor: NetworkMonitor
    @Inject lateinit var watchdogController: WatchdogController
    @Inject lateinit var deviceOwnerManager: DeviceOwnerManager
    @Inject lateinit var remoteRepository: RemoteRepository
    @Inject lateinit var playerCommandBus: PlayerCommandBus
    @Inject lateinit var deviceInfoCollector: DeviceInfoCollector
    @Inject lateinit var logger: Logger
    @Inject lateinit var gson: Gson

    // ----- File chooser plumbing -----
    private var pendingFileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * This launcher is registered as a field initializer because the Activity Result API requires
     * registration before the activity starts. Whatever the picker returns, including an empty
     * list when nothing is picked, goes to the callback that onShowFileChooser stored.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            pendingFileCallback?.onReceiveValue(uris.toTypedArray())
            // Cleared so that onShowFileChooser does not cancel a callback that has already been
            // answered.
            pendingFileCallback = null
        }

    // ----- Permission plumbing for WebView camera/mic requests -----
    private var pendingPermissionRequest: android.webkit.PermissionRequest? = null
    /**
     * The result map is ignored, because resolvePendingPermissionRequest checks each permission
     * again itself.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            resolvePendingPermissionRequest()
        }

    // ----- Custom (fullscreen video) view plumbing -----
    private var customVideoView: View? = null
    /**
     * Kept so that onHideCustomView can tell the WebView that the fullscreen view was dismissed.
     */
    private var customVideoCallback: WebChromeClient.CustomViewCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Keep the screen on while the player is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Also called from onResume and onWindowFocusChanged, because the system can show the bars
        // again after either event.
        enterImmersiveMode()

        // WebView configuration.
        val config = configRepository.currentConfig()
        // The user agent suffix carries this build's version name.
        binding.webView.configure(
            userAgentSuffix = "ZendeRen/${BuildConfig.VERSION_NAME}",
            allowMixedContent = config.mixedContentAllowed
        )
        // The client, the Chrome client and the bridge all call back into this activity through
        // the listener interfaces it implements.
        binding.webView.setWebViewClient(CmsWebViewClient(this))
        binding.webView.setWebChromeClient(CmsWebChromeClient(this))
        binding.webView.attachBridge(CmsJavascriptBridge(this))

        // Downloads are not handled in kiosk mode; only log the request.
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            logger.i(LogCategory.LAUNCH, "Download requested (unhandled in kiosk mode): $url")
        }

        // The URL is loaded before the observers start. observeConfigChanges reads the same
        // currentConfig URL as its baseline, so a config emission with that URL does not load it a
        // second time.
        loadConfiguredUrl()
        observeNetwork()
        observePlayerCommands()
        observeConfigChanges()
    }

    override fun onResume() {
        super.onResume()
        enterImmersiveMode()

        // Re-enter kiosk mode every time PlayerActivity is in the foreground.
        if (configRepository.currentConfig().kioskModeEnabled) {
            // This runs on each resume, not only once, so kiosk mode is restored after the
            // activity returns to the foreground.
            deviceOwnerManager.enterKioskMode(this)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) enterImmersiveMode()
    }

    override fun onBackPressed() {
        // Navigate WebView history; otherwise return to the launcher screen.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            // No flags are set, so MainActivity is stacked on top of this activity.
            startActivity(android.content.Intent(this, MainActivity::class.java))
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the view hierarchy is still
        // attached.
        binding.webView.destroy()
        super.onDestroy()
    }

    // ---------------------------------------------------------------------
    // Player lifecycle
    // ---------------------------------------------------------------------

    private fun loadConfiguredUrl() {
        val url = configRepository.currentConfig().playerUrl
        // A null or blank URL leaves the WebView empty. observeConfigChanges can still load a URL
        // later.
        if (url.isNullOrBlank()) {
            logger.w(LogCategory.LAUNCH, "PlayerActivity started with no configured URL")
            return
        }
        binding.webView.loadUrl(url)
    }

    private fun observeNetwork() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // hadOutage is declared inside the repeatOnLifecycle block, so it resets to false
                // on every restart. For example, if the network goes offline, the activity stops,
                // and it restarts online, the page is not reloaded.
                var hadOutage = false  // track if we previously went offline
                networkMonitor.isOnlineFlow().collect { online ->
                    binding.offlineOverlay.visibility = if (online) View.GONE else View.VISIBLE

                    if (!online) {
                        hadOutage = true
                        // Each offline emission reports a failure, including repeated offline
                        // emissions.
                        watchdogController.reportFailure(HealthEvent.NETWORK_LOST)
                    } else if (hadOutage) {
                        hadOutage = false
                        logger.i(LogCategory.NETWORK, "Connectivity restored — reloading player")
                        // The page reloads only on an offline-to-online transition, never on the
                        // first online emission.
                        binding.webView.reload()
                    }
                }
            }
        }
    }

    private fun observeConfigChanges() {
        lifecycleScope.launch {
            // The URL loaded at create: a change made while stopped is loaded on the next start.
            var lastUrl = configRepository.currentConfig().playerUrl
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                configRepository.configFlow().collect { config ->
                    // Reload only when the configured URL actually changes.
                    if (config.playerUrl != lastUrl) {
                        val newUrl = config.playerUrl
                        // A blank new URL is skipped and lastUrl is kept. For example, with
                        // lastUrl "a", an emission of "" does nothing, and a later emission of "b"
                        // loads "b". A URL loaded by a LoadUrl command does not update lastUrl, so
                        // a config emission equal to lastUrl does not replace that page.
                        if (!newUrl.isNullOrBlank()) {
                            lastUrl = newUrl
                            binding.webView.loadUrl(newUrl)
                        }
                    }
                }
            }
        }
    }

    // Handle remote player commands pushed through the in-process bus.
    private fun observePlayerCommands() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Commands are collected only while the activity is STARTED.
                playerCommandBus.commands.collect { command ->
                    when (command) {
                        PlayerUiCommand.Reload -> {
                            binding.webView.reload()
                            // onPageFinished calls markReloaded again once the reloaded page
                            // finishes.
                            configRepository.markReloaded()
                        }
                        PlayerUiCommand.RestartWebView -> recreateWebView()
                        PlayerUiCommand.TakeScreenshot -> captureAndUploadScreenshot()
                        is PlayerUiCommand.LoadUrl -> binding.webView.loadUrl(command.url)
                        is PlayerUiCommand.ClearData -> binding.webView.clearAllData(
                            command.cache,
                            command.cookies,
                            command.storage
                        )
                    }
                }
            }
        }
    }

    /** Watchdog recovery: destroy the WebView and recreate the activity. */
    private fun recreateWebView() {
        logger.w(LogCategory.WATCHDOG, "Recreating WebView instance")
        binding.webView.destroy()
        // recreate runs onCreate again, which reloads the configured URL and starts fresh
        // observers.
        recreate()
    }

    // ---------------------------------------------------------------------
    // CmsWebViewListener implementation
    // ---------------------------------------------------------------------

    override fun onPageStarted(url: String) {}

    override fun onPageFinished(url: String) {
        // Every finished page load, including each reload, reports healthy and marks the player as
        // reloaded.
        watchdogController.reportHealthy()
        configRepository.markReloaded()
    }

    override fun onPageError(errorCode: Int, description: String) {
        logger.w(LogCategory.WATCHDOG, "Page load error ($errorCode): $description")
        // Offline failures are covered by the NETWORK_LOST path.
        if (networkMonitor.isOnlineNow()) {
            watchdogController.reportFailure(HealthEvent.PAGE_LOAD_ERROR)
        }
    }

    override fun onHttpError(statusCode: Int) {
        logger.w(LogCategory.WATCHDOG, "Main-frame HTTP error: $statusCode")
        // Unlike onPageError, this reports the failure whatever the connectivity state.
        watchdogController.reportFailure(HealthEvent.PAGE_LOAD_ERROR)
    }

    override fun onSslError(description: String) {
        // An SSL error is only logged and is not reported to the watchdog.
        logger.e(LogCategory.CRASH, "SSL error: $description")
    }

    override fun onRendererCrashed(didCrash: Boolean) {
        logger.e(LogCategory.CRASH, "WebView renderer gone (didCrash=$didCrash)")
        // The failure is reported before recreateWebView replaces the activity.
        watchdogController.reportFailure(HealthEvent.WEBVIEW_RENDERER_CRASH)
        recreateWebView()
    }

    override fun onConsoleMessage(level: String, message: String, sourceId: String, line: Int) {
        // Forward useful JS diagnostics into on-device logs for remote debugging.
        logger.d(LogCategory.LAUNCH, "console.$level [$sourceId:$line] $message")
    }

    // ---------------------------------------------------------------------
    // CmsWebChromeListener implementation
    // ---------------------------------------------------------------------

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // While one fullscreen view is showing, any further request is dismissed at once through
        // its own callback.
        if (customVideoView != null) { callback.onCustomViewHidden(); return }
        customVideoView = view
        customVideoCallback = callback
        binding.fullscreenVideoContainer.addView(view)
        binding.fullscreenVideoContainer.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the WebView's layout size while the video covers it.
        binding.webView.visibility = View.INVISIBLE
    }

    override fun onHideCustomView() {
        binding.fullscreenVideoContainer.removeAllViews()
        binding.fullscreenVideoContainer.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        // The WebView is told the view was hidden only after the container is emptied and the
        // WebView is visible again.
        customVideoCallback?.onCustomViewHidden()
        customVideoView = null
        customVideoCallback = null
    }

    override fun onPermissionRequested(request: android.webkit.PermissionRequest) {
        // Stash the request and request the underlying Android runtime permissions first.
        pendingPermissionRequest = request
        // Only video and audio capture map to runtime permissions, and other resources are
        // dropped. The filter keeps only the permissions not yet granted. For example, a request
        // for video and audio with CAMERA already granted gives needed = [RECORD_AUDIO].
        val needed = request.resources.mapNotNull { res ->
            when (res) {
                android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE ->
                    android.Manifest.permission.CAMERA
                android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE ->
                    android.Manifest.permission.RECORD_AUDIO
                else -> null
            }
        }.filter { checkSelfPermission(it) != android.content.pm.PackageManager.PERMISSION_GRANTED }

        if (needed.isEmpty()) {
            // All permissions already granted — respond immediately.
            request.grant(request.resources)
            pendingPermissionRequest = null
        } else {
            // The request stays stashed until the dialog closes. A new request that arrives before
            // then replaces it.
            permissionLauncher.launch(needed.toTypedArray())
        }
    }

    /** Called after the system permission dialog closes; respond to the stashed PermissionRequest. */
    private fun resolvePendingPermissionRequest() {
        val request = pendingPermissionRequest ?: return
        // Resources with no mapped permission count as granted. For example, if video and audio
        // are requested and only CAMERA ends up granted, only RESOURCE_VIDEO_CAPTURE is granted.
        val granted = request.resources.filter { res ->
            when (res) {
                android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE ->
                    checkSelfPermission(android.Manifest.permission.CAMERA) ==
                        android.content.pm.PackageManager.PERMISSION_GRANTED
                android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE ->
                    checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) ==
                        android.content.pm.PackageManager.PERMISSION_GRANTED
                else -> true
            }
        }.toTypedArray()

        if (granted.isNotEmpty()) {
            request.grant(granted)
        } else {
            // The request is denied only when no resource passes the filter.
            request.deny()
        }
        pendingPermissionRequest = null
    }

    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        acceptTypes: Array<String>,
        allowMultiple: Boolean
    ): Boolean {
        // An earlier callback that never got a result is cancelled with null instead of being left
        // waiting.
        pendingFileCallback?.onReceiveValue(null)
        pendingFileCallback = filePathCallback
        val mime = acceptTypes.firstOrNull { it.isNotBlank() } ?: "*/*"
        filePickerLauncher.launch(mime)
        // Returning true tells the WebView that this activity handles the chooser and will answer
        // the callback.
        return true
    }

    // ---------------------------------------------------------------------
    // JavascriptBridge.Listener implementation (REMOTE commands)
    // ---------------------------------------------------------------------

    override fun onRestartLauncher() {
        // Bridge calls arrive on a background thread, and the WebView may only be touched on the
        // UI thread.
        runOnUiThread {
            if (!pageIsFromPlayerOrigin()) return@runOnUiThread
            val intent = android.content.Intent(this, MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK clears the current task, so this activity does not remain
            // beneath MainActivity.
            intent.addFlags(
                android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            )
            startActivity(intent)
        }
    }

    override fun onClearCache() {
        // Only the cache is cleared. Cookies and storage are kept.
        runOnUiThread { binding.webView.clearAllData(clearCache = true, clearCookies = false, clearStorage = false) }
    }

    override fun onReload() {
        runOnUiThread {
            binding.webView.reload()
            configRepository.markReloaded()
        }
    }

    override fun onReboot() {
        runOnUiThread { if (pageIsFromPlayerOrigin()) deviceOwnerManager.rebootDevice() }
    }

    /** Restart and reboot obey only a page from the configured player URL's origin. */
    private fun pageIsFromPlayerOrigin(): Boolean {
        // If either URL is null, the check fails. Scheme and authority are compared, so a page on
        // the same host but a different port fails the check.
        val page = Uri.parse(binding.webView.url ?: return false)
        val player = Uri.parse(configRepository.currentConfig().playerUrl ?: return false)
        return page.scheme == player.scheme && page.authority == player.authority
    }

    override fun onTakeScreenshot() {
        runOnUiThread { captureAndUploadScreenshot() }
    }

    /**
     * This is answered directly on the bridge thread. player_status is always "READY", and
     * current_url is the configured URL, not the page currently shown.
     */
    override fun onHeartbeatRequested(): String {
        return gson.toJson(
            mapOf(
                "player_status" to "READY",
                "current_url" to configRepository.currentConfig().playerUrl,
                "online" to networkMonitor.isOnlineNow()
            )
        )
    }

    override fun deviceInfoJson(): String = gson.toJson(deviceInfoCollector.collect())

    override fun launcherVersionName(): String = BuildConfig.VERSION_NAME

    // ---------------------------------------------------------------------
    // Screenshot capture
    // ---------------------------------------------------------------------

    private fun captureAndUploadScreenshot() {
        val webView = binding.webView
        // A zero-sized view, such as one not yet laid out, is skipped, because createBitmap
        // rejects zero dimensions.
        if (webView.width == 0 || webView.height == 0) return
        // ARGB_8888 uses four bytes per pixel, so a 1920x1080 view needs about 8.3 MB.
        val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // draw renders the current view hierarchy into the bitmap and must run on the UI thread.
        // That is why onTakeScreenshot wraps this call in runOnUiThread.
        webView.draw(canvas)

        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
        // NO_WRAP produces a single-line string with no line breaks.
        val base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)

        // The upload runs in lifecycleScope, so it is cancelled if the activity is destroyed, for
        // example by recreate. The timestamp is taken when the coroutine runs.
        lifecycleScope.launch {
            remoteRepository.uploadScreenshot(System.currentTimeMillis(), base64)
        }
    }

    // ---------------------------------------------------------------------
    // Immersive fullscreen
    // ---------------------------------------------------------------------

    private fun enterImmersiveMode() {
        // This lets the content draw behind the hidden system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, binding.root).apply {
            hide(WindowInsetsCompat.Type.systemBars())
            // A swipe brings the bars back temporarily, and they hide again afterwards.
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }
}
