/*
 * Renders the track-info sheet as a surface-coloured box that swallows taps and hosts its own
 * navigation graph of five routes: Info, InfoSearch, Changes, ManualEditing and LyricsControl,
 * starting at Info. Each constructor callback is handed to the screen that uses it. InfoSearch and
 * LyricsControl get back lambdas that pop the local stack, while Info, Changes and ManualEditing
 * receive the nav controller itself. Choosing a search result reports it upward and then opens
 * Changes.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.metadata.MetadataSearchResult

/**
 * Holds the sheet's state and every action callback; they are fixed per instance and only read
 * inside invoke.
 */
internal class TrackInfoSheetVisibilityContent(
    private val modifier: Modifier,
    private val onCloseClick: () -> Unit,
    private val state: TrackInfoSheetState,
    private val onLyricsControlClick: () -> Unit,
    private val onRisksOfMetadataEditingAccept: () -> Unit,
    private val onSearchInfo: (Metadata) -> Unit,
    private val onSearchResultClick: (MetadataSearchResult) -> Unit,
    private val matchDurationWhenSearchMetadata: Boolean,
    private val onMatchDurationWhenSearchMetadataClick: () -> Unit,
    private val onOverwriteMetadataClick: (Metadata) -> Unit,
    private val onPickCoverArtClick: () -> Unit,
    private val onRestoreCoverArtClick: () -> Unit,
    private val onConfirmMetadataEditClick: (Metadata) -> Unit,
    private val onDeleteLyricsClick: () -> Unit,
    private val onFetchLyricsFromRemoteClick: () -> Unit,
    private val onPickLyricsClick: () -> Unit,
    private val onCopyLyricsFromTagClick: () -> Unit,
    private val onWriteLyricsToTagClick: () -> Unit,
    private val onPublishLyricsOnRemoteClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Consumes clicks so they don't pass through the sheet
        val onClick = remember {
            { }
        }
        // The outer modifier comes before the background and click handling, so any padding in it
        // sits outside the painted and clickable area. The empty click lambda is remembered so the
        // clickable modifier keeps the same handler across recompositions.
        Box(
            modifier = modifier
                .background(color = MaterialTheme.colorScheme.surface, shape = RectangleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart
        ) {
            // Remembered, so the same controller and back stack survive recomposition of this
            // sheet.
            val navController = rememberNavController()
            // The four transition lambdas are remembered without keys, so NavHost receives the
            // same instances on each recomposition; every one is a 350 ms fade, so pushing and
            // popping look alike.
            val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = remember {
                {
                    fadeIn(animationSpec = tween(350))
                }
            }
            val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = remember {
                {
                    fadeOut(animationSpec = tween(350))
                }
            }
            val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = remember {
                {
                    fadeIn(animationSpec = tween(350))
                }
            }
            val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = remember {
                {
                    fadeOut(animationSpec = tween(350))
                }
            }
            // Routes are type-safe TrackInfoRoutes objects, and each composable<T> entry below
            // registers one of them as a destination.
            NavHost(
                navController = navController,
                startDestination = TrackInfoRoutes.Info,
                enterTransition = enterTransition,
                exitTransition = exitTransition,
                popEnterTransition = popEnterTransition,
                popExitTransition = popExitTransition,
                builder = {
                    composable<TrackInfoRoutes.Info> {
                        // Info receives the controller directly rather than a back callback, as
                        // Changes and ManualEditing also do.
                        Info(
                            onCloseClick = onCloseClick,
                            state = state,
                            navController = navController,
                            onLyricsControlClick = onLyricsControlClick,
                            onRisksOfMetadataEditingAccept = onRisksOfMetadataEditingAccept
                        )
                    }
                    composable<TrackInfoRoutes.InfoSearch> {
                        // Read when this destination composes, giving the search screen whatever
                        // sub-state the parent state holds at that moment.
                        val infoSearchSheetState = state.infoSearchSheetState
                        // Keyed on the controller only; it pops the top entry, returning to the
                        // destination beneath InfoSearch.
                        val onBack: () -> Unit = remember(navController) {
                            {
                                navController.popBackStack()
                            }
                        }
                        // Keyed on both the callback and the controller so that a new
                        // onSearchResultClick from a rebuilt instance is not missed. The result is
                        // reported before navigating, and since navigate pushes, InfoSearch stays
                        // under Changes and a pop from Changes returns to the search.
                        val onResultClick = remember(onSearchResultClick, navController) {
                            { result: MetadataSearchResult ->
                                onSearchResultClick(result)
                                navController.navigate(TrackInfoRoutes.Changes)
                            }
                        }
                        // This local name shadows the class's modifier, so the search screen fills
                        // the Box and never gets the outer modifier.
                        val modifier = Modifier.fillMaxSize()
                        InfoSearchSheet(
                            state = infoSearchSheetState,
                            onBack = onBack,
                            onSearchInfo = onSearchInfo,
                            onSearchResultClick = onResultClick,
                            matchDurationWhenSearchMetadata = matchDurationWhenSearchMetadata,
                            onMatchDurationWhenSearchMetadataClick = onMatchDurationWhenSearchMetadataClick,
                            modifier = modifier
                        )
                    }
                    composable<TrackInfoRoutes.Changes> {
                        // Changes hands its accept action straight to onOverwriteMetadataClick; no
                        // navigation is added here, unlike the search-result path.
                        Changes(
                            state = state,
                            navController = navController,
                            onMetadataOverwriteAccept = onOverwriteMetadataClick
                        )
                    }
                    composable<TrackInfoRoutes.ManualEditing> {
                        // ManualEditing gets the cover-art and confirm callbacks unwrapped, along
                        // with the controller.
                        ManualEditing(
                            state = state,
                            onPickCoverArtClick = onPickCoverArtClick,
                            onRestoreCoverArtClick = onRestoreCoverArtClick,
                            onConfirmMetadataEditClick = onConfirmMetadataEditClick,
                            navController = navController
                        )
                    }
                    composable<TrackInfoRoutes.LyricsControl> {
                        // Like the search route, the lyrics screen receives its own sub-state and
                        // a pop-only back lambda, and its six lyrics actions are passed through
                        // unwrapped.
                        val lyricsControlSheetState = state.lyricsControlSheetState
                        val onBack: () -> Unit = remember(navController) {
                            {
                                navController.popBackStack()
                            }
                        }
                        LyricsControlSheet(
                            state = lyricsControlSheetState,
                            onDeleteLyricsClick = onDeleteLyricsClick,
                            onFetchLyricsFromRemoteClick = onFetchLyricsFromRemoteClick,
                            onPickLyricsClick = onPickLyricsClick,
                            onCopyLyricsFromTagClick = onCopyLyricsFromTagClick,
                            onWriteLyricsToTagClick = onWriteLyricsToTagClick,
                            onPublishLyricsOnRemoteClick = onPublishLyricsOnRemoteClick,
                            onBack = onBack
                        )
                    }
                }
            )
        }
    }
}
