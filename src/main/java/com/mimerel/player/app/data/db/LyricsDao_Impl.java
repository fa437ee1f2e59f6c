package com.mimerel.player.app.data.db;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LyricsDao_Impl {
  public final LotusDatabase_Impl __db;

  public final LyricsDao_Impl$1 __insertionAdapterOfLyricsEntity;

  public final LyricsDao_Impl$2 __preparedStmtOfDeleteByUri;

  // Id 2 of LyricsDao_Impl$2 is the delete from lyrics_cache, which matches this field's name.
  public LyricsDao_Impl(final LotusDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfLyricsEntity = new LyricsDao_Impl$1(__db, 0);
    // The update statement is built but not kept
    new LyricsDao_Impl$2(__db, 0);
    this.__preparedStmtOfDeleteByUri = new LyricsDao_Impl$2(__db, 2);
  }
}
