/*
 * Room database with log and crash tables at schema version 1, using Converters for enum columns.
 */
package com.zenderen.app.storage

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [LogEntity::class, CrashEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun logDao(): LogDao
    abstract fun crashDao(): CrashDao
}
