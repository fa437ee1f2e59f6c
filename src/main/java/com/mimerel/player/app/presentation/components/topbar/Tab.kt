package com.mimerel.player.app.presentation.components.topbar

/** The tabs of the library. */
enum class Tab { Tracks, Albums, Artists, Genres, Playlists }
