/*
 * Prepares and runs the single-row INSERT statements of the four tables, with classId choosing
 * both the SQL text and how an entity's fields are bound. insert() acquires the compiled statement
 * from SharedSQLiteStatement, binds the entity, executes it and releases it, so each instance
 * reuses one compiled statement across calls. DaoCallable wraps each insert in a transaction.
 */
package com.mimerel.player.app.data.db;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InsertStatement extends SharedSQLiteStatement {
  // 0 = lyrics_cache, 1 = loved_tracks, 2 = playlists,
  // 3 = track_stats (ignore on conflict), otherwise = track_stats (replace)
  public final int classId;

  public InsertStatement(final LotusDatabase db, final int classId) {
    super(db);
    this.classId = classId;
  }

  // Binding positions follow the column order in createQuery(): for track stats, uri, play count,
  // skip count and listening time go to 1 through 4, and the nullable first and last play times to
  // 5 and 6.
  public final void bind(final SupportSQLiteStatement statement, final Object o) {
    switch (classId) {
      case 0: {
        final LyricsEntity entity = (LyricsEntity) o;
        statement.bindString(1, entity.uri);
        statement.bindString(2, entity.json);
        return;
      }
      case 1: {
        final LovedTrackEntity entity = (LovedTrackEntity) o;
        statement.bindString(1, entity.uri);
        statement.bindLong(2, entity.addedAt);
        return;
      }
      case 2: {
        final PlaylistEntity entity = (PlaylistEntity) o;
        statement.bindString(1, entity.name);
        statement.bindString(2, entity.json);
        return;
      }
      case 3: {
        final TrackStatsEntity entity = (TrackStatsEntity) o;
        statement.bindString(1, entity.uri);
        statement.bindLong(2, entity.playCount);
        statement.bindLong(3, entity.skipCount);
        statement.bindLong(4, entity.totalListeningMs);
        final Long firstPlayedAt = entity.firstPlayedAt;
        // A null timestamp is bound as SQL NULL; unboxing it into bindLong would throw a
        // NullPointerException.
        if (firstPlayedAt == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, firstPlayedAt);
        }
        final Long lastPlayedAt = entity.lastPlayedAt;
        if (lastPlayedAt == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, lastPlayedAt);
        }
        return;
      }
      default: {
        final TrackStatsEntity entity = (TrackStatsEntity) o;
        statement.bindString(1, entity.uri);
        statement.bindLong(2, entity.playCount);
        statement.bindLong(3, entity.skipCount);
        statement.bindLong(4, entity.totalListeningMs);
        final Long firstPlayedAt = entity.firstPlayedAt;
        if (firstPlayedAt == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, firstPlayedAt);
        }
        final Long lastPlayedAt = entity.lastPlayedAt;
        if (lastPlayedAt == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, lastPlayedAt);
        }
        return;
      }
    }
  }

  @Override
  public final String createQuery() {
    switch (classId) {
      case 0:
        return "INSERT OR REPLACE INTO `lyrics_cache` (`uri`,`json`) VALUES (?,?)";
      case 1:
        // OR IGNORE leaves an existing row as it is on a constraint clash, so loving a track again
        // keeps its first added_at. The lyrics and playlist inserts use OR REPLACE and overwrite
        // the row instead.
        return "INSERT OR IGNORE INTO `loved_tracks` (`uri`,`added_at`) VALUES (?,?)";
      case 2:
        return "INSERT OR REPLACE INTO `playlists` (`name`,`json`) VALUES (?,?)";
      case 3:
        return "INSERT OR IGNORE INTO `track_stats` (`uri`,`play_count`,`skip_count`,`total_listening_ms`,`first_played_at`,`last_played_at`) VALUES (?,?,?,?,?,?)";
      default:
        return "INSERT OR REPLACE INTO `track_stats` (`uri`,`play_count`,`skip_count`,`total_listening_ms`,`first_played_at`,`last_played_at`) VALUES (?,?,?,?,?,?)";
    }
  }

  public final void insert(final Object o) {
    final SupportSQLiteStatement statement = acquire();
    try {
      bind(statement, o);
      // The release in finally runs even when executeInsert throws, so the shared statement is not
      // left checked out.
      statement.executeInsert();
    } finally {
      release(statement);
    }
  }
}
