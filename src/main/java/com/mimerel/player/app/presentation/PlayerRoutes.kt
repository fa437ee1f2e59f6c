package com.mimerel.player.app.presentation

import kotlinx.serialization.Serializable

/** The pages of the player screen's own navigation graph. */
@Serializable
sealed interface PlayerRoutes {
    /**
     * Each destination must be serializable, because the typed navigation routes are built from
     * the serializer.
     */
    @Serializable
    data object Main : PlayerRoutes

    @Serializable
    data object Playlist : PlayerRoutes

    @Serializable
    data object MutablePlaylist : PlayerRoutes
}
