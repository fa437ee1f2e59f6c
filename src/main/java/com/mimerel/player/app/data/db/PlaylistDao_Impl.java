package com.mimerel.player.app.data.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl implements PlaylistDao {
  public final LotusDatabase_Impl __db;

  public final LyricsDao_Impl$1 __insertionAdapterOfPlaylistEntity;

  // Ids 3 and 4 are the playlist update and delete; id 2 of LyricsDao_Impl$1 is the playlist
  // insert, which replaces a row with the same name.
  public final LyricsDao_Impl$2 __preparedStmtOfUpdateJson;

  public final LyricsDao_Impl$2 __preparedStmtOfDeleteByName;

  public PlaylistDao_Impl(final LotusDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistEntity = new LyricsDao_Impl$1(__db, 2);
    this.__preparedStmtOfUpdateJson = new LyricsDao_Impl$2(__db, 3);
    this.__preparedStmtOfDeleteByName = new LyricsDao_Impl$2(__db, 4);
  }

  @Override
  public Object insert(final PlaylistEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new LyricsDao_Impl$4(5, this, entity), continuation);
  }

  @Override
  public Object updateJson(final String name, final String json, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new PlaylistDao_Impl$6(this, json, name), continuation);
  }

  @Override
  public Object deleteByName(final String name, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new LyricsDao_Impl$4(6, this, name), continuation);
  }

  @Override
  public Flow getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM playlists", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"playlists"}, new LyricsDao_Impl$4(7, this, _statement));
  }
}
