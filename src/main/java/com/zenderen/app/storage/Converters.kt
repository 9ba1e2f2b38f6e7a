/*
 * Stores LogLevel and CrashType as their enum names; valueOf throws on an unknown name.
 */
package com.zenderen.app.storage

import androidx.room.TypeConverter
import com.zenderen.app.models.CrashType

class Converters {
    @TypeConverter
    fun fromLogLevel(value: LogLevel): String = value.name

    @TypeConverter
    fun toLogLevel(value: String): LogLevel = LogLevel.valueOf(value)

    @TypeConverter
    fun fromCrashType(value: CrashType): String = value.name

    @TypeConverter
    fun toCrashType(value: String): CrashType = CrashType.valueOf(value)
}
