/*
 * Finds out whether the management server offers a newer build and installs it. checkForUpdate
 * asks RemoteRepository for the manifest and compares its versionCode with the running build. A
 * caller that gets Available passes that manifest to downloadAndInstall, which runs on the IO
 * dispatcher, streams the package into the cache directory, checks its SHA-256 against the
 * manifest and only then calls install. install writes the package into a PackageInstaller session
 * and commits it. The installer reports its outcome later to UpdateInstallReceiver through a
 * PendingIntent, so Started only means that the session was committed.
 */
package com.zenderen.app.updates

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import com.zenderen.app.BuildConfig
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import com.zenderen.app.remote.RemoteRepository
import com.zenderen.app.remote.dto.UpdateManifestDto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Checks the management server's update.json against the installed version, downloads a newer
 * package, verifies its SHA-256 and hands it to the PackageInstaller.
 */
@Singleton
class UpdateManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val remoteRepository: RemoteRepository,
    private val httpClient: OkHttpClient,
    private val logger: Logger,
) {

    suspend fun checkForUpdate(): UpdateCheckResult {
        // A failed fetch returns from checkForUpdate itself, not just from the lambda. The result
        // carries the exception message, or a fixed fallback text when there is none.
        val manifest = remoteRepository.fetchUpdateManifest().getOrElse {
            return UpdateCheckResult.Failed(it.message ?: "Could not fetch the update manifest")
        }
        // The comparison is strictly greater: a manifest at versionCode 43 on a build at 42 gives
        // Available, while 42 on 42, or any older manifest, gives UpToDate.
        return if (manifest.versionCode > BuildConfig.VERSION_CODE) {
            UpdateCheckResult.Available(manifest)
        } else {
            UpdateCheckResult.UpToDate
        }
    }

    suspend fun downloadAndInstall(manifest: UpdateManifestDto): UpdateInstallResult = withContext(Dispatchers.IO) {
        val apk = File(context.cacheDir, "update-${manifest.versionCode}.apk")
        try {
            httpClient.newCall(Request.Builder().url(manifest.url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    return@withContext UpdateInstallResult.Failed("Download failed: HTTP ${response.code}")
                }
                apk.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
            // The digest covers the whole file and is written as two lowercase hex digits per
            // byte, 64 characters in all. The comparison below ignores case, so an upper-case
            // value in the manifest still matches.
            val digest = MessageDigest.getInstance("SHA-256").digest(apk.readBytes())
                .joinToString("") { "%02x".format(it) }
            if (!digest.equals(manifest.sha256, ignoreCase = true)) {
                logger.e(LogCategory.UPDATE, "Checksum mismatch for ${manifest.versionName}: got $digest")
                return@withContext UpdateInstallResult.Failed("Checksum mismatch")
            }
            install(apk)
            logger.i(LogCategory.UPDATE, "Installing ${manifest.versionName} (${manifest.versionCode})")
            UpdateInstallResult.Started
        } catch (e: IOException) {
            logger.e(LogCategory.UPDATE, "Update download or install failed", e)
            UpdateInstallResult.Failed(e.message ?: e.javaClass.simpleName)
        } finally {
            // Runs after success, an early return or an exception alike. By then install has
            // already copied the bytes into the session, so removing the cache file does not
            // affect the commit.
            apk.delete()
        }
    }

    private fun install(apk: File) {
        val installer = context.packageManager.packageInstaller
        // The returned sessionId opens the session below and is also the request code of the
        // status PendingIntent, so each session gets its own broadcast.
        val sessionId = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        )
        installer.openSession(sessionId).use { session ->
            session.openWrite("update.apk", 0, apk.length()).use { out ->
                apk.inputStream().use { it.copyTo(out) }
                // fsync forces the written bytes to storage before the stream closes and the
                // session is committed.
                session.fsync(out)
            }
            // The system fills in the status extras, so the PendingIntent must stay mutable.
            val statusIntent = PendingIntent.getBroadcast(
                context,
                sessionId,
                Intent(context, UpdateInstallReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            session.commit(statusIntent.intentSender)
        }
    }
}
