/*
 * Holds the arguments for one of three composable calls and makes that call with the given
 * Composer each time it is invoked. Each constructor records its classId and spreads its arguments
 * over the same untyped fields, each in its own order. invoke then casts each field back to the
 * type and position that the chosen callee takes. The fields are private and are read only in
 * invoke.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.mimerel.player.app.domain.track.Playlist
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.core.data.MusicScanner
import com.mimerel.player.core.data.Settings

// Re-invokes one of three composables; classId selects which one.
@Suppress("UNCHECKED_CAST")
class QueueLambda7 : Function2<Any, Any, Any> {
    /**
     * 0, 1 or 2, fixed by whichever constructor ran; invoke treats any value other than 0 and 1 as
     * the third case.
     */
    private val classId: Int
    /**
     * The fields hold different things depending on classId. With no primary constructor, each
     * secondary constructor must assign every one of them itself, so a new field needs an
     * assignment in all three.
     */
    private val stateOrSettings: Any
    private val playlistOrScanner: Any
    private val trackOrFiles: Any?
    private val callback: Function1<*, *>
    /**
     * Holds a two-argument handler for classId 0, onClose for classId 1 and
     * onLaunchPlatformFilePicker for classId 2; only classIds 1 and 2 later cast it to () -> Unit.
     */
    private val secondCallback: Function<*>
    private val callbackOrModifier: Any
    /**
     * Holds onDismiss, onLaunchPlatformFilePicker or onNavigateBack, depending on which
     * constructor ran.
     */
    private val action: Function0<*>

    constructor(
        listState: LazyListState,
        playlist: Playlist,
        currentTrack: Track?,
        trackCallback: Function1<*, *>,
        firstHandler: Function2<*, *, *>,
        secondHandler: Function2<*, *, *>,
        onDismiss: Function0<*>,
        changed: Int
    ) {
        this.classId = 0
        this.stateOrSettings = listState
        this.playlistOrScanner = playlist
        this.trackOrFiles = currentTrack
        this.callback = trackCallback
        this.secondCallback = firstHandler
        this.callbackOrModifier = secondHandler
        this.action = onDismiss
    }

    constructor(
        settings: Settings,
        musicScanner: MusicScanner,
        musicFilesToIgnore: Set<*>,
        onMusicFilesToIgnoreChange: Function1<*, *>,
        onLaunchPlatformFilePicker: Function0<*>,
        onClose: Function0<*>,
        modifier: Modifier,
        changed: Int
    ) {
        this.classId = 1
        this.stateOrSettings = settings
        this.playlistOrScanner = musicScanner
        this.trackOrFiles = musicFilesToIgnore
        this.callback = onMusicFilesToIgnoreChange
        // Here the picker callback goes into action and onClose into secondCallback. Branch 1 of
        // invoke passes action before secondCallback, which restores this constructor's parameter
        // order.
        this.action = onLaunchPlatformFilePicker
        this.secondCallback = onClose
        this.callbackOrModifier = modifier
    }

    constructor(
        settings: Settings,
        musicScanner: MusicScanner,
        musicFilesToIgnore: Set<*>,
        onNavigateBack: Function0<*>,
        onMusicFilesToIgnoreChange: Function1<*, *>,
        onLaunchPlatformFilePicker: Function0<*>,
        modifier: Modifier,
        changed: Int
    ) {
        this.classId = 2
        this.stateOrSettings = settings
        this.playlistOrScanner = musicScanner
        this.trackOrFiles = musicFilesToIgnore
        // onNavigateBack is stored in action. Branch 2 of invoke passes it right after
        // musicFilesToIgnore, matching this constructor's parameter order.
        this.action = onNavigateBack
        this.callback = onMusicFilesToIgnoreChange
        this.secondCallback = onLaunchPlatformFilePicker
        this.callbackOrModifier = modifier
    }

    /**
     * Always returns Unit. The composer argument must be a Composer, and a field whose value does
     * not match the cast used for its classId throws ClassCastException.
     */
    override fun invoke(composer: Any, changed: Any): Any {
        when (classId) {
            0 -> {
                composer as Composer

                Queue(
                    stateOrSettings as LazyListState,
                    playlistOrScanner as Playlist,
                    trackOrFiles as Track?,
                    callback as (Any?) -> Unit,
                    secondCallback as (Any?, Any?) -> Unit,
                    callbackOrModifier as (Any?, Any?) -> Unit,
                    action as () -> Unit,
                    composer,
                    updateChangedFlags(1572865)
                )
            }
            1 -> {
                composer as Composer

                // The Set<Nothing> cast is checked only as Set at runtime, because the element
                // type is erased.
                MusicScanSettings(
                    stateOrSettings as Settings,
                    playlistOrScanner as MusicScanner,
                    trackOrFiles as Set<Nothing>,
                    callback as (Any?) -> Unit,
                    action as () -> Unit,
                    secondCallback as () -> Unit,
                    callbackOrModifier as Modifier,
                    composer,
                    updateChangedFlags(1572865)
                )
            }
            else -> {
                composer as Composer

                // Queue and MusicScanSettings receive the same updateChangedFlags value, while
                // this call passes 1.
                MusicScanPage(
                    stateOrSettings as Settings,
                    playlistOrScanner as MusicScanner,
                    trackOrFiles as Set<Nothing>,
                    action as () -> Unit,
                    callback as (Any?) -> Unit,
                    secondCallback as () -> Unit,
                    callbackOrModifier as Modifier,
                    composer,
                    updateChangedFlags(1)
                )
            }
        }
        return Unit
    }
}
