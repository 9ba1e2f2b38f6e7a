/*
 * Room queries over the logs table, all ordered by timestamp. They insert entries, read and delete
 * the oldest in batches, cap the table size, and expose the newest entries as a Flow that Room
 * re-emits whenever the table changes.
 */
package com.zenderen.app.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * DAO for in-app log entries.
 */
@Dao
interface LogDao {
    @Insert
    suspend fun insert(entry: LogEntity)

    @Query("SELECT * FROM logs ORDER BY timestamp DESC LIMIT :limit")
    fun recent(limit: Int = 500): Flow<List<LogEntity>>

    @Query("SELECT * FROM logs ORDER BY timestamp ASC LIMIT :limit")
    suspend fun oldestBatch(limit: Int = 200): List<LogEntity>

    @Query("DELETE FROM logs WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("DELETE FROM logs")
    suspend fun clear()

    /**
     * Keeps only the keep newest rows and deletes the rest. For example, with 800 rows and keep =
     * 500, the 300 oldest go; with keep = 0, every row goes.
     */
    @Query(
        "DELETE FROM logs WHERE id NOT IN (SELECT id FROM logs ORDER BY " +
            "timestamp DESC LIMIT :keep)",
    )
    suspend fun trimTo(keep: Int)

    @Query("SELECT COUNT(*) FROM logs")
    suspend fun count(): Int
}
