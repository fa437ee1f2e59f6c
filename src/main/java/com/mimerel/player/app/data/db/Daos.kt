/*
 * Declares the queries of the four tables of lotus.db; LotusDatabase gives out one implementation
 * of each. Lyrics, loved tracks and stats are keyed by track uri, playlists by name. TrackStatsDao
 * adds two default methods that seed a row before changing its counts.
 */
package com.mimerel.player.app.data.db

import kotlinx.coroutines.flow.Flow

interface LyricsDao {
    suspend fun insert(entity: LyricsEntity)
    suspend fun getByUri(uri: String): LyricsEntity?
    suspend fun deleteByUri(uri: String)
}

interface LovedTrackDao {
    suspend fun insert(entity: LovedTrackEntity)
    suspend fun deleteByUri(uri: String)
    fun getAllUris(): Flow<List<String>>
    suspend fun isLoved(uri: String): Boolean
}

interface PlaylistDao {
    suspend fun insert(entity: PlaylistEntity)
    suspend fun updateJson(name: String, json: String)
    suspend fun deleteByName(name: String)
    fun getAll(): Flow<List<PlaylistEntity>>
}

interface TrackStatsDao {
    suspend fun insertOrIgnore(entity: TrackStatsEntity)
    suspend fun upsert(entity: TrackStatsEntity)
    suspend fun applyPlay(uri: String, now: Long)
    suspend fun applySkip(uri: String)
    suspend fun applyListenedMs(uri: String, ms: Long)
    suspend fun clearAll()
    suspend fun getByUri(uri: String): TrackStatsEntity?
    fun getAll(): Flow<List<TrackStatsEntity>>

    /** Counts a play, creating the track's row first when it has none. */
    suspend fun recordPlay(uri: String, now: Long) {
        // The seed row has no plays, no skips, no listening time and no play dates; it goes in
        // first so that applyPlay has a row even for a uri never played.
        insertOrIgnore(TrackStatsEntity(0, 0, 0L, null, null, uri))
        applyPlay(uri, now)
    }

    /** Adds listened time, creating the track's row first when it has none. */
    suspend fun addListenedMs(uri: String, ms: Long) {
        insertOrIgnore(TrackStatsEntity(0, 0, 0L, null, null, uri))
        applyListenedMs(uri, ms)
    }
}
