package com.zenderen.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import java.lang.reflect.ParameterizedType
import java.security.KeyStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

val app: ZendeRenApp get() = RuntimeEnvironment.getApplication() as ZendeRenApp

/** The app-wide instance of [T] that the app's Dagger component holds. */
inline fun <reified T> singleton(): T {
    val component = app.generatedComponent()
    val field = component.javaClass.declaredFields.first {
        (it.genericType as? ParameterizedType)?.actualTypeArguments?.singleOrNull() == T::class.java
    }
    field.isAccessible = true
    return (field.get(component) as javax.inject.Provider<*>).get() as T
}

/** Runs the main looper until [done] holds, giving background coroutines time to finish. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/**
 * WorkManager keeps one instance per process, while Robolectric makes a new app for every test:
 * give this test's app a WorkManager of its own, with the app's configuration (its worker factory).
 */
fun freshWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)

/** Makes the active network validated (online) or not, and tells the registered callbacks. */
fun setOnline(online: Boolean) {
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = cm.activeNetwork!!
    val caps = ShadowNetworkCapabilities.newInstance()
    if (online) {
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(cm).setNetworkCapabilities(network, caps)
    shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, caps) }
}

/** A started MockWebServer that answers with [answer] and adds every request it gets to [requests]. */
fun recordingServer(requests: MutableList<RecordedRequest>, answer: (RecordedRequest) -> MockResponse) =
    MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return answer(request)
            }
        }
        start()
    }

/**
 * Local HTTPS for the tests: a certificate authority that the JVM trusts (set before the app
 * builds its OkHttpClient) and MockWebServers serving "localhost" under it.
 */
object LocalHttps {
    private val root = HeldCertificate.Builder().certificateAuthority(0).build()
    private val certificates = HandshakeCertificates.Builder()
        .heldCertificate(HeldCertificate.Builder().addSubjectAlternativeName("localhost").signedBy(root).build())
        .build()

    init {
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("local-root", root.certificate)
        }
        val file = File.createTempFile("local-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, "changeit".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    fun server(): MockWebServer = MockWebServer().apply {
        useHttps(certificates.sslSocketFactory(), false)
        start()
    }
}
