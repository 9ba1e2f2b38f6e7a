/*
 * Checks a CMS URL in stages and maps the first failing stage to a UrlValidationResult case.
 * validate parses and checks the URL text, resolves the host, then probes it over HTTP with
 * probeClient. Each stage returns early, so later stages run only after earlier ones pass.
 */
package com.zenderen.app.network

import java.io.IOException
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reachability validation for the CMS URLs entered in Setup.
 *
 * Verifies, in order: parseable URL → https scheme → DNS resolution →
 * TCP/HTTP connection (HEAD first, GET fallback) → 2xx status.
 */
@Singleton
class UrlValidator @Inject constructor(
    // Reuse the app-wide client, but with 8 second timeouts for probing.
    sharedClient: OkHttpClient,
) {

    /**
     * Built with newBuilder, so it keeps the shared client's other settings but overrides the
     * timeouts. Because redirects are followed, the status that gets judged is the final one after
     * any redirects.
     */
    private val probeClient: OkHttpClient = sharedClient.newBuilder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    /**
     * Runs on Dispatchers.IO because the DNS lookup and execute() both block.
     */
    suspend fun validate(rawUrl: String): UrlValidationResult = withContext(Dispatchers.IO) {
        val trimmed = rawUrl.trim()
        val uri = try {
            URI(trimmed)
        } catch (e: URISyntaxException) {
            return@withContext UrlValidationResult.Malformed
        }

        val scheme = uri.scheme ?: return@withContext UrlValidationResult.Malformed
        val host = uri.host?.takeIf { it.isNotBlank() }
            ?: return@withContext UrlValidationResult.Malformed

        if (!scheme.equals("https", ignoreCase = true)) {
            return@withContext UrlValidationResult.InvalidScheme
        }

        // DNS
        try {
            // The returned addresses are discarded, and only UnknownHostException maps to
            // DnsFailure.
            InetAddress.getAllByName(host)
        } catch (e: UnknownHostException) {
            return@withContext UrlValidationResult.DnsFailure
        }

        // Connection + status.
        try {
            probeClient.newCall(Request.Builder().url(uri.toString()).head().build())
                .execute().use { response ->
                    // Server rejects or doesn't implement HEAD; retry with GET.
                    if (response.code == 405 || response.code == 501) {
                        // Example: HEAD answers 405 and GET answers 200, so the result is Valid.
                        // The GET status decides, and the HEAD response is still closed by its use
                        // block.
                        probeClient.newCall(Request.Builder().url(uri.toString()).get().build())
                            .execute().use { getResponse ->
                                return@withContext if (getResponse.isSuccessful) {
                                    UrlValidationResult.Valid
                                } else {
                                    UrlValidationResult.HttpError(getResponse.code)
                                }
                            }
                    }
                    return@withContext if (response.isSuccessful) {
                        UrlValidationResult.Valid
                    } else {
                        UrlValidationResult.HttpError(response.code)
                    }
                }
        } catch (e: SocketTimeoutException) {
            // This catch must come before the IOException catch, since SocketTimeoutException is
            // an IOException subclass and would otherwise map to ConnectionFailure.
            UrlValidationResult.Timeout
        } catch (e: IOException) {
            UrlValidationResult.ConnectionFailure
        }
    }
}
