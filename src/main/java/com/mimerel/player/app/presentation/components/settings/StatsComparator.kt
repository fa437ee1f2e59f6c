package com.mimerel.player.app.presentation.components.settings

val mostListenedToComparator = compareByDescending<TrackWithStats> { it.stats.totalListeningMs }

val mostPlayedComparator = compareByDescending<TrackWithStats> { it.stats.playCount }

// Tracks that were never played sort as if last played at time 0
val recentlyPlayedComparator = compareByDescending<TrackWithStats> { it.stats.lastPlayedAt ?: 0L }

val topArtistsComparator = compareByDescending<ArtistStats> { it.totalListeningMs }
