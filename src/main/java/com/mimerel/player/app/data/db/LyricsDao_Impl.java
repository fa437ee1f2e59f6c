/*
 * Lyrics cache DAO. insert and deleteByUri run as write transactions through DaoCallable ids 0 and
 * 3, and getByUri reads one cached row through id 4, giving null when the uri has no entry. The
 * insert uses OR REPLACE, so saving lyrics for a uri already cached overwrites its json.
 */
package com.mimerel.player.app.data.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LyricsDao_Impl implements LyricsDao {
  public final LotusDatabase_Impl __db;

  public final InsertStatement __insertionAdapterOfLyricsEntity;

  public final UpdateDeleteStatement __preparedStmtOfDeleteByUri;

  // Id 2 of UpdateDeleteStatement is the delete from lyrics_cache, which matches this field's name.
  public LyricsDao_Impl(final LotusDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfLyricsEntity = new InsertStatement(__db, 0);
    // The update statement is built but not kept
    new UpdateDeleteStatement(__db, 0);
    this.__preparedStmtOfDeleteByUri = new UpdateDeleteStatement(__db, 2);
  }

  @Override
  public Object insert(final LyricsEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DaoCallable(0, this, entity), continuation);
  }

  @Override
  public Object getByUri(final String uri, final Continuation<? super LyricsEntity> continuation) {
    // A fresh query is acquired on each call, and the callable releases it after its single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM lyrics_cache WHERE uri = ?", 1);
    _statement.bindString(1, uri);
    return CoroutinesRoom.execute(__db, false, new DaoCallable(4, this, _statement), continuation);
  }

  @Override
  public Object deleteByUri(final String uri, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DaoCallable(3, this, uri), continuation);
  }
}
