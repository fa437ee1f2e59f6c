package com.mimerel.player.app.data.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LovedTrackDao_Impl implements LovedTrackDao {
  public final LotusDatabase_Impl __db;

  public final LyricsDao_Impl$1 __insertionAdapterOfLovedTrackEntity;

  public final LyricsDao_Impl$2 __preparedStmtOfDeleteByUri;

  // All four DAO getters share this lock, so only one DAO is created per database instance.
  public LovedTrackDao_Impl(final LotusDatabase_Impl __db) {
    this.__db = __db;
    // Id 1 selects the loved_tracks insert and delete statements
    this.__insertionAdapterOfLovedTrackEntity = new LyricsDao_Impl$1(__db, 1);
    this.__preparedStmtOfDeleteByUri = new LyricsDao_Impl$2(__db, 1);
  }

  @Override
  public Object insert(final LovedTrackEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new LyricsDao_Impl$4(1, this, entity), continuation);
  }

  @Override
  public Object deleteByUri(final String uri, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new LyricsDao_Impl$4(2, this, uri), continuation);
  }

  @Override
  public Flow getAllUris() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uri FROM loved_tracks ORDER BY added_at DESC", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"loved_tracks"}, new LovedTrackDao_Impl$5(this, _statement, 0));
  }

  @Override
  public Object isLoved(final String uri, final Continuation<? super Boolean> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM loved_tracks WHERE uri = ?)", 1);
    _statement.bindString(1, uri);
    return CoroutinesRoom.execute(__db, false, new LovedTrackDao_Impl$5(this, _statement, 1), continuation);
  }
}
