/*
 * Room access to the crashes table: insert, observe newest first, count, mark uploaded and delete
 * all.
 */
package com.zenderen.app.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CrashDao {

    @Insert
    suspend fun insert(crash: CrashEntity): Long

    @Query("SELECT * FROM crashes ORDER BY timestamp DESC")
    fun all(): Flow<List<CrashEntity>>

    /**
     * Returns the oldest crashes not yet uploaded, at most limit rows, so their ids can go to
     * markUploaded.
     */
    @Query("SELECT * FROM crashes WHERE uploaded = 0 ORDER BY timestamp ASC LIMIT :limit")
    suspend fun pendingUpload(limit: Int = 50): List<CrashEntity>

    @Query("SELECT COUNT(*) FROM crashes")
    suspend fun count(): Int

    @Query("UPDATE crashes SET uploaded = 1 WHERE id IN (:ids)")
    suspend fun markUploaded(ids: List<Long>)

    @Query("DELETE FROM crashes")
    suspend fun clear()
}
