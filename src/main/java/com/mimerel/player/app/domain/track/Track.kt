package com.mimerel.player.app.domain.track

import android.net.Uri

/** One audio file of the library, as the media store describes it. */
data class Track(
    val uri: Uri,
    val path: String,
    val title: String,
    val artist: String?,
    val album: String?,
    val genre: String?,
    val duration: Long,
)
