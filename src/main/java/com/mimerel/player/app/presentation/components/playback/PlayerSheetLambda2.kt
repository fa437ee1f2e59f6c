package com.mimerel.player.app.presentation.components.playback

/**
 * Both variant values run the same body, so variant only matters as an identity tag.
 */
class PlayerSheetLambda2(
    val onAudioGotoArt: (Boolean) -> Unit,
    val audioInfoClick: () -> Unit,
    // Selects which body invoke runs.
    val variant: Int
) : () -> Unit {

    /**
     * Art navigation is requested before the audio info callback fires; keep this order.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                onAudioGotoArt(true)
                audioInfoClick()
            }
            else -> {
                onAudioGotoArt(true)
                audioInfoClick()
            }
        }
    }
}
