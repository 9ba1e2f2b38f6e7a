package com.zenderen.app.remote

import com.zenderen.app.BuildConfig
import com.zenderen.app.logs.LogCategory
import com.zenderen.app.logs.Logger
import com.zenderen.app.util.DeviceInfoCollector
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Drives the device side of the pairing flow: registers a pairing code, then polls until it
 * is claimed. Exposes observable [PairingState] so callers can render progress.
 */
@Singleton
class PairingManager @Inject constructor(
    private val remoteRepository: RemoteRepository,
    private val deviceInfoCollector: DeviceInfoCollector,
    private val logger: Logger
) {

    private val _state = MutableStateFlow<PairingState>(PairingState.Idle)
    val state: StateFlow<PairingState> = _state

    /**
     * Registers this device with the server and polls for a claim. Returns once the device is
     * paired, pairing could not be started, or [maxPolls] polls are exhausted.
     */
    suspend fun startPairing(maxPolls: Int = 60, pollIntervalMs: Long = 5000L) {
        _state.value = PairingState.Generating
        val info = deviceInfoCollector.collect()
        val codeResult = remoteRepository.beginPairing(
            manufacturer = info.manufacturer,
            model = info.model,
            androidVersion = info.androidVersion,
            appVersion = BuildConfig.VERSION_NAME
        )
        // The return is non-local, so getOrThrow below only runs on success and cannot throw.
        codeResult.onFailure {
            _state.value = PairingState.Failure(it.message ?: "Could not start pairing")
            return
        }

        val code = codeResult.getOrThrow()
        _state.value = PairingState.WaitingForClaim(code)
        logger.i(LogCategory.PAIRING, "Pairing code $code issued, waiting for claim")

        // The first check waits a full interval. With the defaults that is 60 × 5000 ms, about
        // five minutes, before the code is treated as expired. A maxPolls of 0 fails at once.
        repeat(maxPolls) {
            delay(pollIntervalMs)
            // A failed status request counts as not paired and uses up one poll.
            val paired = remoteRepository.checkPairingStatus(code).getOrNull() ?: false
            if (paired) {
                logger.i(LogCategory.PAIRING, "Device paired successfully")
                _state.value = PairingState.Success
                return
            }
        }
        _state.value = PairingState.Failure("Pairing code expired before it was claimed")
    }

    fun reset() {
        _state.value = PairingState.Idle
    }
}
