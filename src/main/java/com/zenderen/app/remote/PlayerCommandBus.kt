/*
 * Fans backend UI commands out to in-process collectors through a shared flow with no replay.
 * Commands sent while nobody is collecting are dropped, and collectors that subscribe later do not
 * see earlier ones.
 */
package com.zenderen.app.remote

import com.zenderen.app.di.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * In-process pub/sub bus for UI-level commands from the backend.
 */
@Singleton
class PlayerCommandBus @Inject constructor(
    @ApplicationScope private val scope: CoroutineScope,
) {
    // replay = 0, extraBufferCapacity = 8
    private val _commands = MutableSharedFlow<PlayerUiCommand>(extraBufferCapacity = 8)
    val commands: SharedFlow<PlayerUiCommand> = _commands

    fun send(command: PlayerUiCommand) {
        // Emission runs in a coroutine launched on the application scope, so send returns at once
        // and never suspends its caller.
        scope.launch { _commands.emit(command) }
    }
}
