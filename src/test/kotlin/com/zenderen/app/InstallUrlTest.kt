/*
 * Tests for installing the player URL, both through InstallUrlActivity and directly against
 * UrlValidator and ConfigRepository. A MockWebServer from LocalHttps serves scripted status codes,
 * and url() gives its https address. The screen tests check the immediate validating state, the
 * success or error text, and whether the saved URL changes. The validator tests map each kind of
 * failure to a UrlValidationResult, including the rule that a HEAD refused with 405 or 501 is
 * retried once with GET.
 */
package com.zenderen.app

import android.view.View
import android.widget.TextView
import com.zenderen.app.activities.InstallUrlActivity
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.network.UrlValidationResult
import com.zenderen.app.network.UrlValidator
import com.zenderen.app.repository.ConfigRepository
import com.zenderen.app.repository.UrlValidationException
import com.zenderen.app.storage.AppDatabase
import com.zenderen.app.storage.ConfigStore
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallUrlTest {
    private val server: MockWebServer = LocalHttps.server()

    /**
     * Frees the server's port after each test; each test instance gets its own server.
     */
    @After
    fun stopServer() = server.shutdown()

    private fun url(path: String = "/screen") = server.url(path).toString()

    private fun validate(url: String) = runBlocking { singleton<UrlValidator>().validate(url) }

    private fun installScreen() = Robolectric.buildActivity(InstallUrlActivity::class.java).setup().get()

    /**
     * Asserts the validating text and spinner right after the click, before any response arrives.
     * It then returns the status view for the caller to wait on.
     */
    private fun InstallUrlActivity.save(url: String): TextView {
        findViewById<TextView>(R.id.urlEditText).text = url
        findViewById<View>(R.id.saveUrlButton).performClick()
        assertEquals(getString(R.string.install_url_validating), findViewById<TextView>(R.id.urlStatus).text.toString())
        assertEquals(View.VISIBLE, findViewById<View>(R.id.urlProgress).visibility)
        return findViewById(R.id.urlStatus)
    }

    @Test
    fun operatorInstallsAReachableHttpsUrl() {
        server.enqueue(MockResponse().setResponseCode(200))
        val screen = installScreen()
        // With no URL saved, the field's text equals the hint string.
        assertEquals(screen.getString(R.string.install_url_hint), screen.findViewById<TextView>(R.id.urlEditText).text.toString())

        // Surrounding spaces are trimmed, so the stored URL equals url() exactly.
        val status = screen.save("  ${url()}  ")
        waitUntil { status.text.toString() == screen.getString(R.string.install_url_success) }
        // Advancing the main looper by one second lets the delayed close run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
        assertEquals(url(), singleton<ConfigStore>().playerUrl)
        // Validation sends HEAD first.
        assertEquals("HEAD", server.takeRequest().method)
        // The URL change is also written to the log table, under category url_change, with the new
        // URL in the message.
        waitUntil {
            runBlocking { singleton<AppDatabase>().logDao().oldestBatch(500) }
                .any { it.category == "url_change" && it.message == "Player URL set to ${url()}" }
        }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(home.findViewById<View>(R.id.buttonLaunchPlayer).isEnabled)
    }

    @Test
    fun aRejectedUrlShowsWhyAndKeepsTheSavedOne() {
        singleton<ConfigStore>().playerUrl = "https://saved.example/"
        server.enqueue(MockResponse().setResponseCode(503))
        val screen = installScreen()
        // The field is prefilled with the saved URL.
        assertEquals("https://saved.example/", screen.findViewById<TextView>(R.id.urlEditText).text.toString())

        val status = screen.save(url())
        waitUntil { status.text.toString() == "The server answered with HTTP 503." }
        assertTrue(!screen.isFinishing)
        // A failed validation leaves the saved URL untouched.
        assertEquals("https://saved.example/", singleton<ConfigStore>().playerUrl)
        // The repository refuses plain http with InvalidScheme, carried as the reason of a
        // UrlValidationException inside the failed Result.
        val failure = runBlocking { singleton<ConfigRepository>().installPlayerUrl("http://plain.example/") }
        assertEquals(UrlValidationResult.InvalidScheme, (failure.exceptionOrNull() as UrlValidationException).reason)
        assertEquals("https://saved.example/", singleton<ConfigStore>().playerUrl)
    }

    @Test
    fun malformedWrongSchemeAndUnresolvableUrlsAreRejectedBeforeAnyRequest() {
        // A missing scheme or an empty host is Malformed. http and ftp are InvalidScheme even when
        // the host is the test server. The .invalid name is reserved and never resolves, so it
        // gives DnsFailure.
        assertEquals(UrlValidationResult.Malformed, validate("signage.example/screen"))
        assertEquals(UrlValidationResult.Malformed, validate("https://"))
        assertEquals(UrlValidationResult.InvalidScheme, validate(url().replace("https:", "http:")))
        assertEquals(UrlValidationResult.InvalidScheme, validate("ftp://localhost/file"))
        assertEquals(UrlValidationResult.DnsFailure, validate("https://no-such-host.invalid/"))
        // Zero requests proves that every case was rejected before the server was contacted.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun refusedAndStalledServersAreConnectionFailureAndTimeout() {
        // Binding port 0 picks a free port, and closing the socket leaves it unbound, so the
        // connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(UrlValidationResult.ConnectionFailure, validate("https://localhost:$closedPort/"))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        // NO_RESPONSE accepts the connection but never answers, so the client's timeout fires.
        assertEquals(UrlValidationResult.Timeout, validate(url()))
    }

    @Test
    fun statusDecidesAndHeadRefusalsAreRetriedWithGet() {
        // The cases are: 404 on HEAD is final; 405 followed by GET 200 is Valid; 501 followed by
        // GET 500 reports the status of the GET.
        server.enqueue(MockResponse().setResponseCode(404))
        assertEquals(UrlValidationResult.HttpError(404), validate(url()))

        server.enqueue(MockResponse().setResponseCode(405))
        server.enqueue(MockResponse().setResponseCode(200))
        assertEquals(UrlValidationResult.Valid, validate(url()))

        server.enqueue(MockResponse().setResponseCode(501))
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(UrlValidationResult.HttpError(500), validate(url()))

        // Five requests in all: the 404 was not retried, and each refusal was followed by exactly
        // one GET.
        assertEquals(listOf("HEAD", "HEAD", "GET", "HEAD", "GET"), List(server.requestCount) { server.takeRequest().method })
    }
}
