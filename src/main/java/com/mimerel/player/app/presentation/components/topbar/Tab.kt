package com.mimerel.player.app.presentation.components.topbar

import com.mimerel.lotus.community.R

/** The tabs of the library, with their labels. */
enum class Tab(val label: Int) {
    /**
     * Declaration order is the order of the tabs in the row, and the ordinal is the selected
     * index, so reordering changes both.
     */
    Tracks(R.string.tab_tracks),
    Albums(R.string.tab_albums),
    Artists(R.string.tab_artists),
    Genres(R.string.tab_genres),
    Playlists(R.string.tab_playlists),
}
