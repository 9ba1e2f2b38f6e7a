/*
 * Application class that gives WorkManager a Hilt-backed worker factory, so workers can receive
 * injected dependencies, and installs the crash handler at startup.
 */
package com.zenderen.app

import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.zenderen.app.crash.CmsCrashHandler
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class ZendeRenApp : Hilt_ZendeRenApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var crashHandler: CmsCrashHandler

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(if (BuildConfig.DEBUG) Log.DEBUG else Log.ERROR)
            .build()

    override fun onCreate() {
        super.onCreate()
        // Called after super.onCreate(), which performs the Hilt field injection; reading
        // crashHandler before that would throw on the uninitialized lateinit.
        crashHandler.install()
    }
}
