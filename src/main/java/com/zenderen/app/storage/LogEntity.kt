/*
 * Room row for one log entry in the logs table; id stays 0 so Room assigns it on insert.
 */
package com.zenderen.app.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "logs")
data class LogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long,
    val level: LogLevel,
    val category: String,
    val message: String,
)
