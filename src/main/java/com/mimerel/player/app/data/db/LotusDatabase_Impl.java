/*
 * Room database implementation for the lotus.db file. It opens the database through a framework
 * SQLite helper, registers the four tables for change tracking and hands out one DAO instance per
 * type. Each DAO getter creates its DAO on first use and caches it in a volatile field. The DAOs
 * keep a reference back to this database for their statements and transactions.
 */
package com.mimerel.player.app.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LotusDatabase_Impl extends LotusDatabase {
    // The four DAO caches start null and are set once under this database's monitor; volatile lets
    // the unlocked first check see a fully built DAO.
    public volatile LovedTrackDao_Impl _lovedTrackDao;

    public volatile LyricsDao_Impl _lyricsDao;

    public volatile PlaylistDao_Impl _playlistDao;

    public volatile TrackStatsDao_Impl _trackStatsDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Flows created over these table names are queried again when writes touch those tables;
        // no shadow tables or views are mapped, so both maps are empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists","lyrics_cache","loved_tracks","track_stats");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The same string is given as both identity hashes that RoomOpenHelper compares with the
        // value stored in the database when it opens it.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new LotusDatabaseOpenDelegate(this), "lotus-schema-5", "lotus-schema-5");
        final Context _context = config.context;
        return new FrameworkSQLiteOpenHelper(_context, "lotus.db", _openCallback);
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {
        // No automatic migrations are declared, so an empty list is returned whatever specs are
        // passed in.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        // Each DAO maps to an empty list, telling Room that none of them needs a type converter.
        final List _noConverters = Collections.EMPTY_LIST;
        _typeConvertersMap.put(PlaylistDao_Impl.class, _noConverters);
        _typeConvertersMap.put(LyricsDao_Impl.class, _noConverters);
        _typeConvertersMap.put(LovedTrackDao_Impl.class, _noConverters);
        _typeConvertersMap.put(TrackStatsDao_Impl.class, _noConverters);
        return _typeConvertersMap;
    }

    @Override
    public final LovedTrackDao_Impl lovedTrackDao() {
        // Fast path without locking; the synchronized block checks for null again, so two threads
        // racing here still end up sharing one DAO.
        if (_lovedTrackDao != null) {
            return _lovedTrackDao;
        } else {
            synchronized(this) {
                if(_lovedTrackDao == null) {
                    _lovedTrackDao = new LovedTrackDao_Impl(this);
                }
                return _lovedTrackDao;
            }
        }
    }

    @Override
    public final LyricsDao_Impl lyricsDao() {
        if (_lyricsDao != null) {
            return _lyricsDao;
        } else {
            synchronized(this) {
                if(_lyricsDao == null) {
                    _lyricsDao = new LyricsDao_Impl(this);
                }
                return _lyricsDao;
            }
        }
    }

    @Override
    public final PlaylistDao_Impl playlistDao() {
        if (_playlistDao != null) {
            return _playlistDao;
        } else {
            synchronized(this) {
                if(_playlistDao == null) {
                    _playlistDao = new PlaylistDao_Impl(this);
                }
                return _playlistDao;
            }
        }
    }

    @Override
    public final TrackStatsDao_Impl trackStatsDao() {
        if (_trackStatsDao != null) {
            return _trackStatsDao;
        } else {
            synchronized(this) {
                if(_trackStatsDao == null) {
                    _trackStatsDao = new TrackStatsDao_Impl(this);
                }
                return _trackStatsDao;
            }
        }
    }
}
