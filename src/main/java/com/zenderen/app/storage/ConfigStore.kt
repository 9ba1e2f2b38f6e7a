/*
 * Persists launcher settings, device identity and a salted PIN hash in encrypted
 * SharedPreferences. Each property reads or writes its own key through prefs, and a missing key
 * falls back to a fixed default. Every write uses apply, so the in-memory value changes at once
 * and the disk write happens later. currentConfig assembles a DeviceConfig snapshot from these
 * properties, and configFlow re-emits it whenever any key changes. setPin stores a random salt and
 * the SHA-256 of salt plus PIN, and verifyPin recomputes that hash and compares.
 */
package com.zenderen.app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.zenderen.app.BuildConfig
import com.zenderen.app.models.DeviceConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Encrypted SharedPreferences wrapper. All sensitive values (PIN hash, auth token)
 * are stored using the Android Keystore backed AES-256-GCM master key.
 */
@Singleton
class ConfigStore @Inject constructor(
    @ApplicationContext context: Context,
) {

    /**
     * Keys are encrypted with AES256_SIV, which is deterministic, so the same key name always maps
     * to the same stored entry and lookups work. Values use AES256_GCM.
     */
    private val prefs: SharedPreferences = run {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "cms_launcher_secure_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /**
     * Builds a fresh snapshot on every call. A missing PIN hash or salt falls back to the
     * defaults, and paired is true exactly when an auth token is stored. The first call may
     * write a new device UUID.
     */
    fun currentConfig(): DeviceConfig {
        return DeviceConfig(
            deviceUuid = deviceUuid(),
            playerUrl = playerUrl,
            pinHash = pinHash ?: defaultPinHash(),
            pinSalt = pinSalt ?: DEFAULT_PIN_SALT,
            managementServerUrl = managementServerUrl,
            authToken = authToken,
            heartbeatIntervalSeconds = heartbeatIntervalSeconds,
            mixedContentAllowed = mixedContentAllowed,
            kioskModeEnabled = kioskModeEnabled,
            lastInstalledVersion = lastInstalledVersion,
            paired = authToken != null,
        )
    }

    /**
     * Emits one snapshot on collection, then one per change to any key. awaitClose keeps the flow
     * open until the collector cancels, then unregisters the listener. Changes to keys outside the
     * snapshot, such as crash count or last reload time, rebuild an identical config, which
     * distinctUntilChanged drops when DeviceConfig compares by value.
     */
    fun configFlow(): Flow<DeviceConfig> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            trySend(currentConfig())
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        trySend(currentConfig())
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    // --- Device identity ---------------------------------------------------

    fun deviceUuid(): String {
        // The UUID is generated on first read and persisted, so later calls and clearAll return
        // the same identifier. Because apply updates memory immediately, a call right after sees
        // the stored value.
        var existing = prefs.getString(KEY_DEVICE_UUID, null)
        if (existing == null) {
            existing = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_DEVICE_UUID, existing).apply()
        }
        return existing
    }

    // --- Player configuration ----------------------------------------------

    var playerUrl: String?
        get() = prefs.getString(KEY_PLAYER_URL, null)
        set(value) {
            prefs.edit().putString(KEY_PLAYER_URL, value).apply()
        }

    /**
     * A missing key falls back to the build-time default, so after clearAll the device uses that
     * server again.
     */
    var managementServerUrl: String
        get() = prefs.getString(KEY_MANAGEMENT_SERVER, null) ?: BuildConfig.DEFAULT_MANAGEMENT_SERVER
        set(value) { prefs.edit().putString(KEY_MANAGEMENT_SERVER, value).apply() }

    var authToken: String?
        get() = prefs.getString(KEY_AUTH_TOKEN, null)
        set(value) { prefs.edit().putString(KEY_AUTH_TOKEN, value).apply() }

    /**
     * When their keys are missing, the heartbeat defaults to 60 seconds, kiosk mode to on and
     * mixed content to off.
     */
    var heartbeatIntervalSeconds: Long
        get() = prefs.getLong(KEY_HEARTBEAT_INTERVAL, 60L)
        set(value) { prefs.edit().putLong(KEY_HEARTBEAT_INTERVAL, value).apply() }

    var mixedContentAllowed: Boolean
        get() = prefs.getBoolean(KEY_MIXED_CONTENT, false)
        set(value) { prefs.edit().putBoolean(KEY_MIXED_CONTENT, value).apply() }

    var kioskModeEnabled: Boolean
        get() = prefs.getBoolean(KEY_KIOSK_MODE, true)
        set(value) { prefs.edit().putBoolean(KEY_KIOSK_MODE, value).apply() }

    var lastInstalledVersion: String?
        get() = prefs.getString(KEY_LAST_VERSION, null)
        set(value) { prefs.edit().putString(KEY_LAST_VERSION, value).apply() }

    var crashCount: Int
        get() = prefs.getInt(KEY_CRASH_COUNT, 0)
        set(value) { prefs.edit().putInt(KEY_CRASH_COUNT, value).apply() }

    var lastReloadAt: Long
        get() = prefs.getLong(KEY_LAST_RELOAD, 0L)
        set(value) { prefs.edit().putLong(KEY_LAST_RELOAD, value).apply() }

    // --- PIN ----------------------------------------------------------------

    private var pinHash: String?
        get() = prefs.getString(KEY_PIN_HASH, null)
        set(value) { prefs.edit().putString(KEY_PIN_HASH, value).apply() }

    private var pinSalt: String?
        get() = prefs.getString(KEY_PIN_SALT, null)
        set(value) { prefs.edit().putString(KEY_PIN_SALT, value).apply() }

    /**
     * Before any setPin, both values are missing, so the candidate is hashed with the default salt
     * and compared with the default PIN's hash, and only DEFAULT_PIN passes. After setPin, the
     * stored salt and hash are used.
     */
    fun verifyPin(candidate: String): Boolean {
        val salt = pinSalt ?: DEFAULT_PIN_SALT
        val hash = pinHash ?: defaultPinHash()
        return hashPin(candidate, salt) == hash
    }

    /**
     * Because each change gets a fresh salt, setting the same PIN twice yields different stored
     * hashes.
     */
    fun setPin(newPin: String) {
        val salt = randomSalt()
        pinSalt = salt
        pinHash = hashPin(newPin, salt)
    }

    // --- Maintenance --------------------------------------------------------

    fun clearAll() {
        // The UUID is read before clearing, which also creates one if none exists. Editor.clear()
        // is applied before the editor's puts whatever the call order, so the put restores the
        // UUID in the same commit while every other key, including the PIN salt and hash, returns
        // to its default.
        val keepUuid = deviceUuid()
        prefs.edit().clear().putString(KEY_DEVICE_UUID, keepUuid).apply()
    }

    // --- Helpers ------------------------------------------------------------

    private fun defaultPinHash(): String = hashPin(DEFAULT_PIN, DEFAULT_PIN_SALT)

    /**
     * Hex-encodes the SHA-256 of salt followed by PIN, so 32 digest bytes become 64 lowercase hex
     * characters. %02x formats a negative byte as its unsigned value, so -1 becomes ff.
     */
    private fun hashPin(pin: String, salt: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        return md.digest((salt + pin).toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * 16 random bytes, hex-encoded, give a 32-character salt.
     */
    private fun randomSalt(): String {
        val bytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return bytes.joinToString("") { "%02x".format(it) }
    }

    companion object {
        const val DEFAULT_PIN = "1234"
        private const val DEFAULT_PIN_SALT = "cms-launcher-default-salt"

        private const val KEY_DEVICE_UUID = "device_uuid"
        private const val KEY_PLAYER_URL = "player_url"
        private const val KEY_MANAGEMENT_SERVER = "management_server_url"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_HEARTBEAT_INTERVAL = "heartbeat_interval_seconds"
        private const val KEY_MIXED_CONTENT = "mixed_content_allowed"
        private const val KEY_KIOSK_MODE = "kiosk_mode_enabled"
        private const val KEY_LAST_VERSION = "last_installed_version"
        private const val KEY_CRASH_COUNT = "crash_count"
        private const val KEY_LAST_RELOAD = "last_reload_at"
        private const val KEY_PIN_HASH = "pin_hash"
        private const val KEY_PIN_SALT = "pin_salt"
    }
}
