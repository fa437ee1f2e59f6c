/*
 * Rows of the four tables, keyed by uri, or by name for playlists. Their column names match the
 * CREATE TABLE statements of LotusDatabaseOpenDelegate, so a renamed field or column has to change
 * in both places.
 */
package com.mimerel.player.app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lyrics_cache")
data class LyricsEntity(
    @PrimaryKey @JvmField val uri: String,
    @JvmField val json: String
)

@Entity(tableName = "loved_tracks")
data class LovedTrackEntity(
    @PrimaryKey @JvmField val uri: String,
    @ColumnInfo(name = "added_at") @JvmField val addedAt: Long
)

@Entity(tableName = "playlists")
data class PlaylistEntity(
    @PrimaryKey @JvmField val name: String,
    @JvmField val json: String
)

/**
 * The first and last play times are nullable, as their columns are, and are null in a freshly
 * seeded row.
 */
@Entity(tableName = "track_stats")
data class TrackStatsEntity(
    @ColumnInfo(name = "play_count") @JvmField val playCount: Int,
    @ColumnInfo(name = "skip_count") @JvmField val skipCount: Int,
    @ColumnInfo(name = "total_listening_ms") @JvmField val totalListeningMs: Long,
    @ColumnInfo(name = "first_played_at") @JvmField val firstPlayedAt: Long?,
    @ColumnInfo(name = "last_played_at") @JvmField val lastPlayedAt: Long?,
    @PrimaryKey @JvmField val uri: String
)
