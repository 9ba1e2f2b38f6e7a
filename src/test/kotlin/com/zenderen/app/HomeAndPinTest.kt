/*
 * Robolectric tests for the home screen, the PIN gate and PIN storage. The helpers build a
 * PinActivity with SettingsActivity as its destination and type a PIN into its field before
 * clicking submit, so the tests drive the same path a user does. The UI tests cover enabling the
 * launch button once a player URL exists, the default PIN 1234, rejection of wrong and blank
 * input, and the change-PIN sequence. The last two tests go below the UI: they step PinViewModel
 * directly and check that ConfigStore salts, hashes and resets the PIN.
 */
package com.zenderen.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.zenderen.app.activities.MainActivity
import com.zenderen.app.activities.PinActivity
import com.zenderen.app.activities.PlayerActivity
import com.zenderen.app.activities.SettingsActivity
import com.zenderen.app.repository.ConfigRepository
import com.zenderen.app.storage.ConfigStore
import com.zenderen.app.viewmodel.PinStep
import com.zenderen.app.viewmodel.PinUiEvent
import com.zenderen.app.viewmodel.PinViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeAndPinTest {

    /**
     * changePin sets EXTRA_CHANGE_PIN_MODE. EXTRA_DESTINATION names the activity the gate opens
     * after a correct PIN.
     */
    private fun pinScreen(changePin: Boolean = false): PinActivity {
        val intent = android.content.Intent(app, PinActivity::class.java)
            .putExtra(PinActivity.EXTRA_DESTINATION, SettingsActivity::class.java.name)
            .putExtra(PinActivity.EXTRA_CHANGE_PIN_MODE, changePin)
        return Robolectric.buildActivity(PinActivity::class.java, intent).setup().get()
    }

    private fun PinActivity.enter(pin: String) {
        findViewById<TextView>(R.id.pinEditText).text = pin
        findViewById<View>(R.id.pinSubmit).performClick()
    }

    private fun PinActivity.title() = findViewById<TextView>(R.id.pinTitle).text.toString()
    private fun PinActivity.error() = findViewById<TextView>(R.id.pinError)

    @Test
    fun homeFollowsTheSavedUrlAndOpensPlayerSettingsOrExits() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val launch = home.findViewById<View>(R.id.buttonLaunchPlayer)
        val hint = home.findViewById<View>(R.id.noUrlHint)
        // The test starts with no saved URL, so launch is disabled and the hint is shown.
        assertFalse(launch.isEnabled)
        assertEquals(View.VISIBLE, hint.visibility)

        // The URL is written straight to the store while the activity is running, so the screen
        // has to react to the change without being recreated.
        singleton<ConfigStore>().playerUrl = "https://signage.example/screen"
        waitUntil { launch.isEnabled }
        assertEquals(View.GONE, hint.visibility)

        launch.performClick()
        // Each nextStartedActivity call consumes one recorded intent, so the later checks see only
        // the intents fired by the next clicks.
        assertEquals(PlayerActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.buttonCmsSettings).performClick()
        val pin = shadowOf(home).nextStartedActivity
        assertEquals(PinActivity::class.java.name, pin.component!!.className)
        assertEquals(SettingsActivity::class.java.name, pin.getStringExtra(PinActivity.EXTRA_DESTINATION))
        home.findViewById<View>(R.id.buttonExitApp).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun defaultPinOpensTheDestinationAndClosesTheGate() {
        val gate = pinScreen()
        gate.enter("1234")
        assertEquals(SettingsActivity::class.java.name, shadowOf(gate).nextStartedActivity.component!!.className)
        assertTrue(gate.isFinishing)
    }

    @Test
    fun wrongPinShowsTheErrorAndBlankInputDoesNothing() {
        val gate = pinScreen()
        // Whitespace-only input is ignored: no error appears and the text stays as typed.
        gate.enter("   ")
        assertEquals(View.INVISIBLE, gate.error().visibility)
        assertEquals("   ", gate.findViewById<TextView>(R.id.pinEditText).text.toString())

        gate.enter("9999")
        assertEquals(View.VISIBLE, gate.error().visibility)
        assertEquals(gate.getString(R.string.pin_incorrect), gate.error().text.toString())
        // Null means the wrong PIN started no activity.
        assertNull(shadowOf(gate).nextStartedActivity)
        assertFalse(gate.isFinishing)
    }

    @Test
    fun changePinVerifiesThenAsksTwiceAndStartsOverOnMismatch() {
        val change = pinScreen(changePin = true)
        // The sequence is current PIN 1234, new PIN 5678, a mismatching 5679, then 5678 twice. The
        // mismatch sends the flow back to the new-PIN step, which is why 5678 entered after it
        // shows the confirm title again.
        change.enter("1234")
        assertEquals(change.getString(R.string.pin_new), change.title())
        change.enter("5678")
        assertEquals(change.getString(R.string.pin_confirm), change.title())
        change.enter("5679")
        assertEquals(change.getString(R.string.pin_mismatch), change.error().text.toString())
        change.enter("5678")
        assertEquals(change.getString(R.string.pin_confirm), change.title())
        change.enter("5678")
        assertEquals(change.getString(R.string.pin_saved), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        assertTrue(change.isFinishing)

        // Fresh gates check that the saved PIN really changed: 1234 no longer opens anything and
        // 5678 does.
        val oldPin = pinScreen()
        oldPin.enter("1234")
        assertFalse(oldPin.isFinishing)
        val newPin = pinScreen()
        newPin.enter("5678")
        assertTrue(newPin.isFinishing)
    }

    @Test
    fun pinViewModelStepsThroughTheChangeFlow() {
        val vm = PinViewModel(singleton<ConfigRepository>())
        // A wrong current PIN yields ShowError and leaves the step at VERIFY_CURRENT.
        assertEquals(PinUiEvent.ShowError(R.string.pin_incorrect), vm.submit("0000", isChangeFlow = true))
        assertEquals(PinStep.VERIFY_CURRENT, vm.currentStep())
        assertEquals(PinUiEvent.AdvanceTo(PinStep.ENTER_NEW), vm.submit("1234", isChangeFlow = true))
        assertEquals(PinUiEvent.AdvanceTo(PinStep.CONFIRM_NEW), vm.submit("4321", isChangeFlow = true))
        // Confirming 1111 against 4321 fails and steps back to ENTER_NEW, so 4321 has to be
        // entered twice more.
        assertEquals(PinUiEvent.ShowError(R.string.pin_mismatch), vm.submit("1111", isChangeFlow = true))
        assertEquals(PinStep.ENTER_NEW, vm.currentStep())
        vm.submit("4321", isChangeFlow = true)
        assertEquals(PinUiEvent.PinChangedSuccessfully, vm.submit("4321", isChangeFlow = true))
        // A separate view model built from the shared repository accepts 4321 on the plain gate.
        // This shows the change was persisted, not just held in the first view model.
        assertEquals(PinUiEvent.NavigateToDestination, PinViewModel(singleton()).submit("4321", isChangeFlow = false))
    }

    @Test
    fun pinIsStoredSaltedAndHashedAndFactoryClearKeepsOnlyTheDeviceUuid() {
        val store = singleton<ConfigStore>()
        val uuid = store.deviceUuid()
        val defaultHash = store.currentConfig().pinHash
        // Setting the same PIN twice gives a new salt, and therefore a new hash, each time, while
        // verifyPin still accepts the PIN.
        store.setPin("2468")
        val first = store.currentConfig()
        store.setPin("2468")
        val second = store.currentConfig()
        assertTrue(store.verifyPin("2468"))
        assertFalse(store.verifyPin("1234"))
        assertNotEquals(first.pinSalt, second.pinSalt)
        assertNotEquals(first.pinHash, second.pinHash)
        // The hash is 64 characters long and does not contain the plain PIN.
        assertEquals(64, second.pinHash.length)
        assertFalse(second.pinHash.contains("2468"))

        store.playerUrl = "https://signage.example/"
        store.authToken = "token"
        store.managementServerUrl = "http://127.0.0.1:9/"
        // clearAll keeps only the device UUID. The URL and token become null, pairing is dropped,
        // and the server URL and PIN fall back to their defaults, with the same hash the default
        // PIN had before any change.
        store.clearAll()
        val cleared = store.currentConfig()
        assertEquals(uuid, cleared.deviceUuid)
        assertNull(cleared.playerUrl)
        assertNull(cleared.authToken)
        assertFalse(cleared.paired)
        assertEquals("https://management.example/", cleared.managementServerUrl)
        assertEquals(defaultHash, cleared.pinHash)
        assertTrue(store.verifyPin("1234"))
    }
}
