/*
 * Writes new json for the playlist with the given name, running the DAO's shared update statement
 * in one transaction and returning Unit.
 */
package com.mimerel.player.app.data.db;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdatePlaylistJsonCallable implements Callable {
  public final PlaylistDao_Impl dao;

  public final String json;

  public final String name;

  public UpdatePlaylistJsonCallable(final PlaylistDao_Impl dao, final String json, final String name) {
    this.dao = dao;
    this.json = json;
    this.name = name;
  }

  @Override
  public final Object call() {
    final LotusDatabase __db = dao.__db;
    final SharedSQLiteStatement __preparedStmtOfUpdateJson = dao.__preparedStmtOfUpdateJson;
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateJson.acquire();
    // Parameter 1 is the json and 2 the name, matching SET json = ? WHERE name = ? in the
    // statement's SQL.
    int _argIndex = 1;
    _stmt.bindString(_argIndex, json);
    _argIndex = 2;
    _stmt.bindString(_argIndex, name);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released even when the update throws, so it can be acquired again.
      __preparedStmtOfUpdateJson.release(_stmt);
    }
    return Unit.INSTANCE;
  }
}
