/*
 * Room row for one recorded crash in the crashes table. The stack trace goes in column
 * stack_trace, and uploaded is false for new rows.
 */
package com.zenderen.app.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenderen.app.models.CrashType

@Entity(tableName = "crashes")
data class CrashEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long,
    val type: CrashType,
    val message: String,
    @ColumnInfo(name = "stack_trace") val stackTrace: String,
    val uploaded: Boolean = false,
)
