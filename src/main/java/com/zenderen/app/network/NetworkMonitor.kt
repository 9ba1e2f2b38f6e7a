package com.zenderen.app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Thin wrapper over [ConnectivityManager].
 *
 * Watches validated (real Internet) connectivity, not merely a connected
 * transport: a network only counts once it has NET_CAPABILITY_VALIDATED.
 */
@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Emits whether any validated network (Wi-Fi or Ethernet/LAN) is available; repeated values are dropped. */
    fun isOnlineFlow(): Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // This can fire before the network is validated, so it may send false; the
                // validated state arrives later through onCapabilitiesChanged.
                trySend(hasAnyValidatedNetwork())
            }
            override fun onLost(network: Network) {
                // Lost that network; if we still have SOME validated net, stay online.
                trySend(hasAnyValidatedNetwork())
            }
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                // Another network's change doesn't decide: judge the active network, as the
                // other callbacks do.
                trySend(hasAnyValidatedNetwork())
            }
        }
        // Not restricted to any transport: only Internet capability is required.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)
        // The current state is sent right after registering, so collectors get a value even if no
        // callback fires; if a callback sends the same value, distinctUntilChanged drops it.
        trySend(hasAnyValidatedNetwork())
        // The flow stays open until the collector cancels, and only then is the callback
        // unregistered.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    /**
     * This is a one-off snapshot using the same active-network check as the flow's first value.
     */
    fun isOnlineNow(): Boolean = hasAnyValidatedNetwork()

    private fun hasAnyValidatedNetwork(): Boolean {
        // With no active network or no capabilities, the result is offline.
        val active = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(active) ?: return false
        return hasValidatedInternet(caps)
    }

    /** Internet + validated. Transport-agnostic so Wi-Fi / Ethernet / USB-LAN all count. */
    private fun hasValidatedInternet(caps: NetworkCapabilities): Boolean =
        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    /** Raw Wi-Fi signal: RSSI in dBm and the joined SSID, each null when unavailable. */
    @Suppress("DEPRECATION")
    fun wifiSignal(): Pair<Int?, String?> {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: return null to null
        // Reading connectionInfo can throw SecurityException when permission is missing; that
        // counts as no Wi-Fi info.
        val info = try { wm.connectionInfo } catch (e: SecurityException) { null } ?: return null to null
        // -127 marks an invalid RSSI reading.
        val rssi = info.rssi.takeIf { it != -127 }
        // The SSID comes wrapped in quotes, so "\"Office\"" becomes Office; the placeholder
        // "<unknown ssid>" becomes null.
        val ssid = info.ssid?.trim('"')?.takeIf { it.isNotBlank() && it != "<unknown ssid>" }
        return rssi to ssid
    }
}
