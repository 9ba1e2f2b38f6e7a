/*
 * Robolectric start-up check. It confirms that the manifest-declared application is ZendeRenApp
 * and has installed its own crash handler. It also confirms that a fully set-up MainActivity shows
 * three visible buttons with the expected labels.
 */
package com.zenderen.app

import android.view.View
import com.google.android.material.button.MaterialButton
import com.zenderen.app.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsFromItsManifestAndHomeShowsItsThreeButtons() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ZendeRenApp)
        // Identity comparison: the default handler must be the very instance the application
        // exposes.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() === (app as ZendeRenApp).crashHandler)

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Labels are read in this order, so the expected list also checks which id carries which
        // text.
        val labels = listOf(R.id.buttonLaunchPlayer, R.id.buttonCmsSettings, R.id.buttonExitApp).map {
            home.findViewById<MaterialButton>(it).also { b -> assertEquals(View.VISIBLE, b.visibility) }.text.toString()
        }
        assertEquals(listOf("Launch player", "CMS settings", "Exit"), labels)
    }
}
