/*
 * Declares two serializable singleton destinations, Player and Setup, under one sealed type.
 */
package com.mimerel.player.core.presentation

import kotlinx.serialization.Serializable

@Serializable
sealed interface Routes {
    @Serializable
    data object Player: Routes

    @Serializable
    data object Setup: Routes
}
