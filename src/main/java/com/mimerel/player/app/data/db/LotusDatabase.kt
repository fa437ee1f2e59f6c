/*
 * The Room database of the four tables, giving out their DAOs. Its TABLES list drives both the
 * deletes of clearAllTables and the drops of the open delegate. VERSION is shared with that
 * delegate.
 */
package com.mimerel.player.app.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [PlaylistEntity::class, LyricsEntity::class, LovedTrackEntity::class, TrackStatsEntity::class],
    version = LotusDatabase.VERSION
)
abstract class LotusDatabase : RoomDatabase() {
    abstract fun lovedTrackDao(): LovedTrackDao
    abstract fun lyricsDao(): LyricsDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun trackStatsDao(): TrackStatsDao

    override fun clearAllTables() {
        // The deletes share one transaction, so either every table is emptied or none is.
        runInTransaction { TABLES.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") } }
    }

    /** Called by the open helper once the file is open, as Room's generated code does. */
    internal fun onOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    companion object {
        /**
         * The open delegate passes this same number to RoomOpenHelper, so both sides always agree
         * on the version.
         */
        const val VERSION = 5
        val TABLES = arrayOf("playlists", "lyrics_cache", "loved_tracks", "track_stats")
    }
}
