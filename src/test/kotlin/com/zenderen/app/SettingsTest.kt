/*
 * Checks the settings screens under Robolectric by clicking SettingsActivity's buttons and reading
 * the started intents and the dialogs shown. The tests write directly to the app's ConfigStore and
 * Room database through the component singletons, using runBlocking for the DAO calls. Because
 * confirmations and their work finish asynchronously, latestDialog and the assertions wait with
 * waitUntil. Device Owner state is set on the shadow DevicePolicyManager before the activity is
 * built, because the screen reads it when it is created.
 */
package com.zenderen.app

import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenderen.app.activities.DeviceInfoActivity
import com.zenderen.app.activities.InstallUrlActivity
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.activities.PairingActivity
import com.zenderen.app.activities.SettingsActivity
import com.zenderen.app.boot.CmsDeviceAdminReceiver
import com.zenderen.app.models.CrashType
import com.zenderen.app.storage.AppDatabase
import com.zenderen.app.storage.ConfigStore
import com.zenderen.app.storage.CrashEntity
import com.zenderen.app.storage.LogEntity
import com.zenderen.app.storage.LogLevel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Each call builds and sets up a new SettingsActivity.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Waits until the newest dialog is actually showing, because dialogs appear after asynchronous
     * work. A dismissed dialog does not satisfy the wait.
     */
    private fun latestDialog(): AlertDialog {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun Dialog.message() = findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Must run before settings(), so that the activity sees the device as owned when it decides
     * whether the full reset button is enabled.
     */
    private fun makeDeviceOwner() {
        val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        shadowOf(dpm).setDeviceOwner(ComponentName(app, CmsDeviceAdminReceiver::class.java))
    }

    @Test
    fun menuOpensInstallUrlPairingAndDeviceInfo() {
        val menu = settings()
        for ((button, screen) in listOf(
            R.id.buttonInstallUrl to InstallUrlActivity::class.java,
            R.id.buttonPairing to PairingActivity::class.java,
            R.id.buttonDeviceInfo to DeviceInfoActivity::class.java,
        )) {
            menu.click(button)
            // nextStartedActivity consumes each intent, so each button is checked against exactly
            // the intent its own click produced.
            assertEquals(screen.name, shadowOf(menu).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun viewLogsShowsTheNewestRowsOrSaysThereAreNone() {
        val menu = settings()
        menu.click(R.id.buttonViewLogs)
        // With an empty log table, the dialog shows a fixed message instead of rows.
        assertEquals("No log entries yet.", latestDialog().message())
        latestDialog().dismiss()

        val logs = singleton<AppDatabase>().logDao()
        runBlocking {
            logs.insert(LogEntity(timestamp = 1_000, level = LogLevel.INFO, category = "boot", message = "older"))
            logs.insert(LogEntity(timestamp = 2_000, level = LogLevel.ERROR, category = "crash", message = "newer"))
        }
        menu.click(R.id.buttonViewLogs)
        // Rows are listed newest first as "[LEVEL] category: message", so the row at timestamp
        // 2,000 comes before the row at 1,000.
        assertEquals("[ERROR] crash: newer\n[INFO] boot: older", latestDialog().message())
    }

    @Test
    fun factoryResetClearsConfigLogsAndCrashesButKeepsTheUuid() {
        val store = singleton<ConfigStore>()
        val uuid = store.deviceUuid()
        store.playerUrl = "https://signage.example/"
        store.managementServerUrl = "http://127.0.0.1:9/"
        store.authToken = "token"
        store.setPin("2468")
        val db = singleton<AppDatabase>()
        runBlocking {
            db.logDao().insert(LogEntity(timestamp = 1, level = LogLevel.INFO, category = "boot", message = "before reset"))
            db.crashDao().insert(CrashEntity(timestamp = 1, type = CrashType.JAVA_EXCEPTION, message = "boom", stackTrace = "at x"))
        }

        val menu = settings()
        menu.click(R.id.buttonFactoryReset)
        // Confirming the reset restarts MainActivity in a new, cleared task once the reset work
        // has finished, which the test waits for.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var home: Intent? = null
        waitUntil { shadowOf(menu).nextStartedActivity?.also { home = it } != null }

        assertEquals(MainActivity::class.java.name, home!!.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home!!.flags)
        val config = store.currentConfig()
        // The device UUID survives the reset. The URLs, token and PIN go back to their defaults,
        // so the default PIN "1234" verifies again.
        assertEquals(uuid, config.deviceUuid)
        assertNull(config.playerUrl)
        assertNull(config.authToken)
        assertEquals("https://management.example/", config.managementServerUrl)
        assertTrue(store.verifyPin("1234"))
        runBlocking {
            // Looks for the old row by its message rather than expecting an empty table, so rows
            // logged after the reset do not fail the check.
            assertTrue(db.logDao().oldestBatch(500).none { it.message == "before reset" })
            assertEquals(0, db.crashDao().count())
        }
    }

    @Test
    fun fullDeviceResetIsDisabledUnlessDeviceOwner() {
        assertFalse(settings().findViewById<View>(R.id.buttonFullDeviceReset).isEnabled)
    }

    @Test
    fun fullDeviceResetAsDeviceOwnerWipesThroughDevicePolicyManager() {
        makeDeviceOwner()
        val menu = settings()
        // As Device Owner the button is enabled, and confirming it must call wipe on
        // DevicePolicyManager exactly once.
        assertTrue(menu.findViewById<View>(R.id.buttonFullDeviceReset).isEnabled)
        menu.click(R.id.buttonFullDeviceReset)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        waitUntil { shadowOf(dpm).wipeCalledTimes == 1L }
    }

    @Test
    fun deviceInfoShowsTheCollectorsValuesUnderTheirLabels() {
        singleton<ConfigStore>().playerUrl = "https://signage.example/a"
        val screen = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        val text = screen.findViewById<TextView>(R.id.deviceInfoText).text.toString()
        val uuid = singleton<ConfigStore>().deviceUuid()
        // The labels are padded so that the values line up; each expected line must appear in the
        // text exactly, spacing included.
        for (line in listOf(
            "Device UUID:      $uuid",
            "Launcher Version: 1.0.3 (4)",
            "Android Version:  ${android.os.Build.VERSION.RELEASE} (API 35)",
            "Model:            ${android.os.Build.MODEL}",
            "Player URL:       https://signage.example/a",
            "Device Owner:     false",
        )) assertTrue("$line in\n$text", text.contains(line))
    }
}
