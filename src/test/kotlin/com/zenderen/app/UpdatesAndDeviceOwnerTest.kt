/*
 * Drives the update pipeline and the Device Owner features through the app's own singletons
 * against a recording MockWebServer under Robolectric. Each test gets a new server whose answers
 * come from a path-keyed route map, and @Before points ConfigStore at it and serves the APK bytes.
 * manifest() publishes /update.json, after which UpdateManager, UpdateCheckWorker and the
 * UPDATE_LAUNCHER command fetch it, download /app.apk, check its SHA-256 and open a
 * PackageInstaller session. The Device Owner tests first show what DeviceOwnerManager refuses,
 * then make the shadow DevicePolicyManager report the admin receiver as owner.
 */
package com.zenderen.app

import android.app.PendingIntent
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.boot.CmsDeviceAdminReceiver
import com.zenderen.app.boot.DeviceOwnerManager
import com.zenderen.app.models.CommandType
import com.zenderen.app.models.RemoteCommand
import com.zenderen.app.remote.CommandExecutor
import com.zenderen.app.storage.ConfigStore
import com.zenderen.app.updates.UpdateCheckResult
import com.zenderen.app.updates.UpdateCheckWorker
import com.zenderen.app.updates.UpdateInstallReceiver
import com.zenderen.app.updates.UpdateInstallResult
import com.zenderen.app.updates.UpdateManager
import java.security.MessageDigest
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpdatesAndDeviceOwnerTest {
    /**
     * Fixed APK bytes: byte i is i*31 cut to 8 bits, so index 9 gives 279, which wraps to 23.
     */
    private val apk = ByteArray(4096) { (it * 31).toByte() }
    /**
     * Lowercase hex digest of 64 characters; Java's formatter prints a negative Byte as its
     * unsigned value, so each byte gives exactly two digits.
     */
    private val apkSha256 = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * Synchronized because MockWebServer dispatches on its own threads while the test thread adds
     * and removes routes.
     */
    private val routes = Collections.synchronizedMap(mutableMapOf<String, MockResponse>())
    private val recorded = Collections.synchronizedList(mutableListOf<RecordedRequest>())
    /**
     * Request paths in arrival order, which lets tests assert both the sequence and the last
     * request.
     */
    private val requests get() = recorded.map { it.path!! }
    /**
     * Any path without a route gets 404, which is how removing a route stands in for a missing
     * manifest or APK.
     */
    private val server = recordingServer(recorded) { routes[it.path!!] ?: MockResponse().setResponseCode(404) }
    /**
     * Getters, not stored values, so each read goes through the current test's application.
     */
    private val installer get() = app.packageManager.packageInstaller
    private val dpm get() = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    @Before
    fun serverAndWorkManager() {
        // Must be set before any update check runs, so the manifest and APK requests reach this
        // server.
        singleton<ConfigStore>().managementServerUrl = server.url("/").toString()
        singleton<ConfigStore>().authToken = "t0k3n"
        // These bytes match apkSha256, so a manifest built with the default checksum verifies.
        routes["/app.apk"] = MockResponse().setBody(Buffer().write(apk))
        // Needed so WorkManager.getInstance(app) resolves for this test's application and its
        // worker factory.
        freshWorkManager()
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * manifest(5) publishes version_name "1.0.5", version_code 5 and this server's /app.apk URL;
     * the install log line "Installing 1.0.5 (5)" echoes both.
     */
    private fun manifest(versionCode: Int, sha256: String = apkSha256) {
        routes["/update.json"] = MockResponse().setBody(
            """{"version_name":"1.0.$versionCode","version_code":$versionCode,"url":"${server.url("/app.apk")}","sha256":"$sha256"}"""
        )
    }

    /**
     * Runs the worker directly, without the WorkManager queue, but through the app's factory so it
     * gets its injected dependencies; get() blocks until the Result is ready.
     */
    private fun runWorker(): ListenableWorker.Result =
        TestListenableWorkerBuilder.from(app, UpdateCheckWorker::class.java)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .build().startWork().get()

    /**
     * Until this runs, the shadow DevicePolicyManager reports no device owner.
     */
    private fun makeDeviceOwner() = shadowOf(dpm).setDeviceOwner(ComponentName(app, CmsDeviceAdminReceiver::class.java))

    @Test
    fun anAvailableUpdateGoesFromTheWorkerToACommittedInstallSession() {
        manifest(versionCode = 5)
        // Goes through the real WorkManager queue, so the worker is built by the configured
        // factory just as in production.
        val request = OneTimeWorkRequest.Builder(UpdateCheckWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
        waitUntil(20_000) { WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
        // Exactly two requests: the manifest, then the APK download.
        assertEquals(listOf("/update.json", "/app.apk"), requests)

        // The system reports the committed session's result through the PendingIntent given to commit().
        val session = installer.allSessions.single()
        // FLAG_NO_CREATE returns only an existing PendingIntent, so this finds one only if the
        // app's commit used the session id as request code with an explicit intent to
        // UpdateInstallReceiver; otherwise it is null and send fails.
        val status = PendingIntent.getBroadcast(
            app, session.sessionId, Intent(app, UpdateInstallReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE,
        )
        // Plays the system's part by reporting STATUS_SUCCESS for the committed session.
        status.send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        // The receiver's log arrives after the broadcast is processed, so the main looper is run
        // until it appears.
        waitUntil { ShadowLog.getLogsForTag("cms.update").any { it.msg == "Update installed" } }
        assertTrue(ShadowLog.getLogsForTag("cms.update").any { it.msg == "Installing 1.0.5 (5)" })
    }

    @Test
    fun onlyAHigherVersionCodeIsAnUpdate() = runBlocking {
        val updates = singleton<UpdateManager>()
        manifest(versionCode = 4)
        // Version code 4 is not an update, and neither is the lower 3 below; only 5 is.
        assertEquals(UpdateCheckResult.UpToDate, updates.checkForUpdate())
        manifest(versionCode = 3)
        assertEquals(UpdateCheckResult.UpToDate, updates.checkForUpdate())
        manifest(versionCode = 5)
        assertEquals(5L, (updates.checkForUpdate() as UpdateCheckResult.Available).manifest.versionCode)
        routes.remove("/update.json")
        // A 404 on the manifest is a Failed result, not UpToDate.
        assertTrue(updates.checkForUpdate() is UpdateCheckResult.Failed)
        // The worker maps a failed check to retry and an up-to-date one to success.
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        manifest(versionCode = 4)
        assertEquals(ListenableWorker.Result.success(), runWorker())
    }

    @Test
    fun aChecksumMismatchOrFailedDownloadInstallsNothing() = runBlocking {
        // 64 zeros are well-formed hex but cannot match the APK's digest.
        manifest(versionCode = 5, sha256 = "0".repeat(64))
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        val updates = singleton<UpdateManager>()
        val available = (updates.checkForUpdate() as UpdateCheckResult.Available).manifest
        // The download succeeds here; only the checksum comparison fails, with this exact message.
        assertEquals(UpdateInstallResult.Failed("Checksum mismatch"), updates.downloadAndInstall(available))
        routes.remove("/app.apk")
        // The checksum is made correct, so the 404 on the APK is the only cause of failure.
        assertTrue(updates.downloadAndInstall(available.copy(sha256 = apkSha256)) is UpdateInstallResult.Failed)
        // Neither failure leaves an install session behind.
        assertTrue(installer.allSessions.isEmpty())
    }

    @Test
    fun updateLauncherCommandInstallsAndIsAcknowledged() = runBlocking {
        manifest(versionCode = 5)
        val uuid = singleton<ConfigStore>().deviceUuid()
        // The ack path is the device UUID plus the command id under /api/devices.
        routes["/api/devices/$uuid/commands/u-1/ack"] = MockResponse().setBody("{}")
        // execute() returns only after the update has been committed and the command acknowledged.
        singleton<CommandExecutor>().execute(RemoteCommand("u-1", CommandType.UPDATE_LAUNCHER, emptyMap(), 0))
        assertEquals(1, installer.allSessions.size)
        assertEquals("/api/devices/$uuid/commands/u-1/ack", requests.last())
    }

    @Test
    fun aPendingInstallAsksTheUserAndFailuresAreLogged() {
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        UpdateInstallReceiver().onReceive(app, Intent()
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
            .putExtra(Intent.EXTRA_INTENT, confirm))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(confirm.action, started.action)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        UpdateInstallReceiver().onReceive(app, Intent()
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_STORAGE)
            .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "no space"))
        assertTrue(ShadowLog.getLogsForTag("cms.update").any { it.msg == "Update install failed (6): no space" })
    }

    @Test
    fun rebootGoesThroughDevicePolicyManagerOnlyAsDeviceOwner() = runBlocking {
        val owner = singleton<DeviceOwnerManager>()
        // Without Device Owner status both calls return false, no wipe reaches the
        // DevicePolicyManager, and each call logs one refusal.
        assertFalse(owner.rebootDevice())
        assertFalse(owner.wipeFullDevice())
        assertEquals(0L, shadowOf(dpm).wipeCalledTimes)
        assertEquals(2, ShadowLog.getLogsForTag("cms.reboot").count { it.msg.contains("not Device Owner") })

        makeDeviceOwner()
        assertTrue(owner.rebootDevice())
        assertTrue(ShadowLog.getLogsForTag("cms.reboot").any { it.msg == "Rebooting device via DevicePolicyManager" })
        // As owner the wipe goes to DevicePolicyManager exactly once.
        assertTrue(owner.wipeFullDevice())
        assertEquals(1L, shadowOf(dpm).wipeCalledTimes)

        val uuid = singleton<ConfigStore>().deviceUuid()
        routes["/api/devices/$uuid/commands/r-1/ack"] = MockResponse().setBody("{}")
        // A REBOOT_DEVICE command ends with its acknowledgement as the last request.
        singleton<CommandExecutor>().execute(RemoteCommand("r-1", CommandType.REBOOT_DEVICE, emptyMap(), 0))
        assertEquals("/api/devices/$uuid/commands/r-1/ack", requests.last())
    }

    @Test
    fun kioskModeAllowListsTheAppAsOwnerAndAdminChangesAreLogged() {
        makeDeviceOwner()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Entering kiosk mode sets the lock-task packages to the app's own package alone and
        // starts lock task on the given activity.
        singleton<DeviceOwnerManager>().enterKioskMode(home)
        val admin = ComponentName(app, CmsDeviceAdminReceiver::class.java)
        assertEquals(listOf(app.packageName), dpm.getLockTaskPackages(admin).toList())
        assertTrue(shadowOf(home).isLockTask)
        singleton<DeviceOwnerManager>().exitKioskMode(home)
        assertFalse(shadowOf(home).isLockTask)

        // Calling onReceive directly runs the Hilt injection and then DeviceAdminReceiver's
        // dispatch by action to the enabled and disabled callbacks.
        CmsDeviceAdminReceiver().onReceive(app, Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED))
        CmsDeviceAdminReceiver().onReceive(app, Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED))
        // These two lines, in this order, are the only ones logged under cms.settings.
        assertEquals(listOf("Device admin enabled", "Device admin disabled"), ShadowLog.getLogsForTag("cms.settings").map { it.msg })
    }
}
