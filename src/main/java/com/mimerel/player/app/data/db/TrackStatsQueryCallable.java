/*
 * Reads rows of track_stats into TrackStatsEntity objects for the queries of TrackStatsDao_Impl.
 * classId 0 returns the first matching row or null and releases its query straight after, as
 * getByUri needs; the other branches build a list of every row and keep the query so a Flow can
 * rerun the callable, and variants 1 and 2 release it from finalize instead. Each branch resolves
 * the six column indexes by name, copies each row field by field, and closes the cursor in a
 * finally block.
 */
package com.mimerel.player.app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TrackStatsQueryCallable implements Callable<Object> {
   /**
    * Pooled query whose release depends on classId: call frees it for variant 0, and finalize
    * frees it for 1 and 2, so the caller must not release it itself.
    */
   public final RoomSQLiteQuery statement;

   public final TrackStatsDao_Impl dao;

   public final int classId;

   public TrackStatsQueryCallable(TrackStatsDao_Impl dao, RoomSQLiteQuery statement, int classId) {
      this.classId = classId;
      this.dao = dao;
      this.statement = statement;
   }

   @Override
   public void finalize() throws Throwable {
      // Variant 0 has already released its query in call, so only the list variants release here,
      // once the callable is unreachable, which for a Flow means no more reruns can happen.
      switch (classId) {
         case 1:
            this.statement.release();
            break;
         case 2:
            this.statement.release();
            break;
         default:
            super.finalize();
      }
   }

   @Override
   public Object call() {
      switch (classId) {
         case 0: {
            LotusDatabase_Impl _db = this.dao.__db;
            RoomSQLiteQuery _statement = this.statement;
            // false and null skip copying the cursor and supply no cancellation signal.
            final Cursor _cursor = DBUtil.query(_db, _statement, false, null);

            TrackStatsEntity result;
            try {
               // Looking up every column by name first throws IllegalArgumentException if one is
               // missing, before any row is touched; the indexes are then reused for each field.
               final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
               final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
               final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
               final int _cursorIndexOfTotalListeningMs = CursorUtil.getColumnIndexOrThrow(_cursor, "total_listening_ms");
               final int _cursorIndexOfFirstPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_played_at");
               final int _cursorIndexOfLastPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played_at");
               TrackStatsEntity entity;
               // Only the first row is read; with no row for the uri the result is null, not an
               // exception.
               if (_cursor.moveToFirst()) {
                  final String _tmpUri;
                  _tmpUri = _cursor.getString(_cursorIndexOfUri);
                  final int _tmpPlayCount;
                  _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                  final int _tmpSkipCount;
                  _tmpSkipCount = _cursor.getInt(_cursorIndexOfSkipCount);
                  final long _tmpTotalListeningMs;
                  _tmpTotalListeningMs = _cursor.getLong(_cursorIndexOfTotalListeningMs);
                  final Long _tmpFirstPlayedAt;
                  // getLong cannot signal SQL NULL, so isNull is checked first to keep an absent
                  // timestamp null instead of turning it into a number.
                  if (_cursor.isNull(_cursorIndexOfFirstPlayedAt)) {
                     _tmpFirstPlayedAt = null;
                  } else {
                     _tmpFirstPlayedAt = _cursor.getLong(_cursorIndexOfFirstPlayedAt);
                  }

                  final Long _tmpLastPlayedAt;
                  if (_cursor.isNull(_cursorIndexOfLastPlayedAt)) {
                     _tmpLastPlayedAt = null;
                  } else {
                     _tmpLastPlayedAt = _cursor.getLong(_cursorIndexOfLastPlayedAt);
                  }

                  // The constructor takes uri last, after the counts, the total and both
                  // timestamps, so its argument order differs from the column order above.
                  entity = new TrackStatsEntity(_tmpPlayCount, _tmpSkipCount, _tmpTotalListeningMs, _tmpFirstPlayedAt, _tmpLastPlayedAt, _tmpUri);
               } else {
                  entity = null;
               }

               result = entity;
            } finally {
               _cursor.close();
               // Releasing here returns the pooled query right after one use, which is why
               // finalize skips variant 0; an instance of this variant is good for a single call.
               _statement.release();
            }

            return result;
         }
         case 1: {
            // Same mapping as variant 0 but over all rows; the query is kept so the Flow can run
            // this again.
            final Cursor _cursor = DBUtil.query(this.dao.__db, this.statement, false, null);

            ArrayList result;
            try {
               final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
               final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
               final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
               final int _cursorIndexOfTotalListeningMs = CursorUtil.getColumnIndexOrThrow(_cursor, "total_listening_ms");
               final int _cursorIndexOfFirstPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_played_at");
               final int _cursorIndexOfLastPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played_at");
               // getCount sizes the list up front: three rows give a list of three entities, and
               // zero rows give an empty list rather than null.
               final ArrayList list = new ArrayList(_cursor.getCount());

               // moveToNext starts before the first row, so the loop visits each row once and
               // stops when it returns false.
               while(_cursor.moveToNext()) {
                  final String _tmpUri;
                  _tmpUri = _cursor.getString(_cursorIndexOfUri);
                  final int _tmpPlayCount;
                  _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                  final int _tmpSkipCount;
                  _tmpSkipCount = _cursor.getInt(_cursorIndexOfSkipCount);
                  final long _tmpTotalListeningMs;
                  _tmpTotalListeningMs = _cursor.getLong(_cursorIndexOfTotalListeningMs);
                  final Long _tmpFirstPlayedAt;
                  if (_cursor.isNull(_cursorIndexOfFirstPlayedAt)) {
                     _tmpFirstPlayedAt = null;
                  } else {
                     _tmpFirstPlayedAt = _cursor.getLong(_cursorIndexOfFirstPlayedAt);
                  }

                  final Long _tmpLastPlayedAt;
                  if (_cursor.isNull(_cursorIndexOfLastPlayedAt)) {
                     _tmpLastPlayedAt = null;
                  } else {
                     _tmpLastPlayedAt = _cursor.getLong(_cursorIndexOfLastPlayedAt);
                  }

                  list.add(new TrackStatsEntity(_tmpPlayCount, _tmpSkipCount, _tmpTotalListeningMs, _tmpFirstPlayedAt, _tmpLastPlayedAt, _tmpUri));
               }

               result = list;
            } finally {
               // Only the cursor is closed; the query is kept for later runs and released in
               // finalize.
               _cursor.close();
            }

            return result;
         }
         default: {
            // Any classId other than 0 and 1 lands here and reads every row exactly as variant 1
            // does; of these values, only 2 gets its query released in finalize.
            final Cursor _cursor = DBUtil.query(this.dao.__db, this.statement, false, null);

            ArrayList result;
            try {
               final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
               final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
               final int _cursorIndexOfSkipCount = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_count");
               final int _cursorIndexOfTotalListeningMs = CursorUtil.getColumnIndexOrThrow(_cursor, "total_listening_ms");
               final int _cursorIndexOfFirstPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_played_at");
               final int _cursorIndexOfLastPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played_at");
               final ArrayList list = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  final String _tmpUri;
                  _tmpUri = _cursor.getString(_cursorIndexOfUri);
                  final int _tmpPlayCount;
                  _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                  final int _tmpSkipCount;
                  _tmpSkipCount = _cursor.getInt(_cursorIndexOfSkipCount);
                  final long _tmpTotalListeningMs;
                  _tmpTotalListeningMs = _cursor.getLong(_cursorIndexOfTotalListeningMs);
                  final Long _tmpFirstPlayedAt;
                  if (_cursor.isNull(_cursorIndexOfFirstPlayedAt)) {
                     _tmpFirstPlayedAt = null;
                  } else {
                     _tmpFirstPlayedAt = _cursor.getLong(_cursorIndexOfFirstPlayedAt);
                  }

                  final Long _tmpLastPlayedAt;
                  if (_cursor.isNull(_cursorIndexOfLastPlayedAt)) {
                     _tmpLastPlayedAt = null;
                  } else {
                     _tmpLastPlayedAt = _cursor.getLong(_cursorIndexOfLastPlayedAt);
                  }

                  list.add(new TrackStatsEntity(_tmpPlayCount, _tmpSkipCount, _tmpTotalListeningMs, _tmpFirstPlayedAt, _tmpLastPlayedAt, _tmpUri));
               }

               result = list;
            } finally {
               // As in variant 1, the query outlives this call.
               _cursor.close();
            }

            return result;
         }
      }
   }
}
