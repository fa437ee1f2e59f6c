package com.mimerel.player.app.domain.metadata

/** The tags of a track that can be searched for and written; every field may be empty. */
data class Metadata(
    val title: String = "",
    val artist: String = "",
    val album: String = "",
    val albumArtist: String = "",
    val genre: String = "",
    val year: String = "",
    val trackNumber: String = "",
    val coverArt: ByteArray? = null,
)

/** One release found by the online metadata search. */
data class MetadataSearchResult(
    val title: String,
    val artist: String,
    val album: String,
    val year: String,
    val releaseGroupId: String,
    val durationMs: Long?,
)
