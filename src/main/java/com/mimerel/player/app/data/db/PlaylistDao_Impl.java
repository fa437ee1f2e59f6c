/*
 * Playlist DAO. insert, updateJson and deleteByName each run as one write transaction, and getAll
 * returns a Flow over the playlists table. Playlists are addressed by name, the column that the
 * update and delete statements match on.
 */
package com.mimerel.player.app.data.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl implements PlaylistDao {
  public final LotusDatabase_Impl __db;

  public final InsertStatement __insertionAdapterOfPlaylistEntity;

  // Ids 3 and 4 are the playlist update and delete; id 2 of InsertStatement is the playlist
  // insert, which replaces a row with the same name.
  public final UpdateDeleteStatement __preparedStmtOfUpdateJson;

  public final UpdateDeleteStatement __preparedStmtOfDeleteByName;

  public PlaylistDao_Impl(final LotusDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistEntity = new InsertStatement(__db, 2);
    this.__preparedStmtOfUpdateJson = new UpdateDeleteStatement(__db, 3);
    this.__preparedStmtOfDeleteByName = new UpdateDeleteStatement(__db, 4);
  }

  @Override
  public Object insert(final PlaylistEntity entity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new DaoCallable(5, this, entity), continuation);
  }

  @Override
  public Object updateJson(final String name, final String json, final Continuation<? super Unit> continuation) {
    // The update has two parameters, so it uses its own callable; DaoCallable carries only one
    // arg.
    return CoroutinesRoom.execute(__db, true, new UpdatePlaylistJsonCallable(this, json, name), continuation);
  }

  @Override
  public Object deleteByName(final String name, final Continuation<? super Unit> continuation) {
    // Deleting a name that has no row changes nothing and raises no error.
    return CoroutinesRoom.execute(__db, true, new DaoCallable(6, this, name), continuation);
  }

  @Override
  public Flow getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM playlists", 0);
    // The query is acquired once and reused by every Flow emission; DaoCallable releases it only
    // when finalized.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"playlists"}, new DaoCallable(7, this, _statement));
  }
}
