/*
 * Maps an integer slot id to a one-argument handler that dispatches a selection event to the view
 * model and then moves the NavHostController to the playlist route. Ids 0, 4 and any unlisted id
 * go to the artist of a Track. Ids 2, 3 and 5 go to its album, and id 1 opens a given Playlist.
 * The argument is cast inside the handler, so it must be a Track, or a Playlist for id 1, or the
 * cast throws.
 */
package com.mimerel.player.app.presentation

import androidx.navigation.NavHostController
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track

internal object PlayerScreenNavigationCallback : (PlayerViewModel, NavHostController, Int) -> (Any?) -> Unit {

    override fun invoke(
        viewModel: PlayerViewModel,
        navController: NavHostController,
        classId: Int
    ): (Any?) -> Unit {
        return when (classId) {
            0 -> { track ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnGoToArtistClick(track as Track)
                )
                // Popping to Main without removing it clears whatever sits above Main first. A
                // back stack of Main, Playlist, Playlist thus becomes Main and then Main,
                // Playlist, rather than growing with each jump. If Main is not on the stack,
                // nothing is popped.
                navController.popBackStack(PlayerRoutes.Main, inclusive = false)
                navController.navigate(PlayerRoutes.Playlist)
            }

            1 -> { playlist ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnPlaylistSelection(playlist as Playlist)
                )
                // With no pop here, the playlist route is pushed on top of the current stack.
                navController.navigate(PlayerRoutes.Playlist)
            }

            2 -> { track ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnGoToAlbumClick(track as Track)
                )
                navController.popBackStack(PlayerRoutes.Main, inclusive = false)
                navController.navigate(PlayerRoutes.Playlist)
            }

            3 -> { track ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnGoToAlbumClick(track as Track)
                )
                navController.popBackStack(PlayerRoutes.Main, inclusive = false)
                navController.navigate(PlayerRoutes.Playlist)
            }


            4 -> { track ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnGoToArtistClick(track as Track)
                )
                navController.popBackStack(PlayerRoutes.Main, inclusive = false)
                navController.navigate(PlayerRoutes.Playlist)
            }

            5 -> { track ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnGoToAlbumClick(track as Track)
                )
                navController.popBackStack(PlayerRoutes.Main, inclusive = false)
                navController.navigate(PlayerRoutes.Playlist)
            }

            else -> { track ->
                viewModel.onEvent(
                    PlayerScreenEvent.OnGoToArtistClick(track as Track)
                )
                navController.popBackStack(PlayerRoutes.Main, inclusive = false)
                navController.navigate(PlayerRoutes.Playlist)
            }
        }
    }

}
