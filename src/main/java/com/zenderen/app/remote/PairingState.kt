/*
 * Models device pairing as a closed set of states; only WaitingForClaim carries a code and Failure
 * a reason.
 */
package com.zenderen.app.remote

sealed class PairingState {
    object Idle : PairingState()
    object Generating : PairingState()
    data class WaitingForClaim(val code: String) : PairingState()
    object Success : PairingState()
    data class Failure(val reason: String) : PairingState()
}
