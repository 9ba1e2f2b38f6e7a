/*
 * Drives the player screen under Robolectric and checks that it behaves as the CMS player should.
 * Each test saves settings into the app's ConfigStore, opens PlayerActivity through MainActivity's
 * launch button, and then acts on it in several ways: it sends PlayerUiCommand values on the
 * command bus, calls the WebView clients' callbacks directly, pushes network changes to
 * ConnectivityManager callbacks, or calls the JavaScript bridge. Most app work finishes
 * asynchronously, so assertions wait in waitUntil, which idles the main looper. Two tests run
 * WatchdogController and BackoffPolicy on their own, with a virtual clock or a fixed Random, to
 * check the escalation order and the delay values.
 */
package com.zenderen.app

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.activities.PlayerActivity
import com.zenderen.app.logs.Logger
import com.zenderen.app.remote.PlayerCommandBus
import com.zenderen.app.remote.PlayerUiCommand
import com.zenderen.app.storage.ConfigStore
import com.zenderen.app.watchdog.BackoffPolicy
import com.zenderen.app.watchdog.HealthEvent
import com.zenderen.app.watchdog.RecoveryAction
import com.zenderen.app.watchdog.WatchdogController
import com.zenderen.app.webview.CmsJavascriptBridge
import com.zenderen.app.webview.CmsWebChromeClient
import com.zenderen.app.webview.CmsWebChromeListener
import com.zenderen.app.webview.CmsWebView
import com.zenderen.app.webview.CmsWebViewClient
import com.zenderen.app.webview.CmsWebViewListener
import java.util.Base64
import kotlin.random.Random
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runTest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Each test gets a new MockWebServer, started when the instance is built and shut down in
     * stopServer, so requests and queued responses never carry over between tests.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * A getter rather than a stored value, so every access looks up the ConfigStore held by the
     * current test's app component.
     */
    private val store get() = singleton<ConfigStore>()

    /**
     * Every test starts with the active network marked validated, and the registered callbacks are
     * told, so the player begins online.
     */
    @Before
    fun online() = setOnline(true)

    @After
    fun stopServer() = server.shutdown()

    /** PlayerActivity as MainActivity's "Launch player" starts it. */
    private fun launchPlayer(url: String? = "https://signage.example/screen"): ActivityController<PlayerActivity> {
        // Saved before MainActivity is built, so the home screen sees the URL when it sets up its
        // launch button.
        store.playerUrl = url
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With a null URL the condition holds at once, so the wait ends without needing the button
        // to become enabled.
        waitUntil { home.findViewById<View>(R.id.buttonLaunchPlayer).isEnabled || url == null }
        home.findViewById<View>(R.id.buttonLaunchPlayer).performClick()
        // If the click started nothing, an explicit PlayerActivity intent is used instead, so the
        // player can still be created with no URL.
        val intent = shadowOf(home).nextStartedActivity ?: Intent(app, PlayerActivity::class.java)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    /**
     * Looks the view up on each access, so after a recreate it returns the new activity's WebView.
     */
    private val PlayerActivity.web get() = findViewById<CmsWebView>(R.id.webView)
    /**
     * Only message texts are kept, because the tests match watchdog lines by prefix or exact text.
     */
    private fun watchdogLog() = ShadowLog.getLogsForTag("cms.watchdog").map { it.msg }
    private fun send(command: PlayerUiCommand) = singleton<PlayerCommandBus>().send(command)

    @Test
    fun playerLoadsTheSavedUrlAndObeysABusCommand() {
        val player = launchPlayer().get()
        val web = shadowOf(player.web)
        assertEquals("https://signage.example/screen", web.lastLoadedUrl)
        // The player appends its own product token and version to the WebView's default user
        // agent.
        assertTrue(player.web.settings.userAgentString.endsWith(" ZendeRen/1.0.3"))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, player.web.settings.mixedContentMode)
        assertTrue(web.getJavascriptInterface("CmsNative") is CmsJavascriptBridge)
        assertTrue(web.webViewClient is CmsWebViewClient)
        assertTrue(web.webChromeClient is CmsWebChromeClient)
        // The player is expected to enter lock task mode as soon as it is set up.
        assertTrue(shadowOf(player).isLockTask)

        send(PlayerUiCommand.Reload)
        // The command is handled asynchronously, so the test waits until exactly one reload has
        // been invoked.
        waitUntil { web.reloadInvocations == 1 }
        assertTrue(store.lastReloadAt > 0)
    }

    @Test
    fun withNoUrlNothingLoadsAndAChangedUrlIsLoaded() {
        // Set before launch, because the mixed-content mode is read when the WebView is
        // configured.
        store.mixedContentAllowed = true
        val controller = launchPlayer(url = null)
        val player = controller.get()
        assertNull(shadowOf(player.web).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, player.web.settings.mixedContentMode)
        store.playerUrl = "https://signage.example/next"
        waitUntil { shadowOf(player.web).lastLoadedUrl == "https://signage.example/next" }
        // A URL saved while the activity is stopped must still be loaded once it starts again.
        controller.pause().stop()
        store.playerUrl = "https://signage.example/while-stopped"
        controller.start()
        waitUntil { shadowOf(player.web).lastLoadedUrl == "https://signage.example/while-stopped" }
    }

    @Test
    fun goingOfflineShowsTheOverlayAndComingBackReloads() {
        val player = launchPlayer().get()
        val overlay = player.findViewById<View>(R.id.offlineOverlay)
        assertEquals(View.GONE, overlay.visibility)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // These capabilities carry INTERNET but not VALIDATED, and they are reported for a
        // different network (id 99) than the active one.
        val unvalidated = ShadowNetworkCapabilities.newInstance()
        shadowOf(unvalidated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(99), unvalidated) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a second, unvalidated network leaves the player online", View.GONE, overlay.visibility)
        // Going offline must raise the overlay and log a NETWORK_LOST health event at attempt 0.
        setOnline(false)
        waitUntil { overlay.visibility == View.VISIBLE }
        assertTrue(watchdogLog().any { it.startsWith("Health event=NETWORK_LOST attempt=0") })
        setOnline(true)
        // Coming back online both hides the overlay and reloads the page exactly once.
        waitUntil { overlay.visibility == View.GONE && shadowOf(player.web).reloadInvocations == 1 }
    }

    @Test
    fun finishedPagesReportHealthyAndErrorsReportPageLoadErrors() {
        val player = launchPlayer().get()
        val client = shadowOf(player.web).webViewClient
        // A 502 on the main frame and a DNS failure each count as PAGE_LOAD_ERROR, and neither
        // stamps lastReloadAt.
        client.onReceivedHttpError(player.web, request(mainFrame = true), WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", null, null))
        client.onReceivedError(player.web, request(mainFrame = true), error(-2, "net::ERR_NAME_NOT_RESOLVED"))
        assertEquals(2, watchdogLog().count { it.startsWith("Health event=PAGE_LOAD_ERROR") })
        assertEquals(0L, store.lastReloadAt)
        // A finished page reports health, which stamps lastReloadAt and resets the watchdog's
        // backoff.
        client.onPageFinished(player.web, "https://signage.example/screen")
        assertTrue(store.lastReloadAt > 0)
        assertTrue(watchdogLog().contains("Player recovered — resetting backoff"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun busCommandsLoadClearRecreateAndUploadAScreenshot() {
        // Points screenshot uploads at this test's MockWebServer; the one queued "{}" response
        // answers the upload.
        store.managementServerUrl = server.url("/").toString()
        store.authToken = "t0k3n"
        server.enqueue(MockResponse().setBody("{}"))
        val controller = launchPlayer()
        val player = controller.get()
        val web = shadowOf(player.web)
        send(PlayerUiCommand.LoadUrl("https://signage.example/other"))
        // Cookies are left alone, and the test expects both the cache clear and the form data
        // clear to happen.
        send(PlayerUiCommand.ClearData(cache = true, cookies = false, storage = true))
        waitUntil { web.lastLoadedUrl == "https://signage.example/other" && web.wasClearCacheCalled() }
        assertTrue(web.wasClearFormDataCalled())

        // The host's WebView measures nothing under Robolectric: give it the size a screen would.
        player.web.right = 64
        player.web.bottom = 48
        send(PlayerUiCommand.TakeScreenshot)
        // The screenshot is captured and posted in the background, so the test waits for the
        // server to record one request.
        waitUntil { server.requestCount == 1 }
        val upload = server.takeRequest()
        assertEquals("/api/devices/${store.deviceUuid()}/screenshot", upload.path)
        // Cuts the base64 value out of the JSON body as text; this works because base64 output
        // contains no quote characters.
        val png = Base64.getDecoder().decode(upload.body.readUtf8().substringAfter("\"image_base64\":\"").substringBefore('"'))
        // A PNG file begins with one non-ASCII byte followed by the letters "PNG", so bytes 1 to 3
        // show the upload is a PNG.
        assertEquals("PNG", String(png, 1, 3))

        send(PlayerUiCommand.RestartWebView)
        // RestartWebView destroys the old WebView and recreates the activity, so the controller
        // then holds a different instance.
        waitUntil { web.wasDestroyCalled() && controller.get() !== player }
    }

    @Test
    fun theJavascriptBridgeAnswersAndActs() {
        val player = launchPlayer().get()
        val bridge = shadowOf(player.web).getJavascriptInterface("CmsNative") as CmsJavascriptBridge
        assertEquals("1.0.3", bridge.launcherVersion())
        val heartbeat = bridge.heartbeat()
        assertTrue(heartbeat, heartbeat.contains("\"current_url\":\"https://signage.example/screen\"") && heartbeat.contains("\"online\":true"))
        assertTrue(bridge.deviceInfo().contains("\"deviceUuid\":\"${store.deviceUuid()}\""))
        // reload and clearCache take effect before they return, since the assertions that follow
        // do not wait.
        bridge.reload()
        bridge.clearCache()
        assertEquals(1, shadowOf(player.web).reloadInvocations)
        assertTrue(shadowOf(player.web).wasClearCacheCalled())
        // From the saved URL's origin, restartLauncher starts MainActivity in a new, cleared task.
        bridge.restartLauncher()
        val restart = shadowOf(player).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        bridge.reboot()
        // Without Device Owner rights, reboot only logs under cms.reboot.
        assertTrue(ShadowLog.getLogsForTag("cms.reboot").any { it.msg.contains("not Device Owner") })

        // After navigating to another origin, restartLauncher and reboot are refused: no activity
        // is started and the reboot log still holds only its first line.
        send(PlayerUiCommand.LoadUrl("https://elsewhere.example/page"))
        waitUntil { shadowOf(player.web).lastLoadedUrl == "https://elsewhere.example/page" }
        bridge.restartLauncher()
        bridge.reboot()
        assertNull("a page of another origin can't restart the launcher", shadowOf(player).nextStartedActivity)
        assertEquals("nor reboot", 1, ShadowLog.getLogsForTag("cms.reboot").size)
    }

    @Test
    fun fullscreenVideoCameraRequestsAndTheFileChooserGoThroughTheChromeClient() {
        val player = launchPlayer().get()
        val chrome = shadowOf(player.web).webChromeClient
        val video = View(player)
        var hidden = false
        // Fullscreen video shows its container and makes the WebView INVISIBLE rather than GONE;
        // hiding it calls the callback back and shows the page again.
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.fullscreenVideoContainer).visibility)
        assertEquals(View.INVISIBLE, player.web.visibility)
        chrome.onHideCustomView()
        assertTrue(hidden)
        assertEquals(View.VISIBLE, player.web.visibility)

        // The app must hold CAMERA itself before a page's video capture request is granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var granted: List<String>? = null
        chrome.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://signage.example")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<out String>) { granted = resources.toList() }
            override fun deny() = Unit
        })
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)

        // The chooser is handled by starting an activity for a result, with the page's first
        // accept type as the intent's MIME type.
        assertTrue(chrome.onShowFileChooser(player.web, ValueCallback<Array<Uri>> { }, chooser(arrayOf("image/png"), multiple = true)))
        assertEquals("image/png", shadowOf(player).nextStartedActivityForResult.intent.type)
    }

    @Test
    fun clientsForwardMainFrameEventsAndCancelSslErrors() {
        val events = mutableListOf<String>()
        // One object implements both listener interfaces and records each callback as a string, so
        // the final list shows which events were forwarded and in what order.
        val listener = object : CmsWebViewListener, CmsWebChromeListener {
            override fun onPageError(errorCode: Int, description: String) { events += "error $errorCode $description" }
            override fun onHttpError(statusCode: Int) { events += "http $statusCode" }
            override fun onSslError(description: String) { events += "ssl" }
            override fun onRendererCrashed(didCrash: Boolean) { events += "renderer $didCrash" }
            override fun onPageStarted(url: String) { events += "started $url" }
            override fun onPageFinished(url: String) { events += "finished $url" }
            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) = Unit
            override fun onHideCustomView() = Unit
            override fun onConsoleMessage(level: String, message: String, sourceId: String, line: Int) { events += "console $level $message $sourceId:$line" }
            override fun onPermissionRequested(request: PermissionRequest) = Unit
            override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, acceptTypes: Array<String>, allowMultiple: Boolean): Boolean {
                events += "chooser ${acceptTypes.toList()} $allowMultiple"
                return true
            }
        }
        // The clients are built directly on a plain WebView, outside any activity, to test their
        // forwarding alone.
        val web = WebView(app)
        val client = CmsWebViewClient(listener)
        client.onPageStarted(web, "https://a/", null as Bitmap?)
        client.onPageFinished(web, "https://a/")
        // The sub-frame error and the sub-frame 404 are dropped, and only main-frame failures
        // reach the listener, as the expected list shows.
        client.onReceivedError(web, request(mainFrame = false), error(-1, "image failed"))
        client.onReceivedError(web, request(mainFrame = true), error(-6, "refused"))
        client.onReceivedHttpError(web, request(mainFrame = false), WebResourceResponse(null, null, 404, "Not Found", null, null))
        client.onReceivedHttpError(web, request(mainFrame = true), WebResourceResponse(null, null, 500, "Error", null, null))
        var cancelled = false
        // The handler records cancel, because an untrusted certificate must be cancelled and never
        // proceeded with.
        client.onReceivedSslError(web, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, SslError(SslError.SSL_UNTRUSTED, HeldCertificate.Builder().build().certificate, "https://a/"))
        // Returning true tells WebView that the app has handled the renderer's death.
        assertTrue(client.onRenderProcessGone(web, object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }))
        val chrome = CmsWebChromeClient(listener)
        // The console message is consumed, and its level reaches the listener in lower case
        // ("error").
        assertTrue(chrome.onConsoleMessage(ConsoleMessage("boom", "app.js", 7, ConsoleMessage.MessageLevel.ERROR)))
        chrome.onShowFileChooser(web, null, chooser(arrayOf("video/*"), multiple = false))

        assertTrue(cancelled)
        assertEquals(
            listOf("started https://a/", "finished https://a/", "error -6 refused", "http 500", "ssl", "renderer true",
                "console error boom app.js:7", "chooser [video/*] false"),
            events,
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun failuresEscalateInOrderAfterTheBackoffAndHealthResets() = runTest {
        // Running the controller in backgroundScope on the test scheduler lets virtual time drive
        // its delays and ends its coroutines with the test.
        val controller = WatchdogController(backgroundScope, singleton<Logger>())
        val actions = mutableListOf<RecoveryAction>()
        backgroundScope.launch { controller.actions.collect { actions += it } }
        // Lets the collector subscribe before the first failure, so no action is missed.
        testScheduler.runCurrent()
        // Each wait of 400,000 ms exceeds the 300,000 ms cap, so every pending recovery fires. Six
        // failures walk up the ladder, and the last rung, RESTART_LAUNCHER, repeats.
        repeat(6) {
            controller.reportFailure(HealthEvent.PAGE_LOAD_ERROR)
            testScheduler.advanceTimeBy(400_000)
        }
        // Health resets the attempt counter. The next failure waits at least 800 ms and at most
        // 1,199 ms, so nothing has fired by 799 ms, and by 1,201 ms RELOAD_PAGE has fired.
        controller.reportHealthy()
        controller.reportFailure(HealthEvent.NETWORK_LOST)
        testScheduler.advanceTimeBy(799)
        assertEquals(6, actions.size)
        testScheduler.advanceTimeBy(402)
        assertEquals(
            listOf(RecoveryAction.RELOAD_PAGE, RecoveryAction.RESTART_WEBVIEW, RecoveryAction.RESTART_ACTIVITY,
                RecoveryAction.RESTART_APP, RecoveryAction.RESTART_LAUNCHER, RecoveryAction.RESTART_LAUNCHER,
                RecoveryAction.RELOAD_PAGE),
            actions,
        )
        // The attempts go to 1 and then 2. The second failure replaces the pending recovery, so
        // only one action (RESTART_ACTIVITY) is added, making eight.
        controller.reportFailure(HealthEvent.PAGE_LOAD_ERROR)
        controller.reportFailure(HealthEvent.PAGE_LOAD_ERROR)
        testScheduler.advanceTimeBy(400_000)
        assertEquals("a newer failure replaces the pending recovery", RecoveryAction.RESTART_ACTIVITY, actions.last())
        assertEquals(8, actions.size)
        controller.reportFailure(HealthEvent.PAGE_LOAD_ERROR)
        controller.reportHealthy()
        testScheduler.advanceTimeBy(400_000)
        assertEquals("health cancels the pending recovery", 8, actions.size)
    }

    @Test
    fun backoffGrowsExponentiallyWithBoundedJitterUpToTheCap() {
        // nextDouble is fixed, and nextBits returns 0, so each policy's jitter is fully determined
        // by the given value.
        fun policy(unit: Double) = BackoffPolicy(random = object : Random() {
            override fun nextBits(bitCount: Int) = 0
            override fun nextDouble() = unit
        })
        val low = policy(0.0)
        val high = policy(0.999999)
        // The expected values fit 1,000 ms doubled per attempt, times a jitter from 0.8 to just
        // under 1.2. A negative attempt counts as 0, and 0.5 gives exactly 1,000.
        assertEquals(800L, low.delayForAttempt(0))
        assertEquals(800L, low.delayForAttempt(-3))
        assertEquals(1199L, high.delayForAttempt(0))
        // At attempt 3, the base is 8,000 ms: times 0.8 it is 6,400, and times 1.1999996 it is
        // 9,599 after truncation.
        assertEquals(6_400L, low.delayForAttempt(3))
        assertEquals(9_599L, high.delayForAttempt(3))
        // At attempt 30, both the base and the result stay within 300,000. Low gives 0.8 × 300,000
        // = 240,000, and high is held at 300,000.
        assertEquals(240_000L, low.delayForAttempt(30))
        assertEquals(300_000L, high.delayForAttempt(30))
        assertEquals(1_000L, policy(0.5).delayForAttempt(0))
    }

    @Test
    fun theServiceReloadsThenRecreatesThePlayerThenRestartsItInANewTask() {
        val player = launchPlayer()
        val first = player.get()
        // Creating WatchdogService is what makes recovery actions actually act on the player.
        Robolectric.buildService(com.zenderen.app.services.WatchdogService::class.java).create()
        // Uses player.get() each time, so after a recreate the failure goes to the current
        // activity's WebView.
        fun failMainFrame() = shadowOf(player.get().web).webViewClient
            .onReceivedError(player.get().web, request(mainFrame = true), error(-2, "net::ERR_NAME_NOT_RESOLVED"))

        failMainFrame()
        waitUntil { shadowOf(first.web).reloadInvocations == 1 }
        assertTrue(store.lastReloadAt > 0)
        assertFalse(shadowOf(first.web).wasDestroyCalled())
        // The second failure escalates to recreating the player: the old WebView is destroyed, and
        // it is not reloaded again.
        failMainFrame()
        waitUntil { shadowOf(first.web).wasDestroyCalled() && player.get() !== first }
        assertEquals(1, shadowOf(first.web).reloadInvocations)

        failMainFrame()
        var restart: Intent? = null
        // The third failure's delay can be up to about 4,800 ms (4,000 × 1.2), so the wait is
        // longer than the default. The loop drains the started activities until it finds the
        // new-task restart.
        waitUntil(8_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull {
                it.flags == Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }?.also { restart = it } != null
        }
        assertEquals(PlayerActivity::class.java.name, restart!!.component!!.className)
    }

    /**
     * Builds a request for the fixed player URL in which only the main-frame flag varies.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("https://signage.example/screen")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun error(code: Int, description: String) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = description
    }

    /**
     * The mode follows the multiple flag, and createIntent returns a plain GET_CONTENT intent.
     */
    private fun chooser(types: Array<String>, multiple: Boolean) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = if (multiple) MODE_OPEN_MULTIPLE else MODE_OPEN
        override fun getAcceptTypes() = types
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }
}
