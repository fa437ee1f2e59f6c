/*
 * Runs the two loved-track read queries: classId 0 lists all loved uris for the Flow, and any
 * other id answers whether one uri is loved.
 */
package com.mimerel.player.app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LovedTrackQueryCallable implements Callable {
  // 0 = list of loved uris, otherwise = existence check
  public final int classId;

  public final LovedTrackDao_Impl dao;

  // The bound query to run; classId decides whether call() or finalize() releases it.
  public final RoomSQLiteQuery _statement;

  public LovedTrackQueryCallable(final LovedTrackDao_Impl dao, final RoomSQLiteQuery _statement, final int classId) {
    this.classId = classId;
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  public final Object call() {
    switch (classId) {
      case 0: {
        final Cursor _cursor = DBUtil.query(dao.__db, _statement, false, null);
        final ArrayList _result;
        try {
          _result = new ArrayList(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The query selects only uri, so each row is read from column 0.
            _result.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        return _result;
      }
      default: {
        final LotusDatabase_Impl _db = dao.__db;
        final RoomSQLiteQuery _query = _statement;
        final Cursor _cursor = DBUtil.query(_db, _query, false, null);
        try {
          // An empty cursor maps to false; otherwise any non-zero value, such as the 1 that EXISTS
          // gives for a match, means loved.
          return _cursor.moveToFirst() ? Boolean.valueOf(_cursor.getInt(0) != 0) : Boolean.FALSE;
        } finally {
          _cursor.close();
          _query.release();
        }
      }
    }
  }

  @Override
  public void finalize() throws Throwable {
    switch (classId) {
      // The list query is reused by every Flow emission, so it is released only once this callable
      // is finalized.
      case 0:
        _statement.release();
        return;
      default:
        super.finalize();
        return;
    }
  }
}
