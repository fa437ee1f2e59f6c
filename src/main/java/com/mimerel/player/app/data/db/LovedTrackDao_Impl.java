package com.mimerel.player.app.data.db;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LovedTrackDao_Impl {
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
}
