package com.zenderen.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderen.app.repository.ConfigRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** ViewModel for the main screen. Exposes a single "is a player URL saved?" flag,
 *  derived by observing [ConfigRepository.configFlow] and mapping to a boolean. */
@HiltViewModel
class MainViewModel @Inject constructor(
    configRepository: ConfigRepository,
) : ViewModel() {

    /** True if a non-blank player URL is persisted. */
    val hasPlayerUrl: StateFlow<Boolean> = configRepository.configFlow()
        .map { !it.playerUrl.isNullOrBlank() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = !configRepository.currentConfig().playerUrl.isNullOrBlank())
}
