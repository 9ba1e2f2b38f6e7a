/*
 * Lists the four player states that heartbeat payloads report.
 */
package com.zenderen.app.models

enum class PlayerStatus {
    LOADING,
    READY,
    ERROR,
    OFFLINE
}
