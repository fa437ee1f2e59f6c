/*
 * Sort choices and orders, each holding the string resource of its label, which
 * ListSelectionDialog shows.
 */
package com.mimerel.player.app.domain.sort

import com.mimerel.lotus.community.R

enum class TrackSort(val label: Int) {
    TITLE(R.string.sort_title), ARTIST(R.string.sort_artist), ALBUM(R.string.sort_album), DURATION(R.string.sort_duration)
}

/**
 * Offered on every library tab except Tracks.
 */
enum class PlaylistSort(val label: Int) { NAME(R.string.sort_name), TRACK_COUNT(R.string.sort_track_count) }

enum class SortOrder(val label: Int) { ASCENDING(R.string.ascending), DESCENDING(R.string.descending) }
