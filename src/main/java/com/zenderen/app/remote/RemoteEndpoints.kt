package com.zenderen.app.remote

/**
 * Builds absolute URLs for the Remote Control backend by joining the server's base URL with the relative path.
 *
 * Retrofit needs a full URL per call when @Url is used.
 * Pass in the stored server_url and the device uuid each time.
 */
object RemoteEndpoints {

    /**
     * trimEnd strips every trailing slash, so "host//" becomes "host" and each path joins with
     * exactly one slash.
     */
    private fun base(serverUrl: String): String = serverUrl.trimEnd('/')

    fun pairInit(serverUrl: String): String =
        "${base(serverUrl)}/api/pair/init"

    fun pairStatus(serverUrl: String, deviceUuid: String, code: String): String {
        // Query-string is appended so Retrofit treats it as opaque URL bits.
        return "${base(serverUrl)}/api/pair/status?device_uuid=$deviceUuid&code=$code"
    }

    fun heartbeat(serverUrl: String, deviceUuid: String): String =
        "${base(serverUrl)}/api/devices/$deviceUuid/heartbeat"

    fun commands(serverUrl: String, deviceUuid: String): String =
        "${base(serverUrl)}/api/devices/$deviceUuid/commands"

    /**
     * commandId becomes a path segment between "commands" and "ack".
     */
    fun ackCommand(serverUrl: String, deviceUuid: String, commandId: String): String =
        "${base(serverUrl)}/api/devices/$deviceUuid/commands/$commandId/ack"

    fun logs(serverUrl: String, deviceUuid: String): String =
        "${base(serverUrl)}/api/devices/$deviceUuid/logs"

    fun crashes(serverUrl: String, deviceUuid: String): String =
        "${base(serverUrl)}/api/devices/$deviceUuid/crashes"

    fun screenshot(serverUrl: String, deviceUuid: String): String =
        "${base(serverUrl)}/api/devices/$deviceUuid/screenshot"

    /**
     * The only path outside /api; it hangs directly off the server root.
     */
    fun updateManifest(serverUrl: String): String =
        "${base(serverUrl)}/update.json"

    /** Builds the Authorization header value for authenticated calls. */
    fun bearer(token: String?): String = "Bearer ${token ?: ""}"
}
