package com.mimerel.player.app.presentation.components.playback

/**
 * Both variant values run the same body, so variant only matters as an identity tag.
 */
class TrackInfoClick(
    val onShowingInfo: (Boolean) -> Unit,
    val onTrackInfoClick: () -> Unit,
    // Selects which body invoke runs.
    val variant: Int
) : () -> Unit {

    /**
     * The sheet is told that info is being shown before the track info callback fires; keep this
     * order.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                // This class only ever passes true.
                onShowingInfo(true)
                onTrackInfoClick()
            }
            else -> {
                onShowingInfo(true)
                onTrackInfoClick()
            }
        }
    }
}
