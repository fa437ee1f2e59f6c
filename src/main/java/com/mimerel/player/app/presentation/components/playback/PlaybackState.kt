package com.mimerel.player.app.presentation.components.playback

import android.content.Context
import android.content.Intent
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track

data class PlaybackState(
    val position: Long = 0L,
    val currentTrack: Track? = null,
    val isPlaying: Boolean = false,
    val isPlayerExpanded: Boolean = false,
    val playlist: Playlist? = null,
    /** The index in the view model's playbackModes of the player's repeat and shuffle modes. */
    val playbackMode: Int = 0,
)

/** Offers the track's file to the apps that can receive audio. */
fun shareTrack(context: Context, track: Track) {
    /**
     * The read grant lets the receiving app open the track's content uri without its own storage
     * permission.
     */
    val send = Intent(Intent.ACTION_SEND)
        .setType("audio/*")
        .putExtra(Intent.EXTRA_STREAM, track.uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    /**
     * NEW_TASK lets this start from a context that is not an Activity. The chooser is titled with
     * the track's title.
     */
    context.startActivity(Intent.createChooser(send, track.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
