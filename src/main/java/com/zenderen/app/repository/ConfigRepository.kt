/*
 * Gives the rest of the app one entry point to launcher configuration, passing reads, observation
 * and most writes straight to ConfigStore. Only the player URL goes through UrlValidator before it
 * is stored. PIN, management server and reset changes are logged, while kiosk, mixed-content and
 * reload-time writes happen without a log entry.
 */
package com.zenderen.app.repository

import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import com.zenderen.app.models.DeviceConfig
import com.zenderen.app.network.UrlValidationResult
import com.zenderen.app.network.UrlValidator
import com.zenderen.app.storage.ConfigStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Access to mutable launcher configuration. Wraps [ConfigStore]
 * and [UrlValidator].
 */
@Singleton
class ConfigRepository @Inject constructor(
    private val configStore: ConfigStore,
    private val urlValidator: UrlValidator,
    private val logger: Logger,
) {

    fun configFlow(): Flow<DeviceConfig> = configStore.configFlow()

    fun currentConfig(): DeviceConfig = configStore.currentConfig()

    fun deviceUuid(): String = configStore.deviceUuid()

    /**
     * Validate and persist a new player URL. On rejection the failure carries a
     * [UrlValidationException] holding the [UrlValidationResult].
     */
    suspend fun installPlayerUrl(rawUrl: String): Result<Unit> {
        // The raw input is validated, but its trimmed form is what gets stored and logged, so
        // surrounding whitespace never reaches storage. Any result other than Valid becomes a
        // failed Result, and nothing is written.
        return when (val validation = urlValidator.validate(rawUrl)) {
            UrlValidationResult.Valid -> {
                configStore.playerUrl = rawUrl.trim()
                logger.i(LogCategory.URL_CHANGE, "Player URL set to ${rawUrl.trim()}")
                Result.success(Unit)
            }
            else -> {
                logger.w(LogCategory.URL_CHANGE, "Rejected URL '$rawUrl': $validation")
                Result.failure(UrlValidationException(validation))
            }
        }
    }

    fun verifyPin(candidate: String): Boolean = configStore.verifyPin(candidate)

    fun setPin(newPin: String) {
        configStore.setPin(newPin)
        logger.i(LogCategory.SETTINGS, "PIN changed")
    }

    fun setManagementServerUrl(url: String) {
        configStore.managementServerUrl = url
        logger.i(LogCategory.SETTINGS, "Management server set to $url")
    }

    fun setKioskModeEnabled(enabled: Boolean) {
        configStore.kioskModeEnabled = enabled
    }

    fun setMixedContentAllowed(enabled: Boolean) {
        configStore.mixedContentAllowed = enabled
    }

    fun markReloaded() {
        // This uses wall-clock milliseconds, not monotonic time, so a change to the device clock
        // shifts the stamp.
        configStore.lastReloadAt = System.currentTimeMillis()
    }

    /**
     * Erase app-specific configuration (URLs, settings, tokens) but keep the
     * device UUID.
     */
    fun factoryResetConfig() {
        // After the reset, every getter falls back to its default, including the default PIN.
        configStore.clearAll()
        logger.i(LogCategory.SETTINGS, "Launcher configuration reset to factory defaults")
    }
}
