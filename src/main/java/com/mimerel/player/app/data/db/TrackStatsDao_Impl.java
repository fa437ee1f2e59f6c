package com.mimerel.player.app.data.db;

/**
 * DAO holding the database and one shared adapter or statement per operation; the callables below
 * read these fields rather than building their own.
 */
public final class TrackStatsDao_Impl {
   public final LotusDatabase_Impl __db;

   public final LyricsDao_Impl$1 __insertionAdapterOfTrackStatsEntity;

   public final LyricsDao_Impl$1 __insertionAdapterOfTrackStatsEntity_1;

   public final LyricsDao_Impl$2 __preparedStmtOfApplyPlay;

   public final LyricsDao_Impl$2 __preparedStmtOfApplySkip;

   public final LyricsDao_Impl$2 __preparedStmtOfApplyListenedMs;

   public final LyricsDao_Impl$2 __preparedStmtOfClearAll;

   public TrackStatsDao_Impl(LotusDatabase_Impl __db) {
      this.__db = __db;
      // The shared adapter and statement classes are told apart by the variant id.
      this.__insertionAdapterOfTrackStatsEntity = new LyricsDao_Impl$1(__db, 3);
      // Second insertion adapter for the same entity; it differs from the first only by variant
      // id, so the two must not be swapped.
      this.__insertionAdapterOfTrackStatsEntity_1 = new LyricsDao_Impl$1(__db, 4);
      this.__preparedStmtOfApplyPlay = new LyricsDao_Impl$2(__db, 5);
      this.__preparedStmtOfApplySkip = new LyricsDao_Impl$2(__db, 6);
      this.__preparedStmtOfApplyListenedMs = new LyricsDao_Impl$2(__db, 7);
      this.__preparedStmtOfClearAll = new LyricsDao_Impl$2(__db, 8);
   }
}
