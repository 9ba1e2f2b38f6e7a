/*
 * Tests of pairing, the remote repository and command execution against a routed MockWebServer.
 * Each response is looked up by request path with the query stripped, unknown paths get 404, and
 * every request is recorded. A test can therefore set routes, run the code under test, and then
 * inspect query strings, bodies, Authorization headers and acknowledgement paths. Most tests first
 * point ConfigStore at the mock server and, where needed, give it a token. The last test runs
 * every command type and checks the acknowledgement statuses, the UI commands on PlayerCommandBus,
 * the activity restarts and the queued log upload.
 */
package com.zenderen.app

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.activities.PairingActivity
import com.zenderen.app.logs.LogUploadWorker
import com.zenderen.app.models.CommandType
import com.zenderen.app.models.HeartbeatPayload
import com.zenderen.app.models.PlayerStatus
import com.zenderen.app.models.RemoteCommand
import com.zenderen.app.remote.CommandExecutor
import com.zenderen.app.remote.HttpException
import com.zenderen.app.remote.PairingManager
import com.zenderen.app.remote.PairingState
import com.zenderen.app.remote.PlayerCommandBus
import com.zenderen.app.remote.PlayerUiCommand
import com.zenderen.app.remote.RemoteRepository
import com.zenderen.app.storage.ConfigStore
import java.net.ServerSocket
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PairingAndCommandsTest {
    /** Answers each path from [routes]; everything it was asked is kept in [requests]. */
    private val routes = Collections.synchronizedMap(mutableMapOf<String, MockResponse>())
    /**
     * Synchronized collections, because the server's threads write while the test thread reads.
     */
    private val requests = Collections.synchronizedList(mutableListOf<RecordedRequest>())
    /**
     * Query strings are stripped before the lookup, so /api/pair/status?device_uuid=… matches the
     * /api/pair/status route.
     */
    private val server = recordingServer(requests) {
        routes[it.path!!.substringBefore('?')] ?: MockResponse().setResponseCode(404)
    }
    /**
     * These are getters, so each access resolves the current singleton rather than one captured at
     * construction.
     */
    private val store get() = singleton<ConfigStore>()
    private val uuid get() = store.deviceUuid()

    @Before
    fun workManager() = freshWorkManager()

    @After
    fun stopServer() = server.shutdown()

    private fun json(body: String) = MockResponse().setBody(body).setHeader("Content-Type", "application/json")

    private fun pairedWithServer() {
        store.managementServerUrl = server.url("/").toString()
        store.authToken = "t0k3n"
    }

    /**
     * Each entry pairs the command id cut from the path with the ack body; for
     * /api/devices/U/commands/c-1/ack the id is c-1. readUtf8 drains the recorded body buffer, so
     * each body can be read only once.
     */
    private fun acks() = requests.filter { it.path!!.endsWith("/ack") }
        .map { it.path!!.substringAfter("/commands/").substringBefore("/ack") to it.body.readUtf8() }

    @Test
    fun operatorPairsTheDeviceThroughTheScreen() {
        routes["/api/pair/init"] = json("""{"pairing_code":"482913","expires_at":1}""")
        routes["/api/pair/status"] = json("""{"paired":false}""")
        val screen = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        val code = screen.findViewById<TextView>(R.id.pairingCode)
        val status = screen.findViewById<TextView>(R.id.pairingStatus)
        // The server field starts with the default management URL.
        assertEquals("https://management.example/", screen.findViewById<TextView>(R.id.serverUrlEditText).text.toString())

        // Spaces around the URL are trimmed before it is stored.
        screen.findViewById<TextView>(R.id.serverUrlEditText).text = " ${server.url("/")} "
        screen.findViewById<View>(R.id.connectButton).performClick()
        assertEquals(server.url("/").toString(), store.managementServerUrl)
        // Two ellipsis characters are shown while init is still pending.
        assertEquals("\u2026\u2026", code.text.toString())
        waitUntil { code.text.toString() == "482913" }
        assertEquals(screen.getString(R.string.pairing_waiting), status.text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.serverUrlEntry).visibility)
        // The first request is init, whose JSON body carries the device UUID.
        assertTrue(requests.first().body.readUtf8().contains("\"device_uuid\":\"$uuid\""))

        routes["/api/pair/status"] = json("""{"paired":true,"token":"s3cret","device_name":"Lobby"}""")
        // Advancing the main looper by five seconds lets the next status poll run, which is now
        // answered with paired and a token.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitUntil { status.text.toString() == screen.getString(R.string.pairing_success) }
        // Polls send the UUID and the code as query parameters.
        assertEquals("/api/pair/status?device_uuid=$uuid&code=482913", requests.last().path)
        assertEquals("s3cret", store.authToken)
        assertTrue(store.currentConfig().paired)
        // The screen closes itself within 1.5 seconds of success.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun unreachableServerShowsTheReasonAndRetryReturnsToUrlEntry() {
        // A freed port, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val screen = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        screen.findViewById<TextView>(R.id.serverUrlEditText).text = "http://localhost:$closedPort/"
        screen.findViewById<View>(R.id.connectButton).performClick()
        val retry = screen.findViewById<View>(R.id.retryButton)
        waitUntil { retry.visibility == View.VISIBLE }
        assertTrue(screen.findViewById<TextView>(R.id.pairingStatus).text.isNotEmpty())
        retry.performClick()
        // Retry hides itself and brings back the URL entry.
        waitUntil { screen.findViewById<View>(R.id.serverUrlEntry).visibility == View.VISIBLE }
        assertEquals(View.GONE, retry.visibility)
    }

    @Test
    fun aCodeNeverClaimedExpires() = runBlocking {
        store.managementServerUrl = server.url("/").toString()
        routes["/api/pair/init"] = json("""{"pairing_code":"111111","expires_at":1}""")
        routes["/api/pair/status"] = json("""{"paired":false}""")
        val manager = singleton<PairingManager>()
        // Three polls one millisecond apart all answer unpaired. One init plus three status
        // requests make the four recorded requests, and the state ends in Failure with no token
        // saved.
        manager.startPairing(maxPolls = 3, pollIntervalMs = 1)
        assertEquals(PairingState.Failure("Pairing code expired before it was claimed"), manager.state.value)
        assertEquals(4, requests.size)
        assertNull(store.authToken)
    }

    @Test
    fun aFetchedCommandIsRunAndAcknowledged() = runBlocking {
        pairedWithServer()
        // The payload value is the string "true", which the executor turns into the boolean
        // setting.
        routes["/api/devices/$uuid/commands"] = json("""[{"id":"c-1","type":"PUSH_CONFIG","payload":{"mixed_content_allowed":"true"},"issued_at":5}]""")
        routes["/api/devices/$uuid/commands/c-1/ack"] = json("{}")
        singleton<RemoteRepository>().fetchPendingCommands().getOrThrow().forEach { singleton<CommandExecutor>().execute(it) }
        assertTrue(store.mixedContentAllowed)
        assertEquals(listOf("c-1" to """{"status":"success"}"""), acks())
        // Every request, fetch and ack alike, carries the stored token as a Bearer header.
        assertTrue(requests.all { it.getHeader("Authorization") == "Bearer t0k3n" })
    }

    @Test
    fun repositorySendsTheBearerAndTreatsErrorsAndEmptyBodiesAsFailures() = runBlocking {
        pairedWithServer()
        val repo = singleton<RemoteRepository>()
        // Only the internet-available field is checked in the body below; the other values just
        // fill the payload.
        val heartbeat = HeartbeatPayload(uuid, 1, 50, 1, 2, 3, 4, 5f, null, null, PlayerStatus.READY, null, "1.0.3", true, null, null, 6, 0)
        routes["/api/devices/$uuid/heartbeat"] = json("""{"has_pending_commands":true}""")
        // has_pending_commands set to true makes the call return true.
        assertTrue(repo.sendHeartbeat(heartbeat).getOrThrow())
        assertEquals("Bearer t0k3n", requests.last().getHeader("Authorization"))
        assertTrue(requests.last().body.readUtf8().contains("\"internet_available\":true"))

        routes["/api/devices/$uuid/heartbeat"] = MockResponse().setResponseCode(500)
        // A 500 fails with an HttpException carrying the code. A 204, which has no body, also
        // fails.
        assertEquals(500, (repo.sendHeartbeat(heartbeat).exceptionOrNull() as HttpException).code)
        routes["/api/devices/$uuid/heartbeat"] = MockResponse().setResponseCode(204)
        assertTrue(repo.sendHeartbeat(heartbeat).isFailure)

        // An unknown type decodes to UNKNOWN and a missing payload to an empty map, instead of
        // failing the whole list.
        routes["/api/devices/$uuid/commands"] = json("""[{"id":"x","type":"SELF_DESTRUCT","issued_at":1}]""")
        assertEquals(listOf(RemoteCommand("x", CommandType.UNKNOWN, emptyMap(), 1)), repo.fetchPendingCommands().getOrThrow())
    }

    @Test
    fun theTokenIsKeptOnlyWhenPairedWithAToken() = runBlocking {
        store.managementServerUrl = server.url("/").toString()
        val repo = singleton<RemoteRepository>()
        // A token sent with paired false is ignored and the call returns false. Paired true
        // without a token returns true but stores nothing. Only paired true with a token stores
        // it.
        routes["/api/pair/status"] = json("""{"paired":false,"token":"early"}""")
        assertFalse(repo.checkPairingStatus("1").getOrThrow())
        routes["/api/pair/status"] = json("""{"paired":true}""")
        assertTrue(repo.checkPairingStatus("1").getOrThrow())
        assertNull(store.authToken)
        routes["/api/pair/status"] = json("""{"paired":true,"token":"kept"}""")
        repo.checkPairingStatus("1")
        assertEquals("kept", store.authToken)
    }

    @Test
    fun eachCommandTypeDoesItsBranchAndIsAcknowledged() {
        pairedWithServer()
        // A 404 for update.json makes UPDATE_LAUNCHER fail.
        routes["/update.json"] = MockResponse().setResponseCode(404)
        val sent = Collections.synchronizedList(mutableListOf<PlayerUiCommand>())
        val bus = singleton<PlayerCommandBus>()
        // UNDISPATCHED on Unconfined subscribes before launch returns, so no command the executor
        // emits is missed, and emissions are collected in the order they happen.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) {
            bus.commands.collect { sent += it }
        }
        val executor = singleton<CommandExecutor>()
        // The command id is the type name, so the ack route and the id read back by acks() are
        // both the type name.
        fun run(type: CommandType, payload: Map<String, String> = emptyMap()) = runBlocking {
            routes["/api/devices/$uuid/commands/$type/ack"] = json("{}")
            executor.execute(RemoteCommand(type.name, type, payload, 0))
        }

        // FACTORY_RESET is run on its own at the end. PUSH_CONFIG runs here with an empty payload
        // and again below with a payload.
        val types = CommandType.values().filter { it != CommandType.FACTORY_RESET }
        types.forEach { run(it) }
        run(CommandType.PUSH_CONFIG, mapOf("mixed_content_allowed" to "true"))
        assertTrue(store.mixedContentAllowed)
        // Only these four are acknowledged with status failed and all others with success. The
        // trailing entry is the second PUSH_CONFIG run.
        val failed = setOf(CommandType.SET_URL, CommandType.REBOOT_DEVICE, CommandType.UPDATE_LAUNCHER, CommandType.UNKNOWN)
        assertEquals(
            types.map { it.name to if (it in failed) "failed" else "success" } + ("PUSH_CONFIG" to "success"),
            acks().map { (id, body) -> id to body.substringAfter("\"status\":\"").substringBefore('"') },
        )

        // Last: it wipes the server URL and token, so its own acknowledgement goes to the default server.
        run(CommandType.FACTORY_RESET)
        // The reset cleared the token and restored the default server URL.
        assertNull(store.authToken)
        assertEquals("https://management.example/", store.managementServerUrl)
        // Nine UI commands in all, expected in the order the commands were run.
        waitUntil { sent.size == 9 }
        collector.cancel()
        assertEquals(
            listOf(
                PlayerUiCommand.Reload, PlayerUiCommand.Reload,
                PlayerUiCommand.ClearData(cache = true, cookies = false, storage = false),
                PlayerUiCommand.ClearData(cache = false, cookies = true, storage = false),
                PlayerUiCommand.ClearData(cache = false, cookies = false, storage = true),
                PlayerUiCommand.ClearData(cache = true, cookies = false, storage = false),
                PlayerUiCommand.TakeScreenshot,
                PlayerUiCommand.RestartWebView,
                PlayerUiCommand.ClearData(cache = true, cookies = true, storage = true),
            ),
            sent,
        )
        // generateSequence stops at the first null, so this drains every activity start recorded
        // on the application.
        val restarts = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Two of the commands restart the app, each into MainActivity as a fresh task.
        assertEquals(2, restarts.size)
        restarts.forEach {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, it.flags)
        }
        // Exactly one log-upload work request was enqueued under the LogUploadWorker tag.
        val uploads = WorkManager.getInstance(app).getWorkInfosByTag(LogUploadWorker::class.java.name).get()
        assertEquals(1, uploads.size)
    }
}
