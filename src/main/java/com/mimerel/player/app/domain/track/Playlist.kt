package com.mimerel.player.app.domain.track

/** A named list of tracks: a user playlist, or an album, artist or genre of the library. */
data class Playlist(
    val name: String?,
    val trackList: List<Track>
)
