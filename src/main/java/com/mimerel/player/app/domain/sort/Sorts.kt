package com.mimerel.player.app.domain.sort

enum class TrackSort { TITLE, ARTIST, ALBUM, DURATION }

enum class PlaylistSort { NAME, TRACK_COUNT }

enum class SortOrder { ASCENDING, DESCENDING }
