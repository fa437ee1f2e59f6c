/*
 * createAllTables builds the four tables in a new file and dropAllTables removes them. onOpen
 * passes the open connection to LotusDatabase.onOpened, and onCreate adds nothing after the tables
 * are made.
 */
package com.mimerel.player.app.data.db

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates and opens the schema of lotus.db for [RoomOpenHelper]: the tables and columns that the
 * DAO statements and cursor readers use.
 */
class LotusDatabaseOpenDelegate(private val database: LotusDatabase) : RoomOpenHelper.Delegate(LotusDatabase.VERSION) {
    /**
     * IF NOT EXISTS leaves an existing table and its rows as they are.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`name` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`name`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `lyrics_cache` (`uri` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`uri`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `loved_tracks` (`uri` TEXT NOT NULL, `added_at` INTEGER NOT NULL, PRIMARY KEY(`uri`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `track_stats` (`uri` TEXT NOT NULL, `play_count` INTEGER NOT NULL, `skip_count` INTEGER NOT NULL, `total_listening_ms` INTEGER NOT NULL, `first_played_at` INTEGER, `last_played_at` INTEGER, PRIMARY KEY(`uri`))")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Drops only the tables named in TABLES, so a new table must be listed there too.
        LotusDatabase.TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(db: SupportSQLiteDatabase) = Unit

    override fun onOpen(db: SupportSQLiteDatabase) = database.onOpened(db)

    /**
     * Every schema is accepted as valid, so the statements above and the entities must be kept in
     * step by hand.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
}
