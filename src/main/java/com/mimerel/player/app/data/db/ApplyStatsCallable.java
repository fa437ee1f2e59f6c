/*
 * Runs one of two shared update-or-delete statements of TrackStatsDao_Impl for a single track uri,
 * chosen by classId: 0 runs the applyPlay statement, and any other value runs the applyListenedMs
 * statement. Each call acquires the shared statement, binds it, executes it inside a database
 * transaction, hands it back, and returns Unit to the Kotlin caller.
 */
package com.mimerel.player.app.data.db;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ApplyStatsCallable implements Callable {
   public final String uri;

   public final TrackStatsDao_Impl dao;

   /**
    * Holds a timestamp for variant 0, but applyListenedMs passes its listened milliseconds here
    * for variant 1.
    */
   public final long now;

   public final int classId;

   public ApplyStatsCallable(int classId, long now, TrackStatsDao_Impl dao, String uri) {
      this.classId = classId;
      this.dao = dao;
      this.now = now;
      this.uri = uri;
   }

   @Override
   public final Object call() {
      switch (classId) {
         case 0: {
            LotusDatabase _db = this.dao.__db;
            SharedSQLiteStatement _stmt = this.dao.__preparedStmtOfApplyPlay;
            final SupportSQLiteStatement _stmtAcquired = _stmt.acquire();
            // The same value fills placeholders 1 and 2, so applyPlay(uri, 1000) binds 1000, 1000,
            // uri.
            _stmtAcquired.bindLong(1, this.now);
            _stmtAcquired.bindLong(2, this.now);
            _stmtAcquired.bindString(3, this.uri);

            try {
               _db.beginTransaction();

               try {
                  _stmtAcquired.executeUpdateDelete();
                  _db.setTransactionSuccessful();
               } finally {
                  _db.endTransaction();
               }
            } finally {
               // Release sits in the outer finally so the shared statement goes back even if the
               // transaction throws.
               _stmt.release(_stmtAcquired);
            }

            return Unit.INSTANCE;
         }
         default: {
            LotusDatabase _db = this.dao.__db;
            SharedSQLiteStatement _stmt = this.dao.__preparedStmtOfApplyListenedMs;
            final SupportSQLiteStatement _stmtAcquired = _stmt.acquire();
            _stmtAcquired.bindLong(1, this.now);
            _stmtAcquired.bindString(2, this.uri);

            try {
               _db.beginTransaction();

               try {
                  _stmtAcquired.executeUpdateDelete();
                  _db.setTransactionSuccessful();
               } finally {
                  _db.endTransaction();
               }
            } finally {
               _stmt.release(_stmtAcquired);
            }

            return Unit.INSTANCE;
         }
      }
   }
}
