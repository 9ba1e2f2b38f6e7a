/*
 * Backs the settings screen: streams recent log rows from logDao.recent(200), reports device-owner
 * status, and offers a reset of config and stored logs and crashes plus a full device wipe through
 * DeviceOwnerManager.
 */
package com.zenderen.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderen.app.boot.DeviceOwnerManager
import com.zenderen.app.repository.ConfigRepository
import com.zenderen.app.storage.CrashDao
import com.zenderen.app.storage.LogDao
import com.zenderen.app.storage.LogEntity
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class SettingsViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    private val deviceOwnerManager: DeviceOwnerManager,
    private val logDao: LogDao,
    private val crashDao: CrashDao,
) : ViewModel() {

    fun recentLogs(): Flow<List<LogEntity>> = logDao.recent(200)

    fun isDeviceOwner(): Boolean = deviceOwnerManager.isDeviceOwner()

    /**
     * Clears config, then logs, then crashes inside viewModelScope, and calls onDone only after
     * all three have finished.
     */
    fun factoryResetLauncher(onDone: () -> Unit) {
        viewModelScope.launch {
            configRepository.factoryResetConfig()
            logDao.clear()
            crashDao.clear()
            onDone()
        }
    }

    /** Wipes the entire device. */
    fun fullDeviceReset(): Boolean = deviceOwnerManager.wipeFullDevice()
}
