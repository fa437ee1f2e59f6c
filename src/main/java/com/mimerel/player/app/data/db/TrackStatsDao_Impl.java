/*
 * Implements TrackStatsDao over the app's Room database: every write wraps a small Callable in
 * CoroutinesRoom.execute with the in-transaction flag set, reads run without it, and getAll
 * returns a Flow. The constructor builds the shared insertion adapters and prepared statements
 * once, and the callables receive this DAO and read those public fields, so one instance serves
 * all calls. recordPlay and addListenedMs instead run the interface's own default bodies inside
 * withTransaction.
 */
package com.mimerel.player.app.data.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.RoomDatabaseKt;

import kotlinx.coroutines.flow.Flow;

public final class TrackStatsDao_Impl implements TrackStatsDao {
   public final LotusDatabase_Impl __db;

   public final InsertStatement __insertionAdapterOfTrackStatsEntity;

   public final InsertStatement __insertionAdapterOfTrackStatsEntity_1;

   public final UpdateDeleteStatement __preparedStmtOfApplyPlay;

   public final UpdateDeleteStatement __preparedStmtOfApplySkip;

   public final UpdateDeleteStatement __preparedStmtOfApplyListenedMs;

   public final UpdateDeleteStatement __preparedStmtOfClearAll;

   public TrackStatsDao_Impl(LotusDatabase_Impl __db) {
      this.__db = __db;
      // The shared adapter and statement classes are told apart by the variant id.
      this.__insertionAdapterOfTrackStatsEntity = new InsertStatement(__db, 3);
      this.__insertionAdapterOfTrackStatsEntity_1 = new InsertStatement(__db, 4);
      this.__preparedStmtOfApplyPlay = new UpdateDeleteStatement(__db, 5);
      this.__preparedStmtOfApplySkip = new UpdateDeleteStatement(__db, 6);
      this.__preparedStmtOfApplyListenedMs = new UpdateDeleteStatement(__db, 7);
      this.__preparedStmtOfClearAll = new UpdateDeleteStatement(__db, 8);
   }

   @Override
   public Object insertOrIgnore(final TrackStatsEntity entity, final Continuation<? super Unit> continuation) {
      // insertOrIgnore and upsert differ only in the InsertStatsCallable variant, 0 or 1, which
      // picks the adapter.
      return CoroutinesRoom.execute(__db, true, new InsertStatsCallable(this, entity, 0), continuation);
   }

   @Override
   public Object upsert(final TrackStatsEntity entity, final Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new InsertStatsCallable(this, entity, 1), continuation);
   }

   @Override
   public Object applyPlay(final String uri, final long now, final Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new ApplyStatsCallable(0, now, this, uri), continuation);
   }

   @Override
   public Object applySkip(final String uri, final Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new DaoCallable(8, this, uri), continuation);
   }

   @Override
   public Object applyListenedMs(final String uri, final long ms, final Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new ApplyStatsCallable(1, ms, this, uri), continuation);
   }

   @Override
   public Object clearAll(final Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(__db, true, new ClearAllCallable(this), continuation);
   }

   @Override
   public Object getByUri(final String uri, final Continuation<? super TrackStatsEntity> continuation) {
      // The query is taken from Room's pool and bound here, then released by variant 0 of
      // TrackStatsQueryCallable once the single-row read is done; false keeps it outside a
      // transaction.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM track_stats WHERE uri = ?", 1);
      _statement.bindString(1, uri);
      return CoroutinesRoom.execute(__db, false, new TrackStatsQueryCallable(this, _statement, 0), (Continuation) continuation);
   }

   @Override
   public Flow getAll() {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM track_stats", 0);
      // The Flow reruns the same callable whenever track_stats changes, so the query cannot be
      // released after one read; variant 1 releases it only in finalize.
      return CoroutinesRoom.createFlow(__db, false, new String[] {"track_stats"}, new TrackStatsQueryCallable(this, _statement, 1));
   }

   @Override
   public Object recordPlay(final String uri, final long now, final Continuation<? super Unit> continuation) {
      // withTransaction receives a function that calls the interface default recordPlay, so every
      // DAO call that body makes commits or rolls back together; TrackStatsFunction is given 1
      // here and 0 for addListenedMs.
      return RoomDatabaseKt.withTransaction(__db, new TrackStatsFunction(1, now, this, uri), continuation);
   }

   @Override
   public Object addListenedMs(final String uri, final long ms, final Continuation<? super Unit> continuation) {
      return RoomDatabaseKt.withTransaction(__db, new TrackStatsFunction(0, ms, this, uri), continuation);
   }
}
