package com.mimerel.player.app.data.db;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDao_Impl {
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
}
