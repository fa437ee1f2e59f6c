/*
 * Supplies the SQL of the shared UPDATE and DELETE statements, one per classId. Callers bind
 * parameters in the order of the ? marks and run the statement in their own transaction.
 */
package com.mimerel.player.app.data.db;

import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateDeleteStatement extends SharedSQLiteStatement {
  // Selects which update / delete statement this instance prepares
  public final int classId;

  public UpdateDeleteStatement(final LotusDatabase db, final int classId) {
    super(db);
    this.classId = classId;
  }

  @Override
  public final String createQuery() {
    switch (classId) {
      case 0:
        return "UPDATE lyrics_cache SET json = ? WHERE uri = ?";
      case 1:
        return "DELETE FROM loved_tracks WHERE uri = ?";
      case 2:
        return "DELETE FROM lyrics_cache WHERE uri = ?";
      case 3:
        return "UPDATE playlists SET json = ? WHERE name = ?";
      case 4:
        return "DELETE FROM playlists WHERE name = ?";
      case 5:
        // first_played_at is set only while it is still null, and last_played_at only moves
        // forward: MAX keeps the larger of the stored value (0 when null) and the new time.
        return "UPDATE track_stats SET play_count = play_count + 1, first_played_at = COALESCE(first_played_at, ?), last_played_at = MAX(COALESCE(last_played_at, 0), ?) WHERE uri = ?";
      case 6:
        return "UPDATE track_stats SET skip_count = skip_count + 1 WHERE uri = ?";
      case 7:
        return "UPDATE track_stats SET total_listening_ms = total_listening_ms + ? WHERE uri = ?";
      default:
        // Any id above 7 clears every track_stats row.
        return "DELETE FROM track_stats";
    }
  }
}
