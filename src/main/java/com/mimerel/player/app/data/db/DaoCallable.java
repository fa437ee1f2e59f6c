/*
 * Runs one DAO operation per instance, chosen by classId, when CoroutinesRoom calls call() off the
 * main thread. Write cases take the insert or update/delete statement held by the DAO, run it
 * inside a database transaction and return Unit. Read cases run a RoomSQLiteQuery passed in arg
 * and map the cursor rows to entities. The DAO methods choose the id and the arg type together, so
 * a mismatched pair fails with a ClassCastException at call time.
 */
package com.mimerel.player.app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoCallable implements Callable {
  // Selects the DAO operation; dao and arg are cast according to it
  public final int classId;

  // The DAO whose database and prepared statements the chosen case uses; its class must match
  // classId: 0, 3 and 4 lyrics, 1 and 2 loved tracks, 5 to 7 playlists, and any other id track
  // stats.
  public final Object dao;

  // The operation's input: an entity for inserts, a String key bound to parameter 1 for deletes
  // and the default update, or a RoomSQLiteQuery for the reads 4 and 7.
  public final Object arg;

  public DaoCallable(final int classId, final Object dao, final Object arg) {
    this.classId = classId;
    this.dao = dao;
    this.arg = arg;
  }

  @Override
  public final Object call() {
    switch (classId) {
      case 0: {
        final LyricsDao_Impl impl = (LyricsDao_Impl) dao;
        final LotusDatabase _db = impl.__db;
        // If insert throws, endTransaction runs without setTransactionSuccessful, so the
        // transaction is rolled back and no partial row is kept.
        _db.beginTransaction();
        try {
          impl.__insertionAdapterOfLyricsEntity.insert((LyricsEntity) arg);
          _db.setTransactionSuccessful();
        } finally {
          _db.endTransaction();
        }
        return Unit.INSTANCE;
      }
      case 1: {
        final LovedTrackDao_Impl impl = (LovedTrackDao_Impl) dao;
        final LotusDatabase _db = impl.__db;
        _db.beginTransaction();
        try {
          impl.__insertionAdapterOfLovedTrackEntity.insert((LovedTrackEntity) arg);
          _db.setTransactionSuccessful();
        } finally {
          _db.endTransaction();
        }
        return Unit.INSTANCE;
      }
      case 2: {
        final LovedTrackDao_Impl impl = (LovedTrackDao_Impl) dao;
        final LotusDatabase _db = impl.__db;
        final SharedSQLiteStatement _shared = impl.__preparedStmtOfDeleteByUri;
        // The statement is acquired and bound before the transaction, and the outer finally hands
        // it back even if the delete throws, so the next delete can reuse it.
        final SupportSQLiteStatement _stmt = _shared.acquire();
        _stmt.bindString(1, (String) arg);
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
          } finally {
            _db.endTransaction();
          }
        } finally {
          _shared.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      case 3: {
        final LyricsDao_Impl impl = (LyricsDao_Impl) dao;
        final LotusDatabase _db = impl.__db;
        final SharedSQLiteStatement _shared = impl.__preparedStmtOfDeleteByUri;
        final SupportSQLiteStatement _stmt = _shared.acquire();
        _stmt.bindString(1, (String) arg);
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
          } finally {
            _db.endTransaction();
          }
        } finally {
          _shared.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      case 4: {
        final LotusDatabase_Impl _db = ((LyricsDao_Impl) dao).__db;
        final RoomSQLiteQuery _statement = (RoomSQLiteQuery) arg;
        // At most the first row is read; when the uri has no match the result is null, not an
        // exception.
        final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        final LyricsEntity _result;
        try {
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          if (_cursor.moveToFirst()) {
            final String _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final String _tmpJson = _cursor.getString(_cursorIndexOfJson);
            _result = new LyricsEntity(_tmpUri,_tmpJson);
          } else {
            _result = null;
          }
        } finally {
          _cursor.close();
          _statement.release();
        }
        return _result;
      }
      case 5: {
        final PlaylistDao_Impl impl = (PlaylistDao_Impl) dao;
        final LotusDatabase _db = impl.__db;
        _db.beginTransaction();
        try {
          impl.__insertionAdapterOfPlaylistEntity.insert((PlaylistEntity) arg);
          _db.setTransactionSuccessful();
        } finally {
          _db.endTransaction();
        }
        return Unit.INSTANCE;
      }
      case 6: {
        final PlaylistDao_Impl impl = (PlaylistDao_Impl) dao;
        final LotusDatabase _db = impl.__db;
        final SharedSQLiteStatement _shared = impl.__preparedStmtOfDeleteByName;
        final SupportSQLiteStatement _stmt = _shared.acquire();
        _stmt.bindString(1, (String) arg);
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
          } finally {
            _db.endTransaction();
          }
        } finally {
          _shared.release(_stmt);
        }
        return Unit.INSTANCE;
      }
      case 7: {
        // This runs on each emission of the playlists Flow, so the query in arg is not released
        // here; the Flow may run it again whenever the playlists table changes.
        final Cursor _cursor = DBUtil.query(((PlaylistDao_Impl) dao).__db, (RoomSQLiteQuery) arg, false, null);
        final ArrayList _result;
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          // The list is sized to the row count; an empty table yields an empty list, never null.
          _result = new ArrayList(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpJson = _cursor.getString(_cursorIndexOfJson);
            _result.add(new PlaylistEntity(_tmpName, _tmpJson));
          }
        } finally {
          _cursor.close();
        }
        return _result;
      }
      default: {
        // Any classId not handled above lands here and treats dao as the track stats DAO, binding
        // arg as the only String parameter of its applySkip statement.
        final TrackStatsDao_Impl impl = (TrackStatsDao_Impl) dao;
        final LotusDatabase _db = impl.__db;
        final SharedSQLiteStatement _shared = impl.__preparedStmtOfApplySkip;
        final SupportSQLiteStatement _stmt = _shared.acquire();
        _stmt.bindString(1, (String) arg);
        try {
          _db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
          } finally {
            _db.endTransaction();
          }
        } finally {
          _shared.release(_stmt);
        }
        return Unit.INSTANCE;
      }
    }
  }

  @Override
  public void finalize() throws Throwable {
    // Only the playlists Flow query (id 7) is kept across runs, so it is released when this
    // callable is finalized; the other ids release in call() or hold no query.
    switch (classId) {
      case 7:
        ((RoomSQLiteQuery) arg).release();
        return;
      default:
        super.finalize();
        return;
    }
  }
}
