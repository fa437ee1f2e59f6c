package com.mimerel.player

import com.mimerel.player.app.domain.track.Track

/**
 * A tag edit that waits for the system's permission to write to the track's file; the activity
 * runs it once the permission is granted.
 */
fun interface SaveMetadataEditBySAF {
    /**
     * It runs in the activity's lifecycle scope, so it stops if the activity is destroyed.
     */
    suspend fun save(track: Track)
}
