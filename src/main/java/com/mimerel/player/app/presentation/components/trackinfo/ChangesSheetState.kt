/*
 * Immutable sheet state holding two art flags, both false by default, plus metadata.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import com.mimerel.player.app.domain.metadata.Metadata

data class ChangesSheetState(
    val isLoadingArt: Boolean = false,
    val isArtFromGallery: Boolean = false,
    val metadata: Metadata = Metadata()
)
