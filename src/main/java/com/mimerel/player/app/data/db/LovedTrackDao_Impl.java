/*
 * Loved-tracks DAO. insert and deleteByUri run as write transactions through DaoCallable ids 1 and
 * 2. getAllUris returns a Flow that runs again whenever loved_tracks changes, and isLoved runs a
 * one-shot existence query; both reads go through LovedTrackQueryCallable.
 */
package com.mimerel.player.app.data.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LovedTrackDao_Impl implements LovedTrackDao {
  public final LotusDatabase_Impl __db;

  public final InsertStatement __insertionAdapterOfLovedTrackEntity;

  public final UpdateDeleteStatement __preparedStmtOfDeleteByUri;

  public LovedTrackDao_Impl(final LotusDatabase_Impl __db) {
    this.__db = __db;
    // Id 1 selects the loved_tracks insert and delete statements
    this.__insertionAdapterOfLovedTrackEntity = new InsertStatement(__db, 1);
    this.__preparedStmtOfDeleteByUri = new UpdateDeleteStatement(__db, 1);
  }

  @Override
  public Object insert(final LovedTrackEntity entity, final Continuation<? super Unit> continuation) {
    // The true flag makes CoroutinesRoom run the callable in a transaction off the main thread and
    // resume the continuation with its Unit result.
    return CoroutinesRoom.execute(__db, true, new DaoCallable(1, this, entity), continuation);
  }

  @Override
  public Object deleteByUri(final String uri, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DaoCallable(2, this, uri), continuation);
  }

  @Override
  public Flow getAllUris() {
    // Newest loved tracks come first because rows are ordered by added_at descending.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uri FROM loved_tracks ORDER BY added_at DESC", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"loved_tracks"}, new LovedTrackQueryCallable(this, _statement, 0));
  }

  @Override
  public Object isLoved(final String uri, final Continuation<? super Boolean> continuation) {
    // EXISTS yields 1 or 0, which the callable turns into a Boolean; this query is released after
    // that single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM loved_tracks WHERE uri = ?)", 1);
    _statement.bindString(1, uri);
    return CoroutinesRoom.execute(__db, false, new LovedTrackQueryCallable(this, _statement, 1), continuation);
  }
}
