/*
 * Inserts one TrackStatsEntity through one of the DAO's two insertion adapters inside a
 * transaction and returns Unit. classId 0, used by insertOrIgnore, picks the adapter built with
 * variant 3; any other value, such as the 1 that upsert passes, picks the one built with variant
 * 4.
 */
package com.mimerel.player.app.data.db;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertStatsCallable implements Callable {
   public final TrackStatsEntity entity;

   public final TrackStatsDao_Impl dao;

   public final int classId;

   public InsertStatsCallable(TrackStatsDao_Impl dao, TrackStatsEntity entity, int classId) {
      this.classId = classId;
      this.dao = dao;
      this.entity = entity;
   }

   @Override
   public final Object call() {
      switch (classId) {
         case 0: {
            TrackStatsDao_Impl dao = this.dao;
            LotusDatabase _db = dao.__db;
            // No statement is acquired here, so only the transaction has to be closed in finally.
            _db.beginTransaction();

            try {
               dao.__insertionAdapterOfTrackStatsEntity.insert(this.entity);
               _db.setTransactionSuccessful();
            } finally {
               _db.endTransaction();
            }

            return Unit.INSTANCE;
         }
         default: {
            TrackStatsDao_Impl dao = this.dao;
            LotusDatabase _db = dao.__db;
            _db.beginTransaction();

            try {
               dao.__insertionAdapterOfTrackStatsEntity_1.insert(this.entity);
               _db.setTransactionSuccessful();
            } finally {
               _db.endTransaction();
            }

            return Unit.INSTANCE;
         }
      }
   }
}
