/*
 * Executes the DAO's shared clear-all statement, which binds no arguments, inside a transaction
 * and returns Unit.
 */
package com.mimerel.player.app.data.db;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ClearAllCallable implements Callable {
   public final TrackStatsDao_Impl dao;

   public ClearAllCallable(TrackStatsDao_Impl dao) {
      this.dao = dao;
   }

   @Override
   public final Object call() {
      LotusDatabase _db = this.dao.__db;
      SharedSQLiteStatement _stmt = this.dao.__preparedStmtOfClearAll;
      final SupportSQLiteStatement _stmtAcquired = _stmt.acquire();

      Unit result;
      try {
         _db.beginTransaction();

         try {
            _stmtAcquired.executeUpdateDelete();
            _db.setTransactionSuccessful();
            // result is set only after the commit is marked; any exception from the update
            // propagates after endTransaction and release, so an unassigned value is never
            // returned.
            result = Unit.INSTANCE;
         } finally {
            _db.endTransaction();
         }
      } finally {
         _stmt.release(_stmtAcquired);
      }

      return result;
   }
}
