/*
 * One callable whose behaviour is picked by variant. Variants 0 to 5 read a field of the
 * PlaybackState held in state and return it, and 8 starts or stops the sleep timer. Every other
 * variant, including any value above 24, writes a fixed true, false or null into state and returns
 * Unit. What state must hold therefore depends on the variant: a PlaybackState for 0 to 5, a
 * Boolean for 8, and any value for the writers.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.runtime.MutableState

import com.mimerel.player.SleepTimer
import com.mimerel.player.SleepTimerCountDown

class PlayerSheetAction(
    val state: MutableState<Any?>,
    // Selects which body invoke runs.
    val variant: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> return (state.value as PlaybackState).position
            // Variants 1 and 5 both return currentTrack.
            1 -> return (state.value as PlaybackState).currentTrack
            2 -> return (state.value as PlaybackState).isPlaying
            3 -> return (state.value as PlaybackState).isPlayerExpanded
            4 -> return (state.value as PlaybackState).playlist
            5 -> return (state.value as PlaybackState).currentTrack
            6 -> {
                state.value = false
                return Unit
            }
            7 -> {
                state.value = true
                return Unit
            }
            8 -> {
                // Reads the flag as a Boolean and never writes state itself: true only stops the
                // timer, false restarts the countdown.
                if (state.value as Boolean) {
                    SleepTimer.stop()
                } else {
                    // stop runs on both paths; here it comes before the new countdown replaces
                    // SleepTimer.timer.
                    SleepTimer.stop()
                    // Minutes become milliseconds, e.g. 15 minutes gives 900000, and the countdown
                    // then ticks every 60000 ms.
                    val millis = SleepTimer.minutesLeft.value * 60000L
                    SleepTimer.timer = SleepTimerCountDown(millis, 60000L).start()
                    // isRunning is set only on this start path; the stop path above does not touch
                    // it here.
                    SleepTimer.isRunning.value = true
                }
                return Unit
            }
            9 -> {
                state.value = false
                return Unit
            }
            10 -> {
                state.value = false
                return Unit
            }
            11 -> {
                state.value = true
                return Unit
            }
            12 -> {
                state.value = true
                return Unit
            }
            13 -> {
                state.value = true
                return Unit
            }
            14 -> {
                state.value = true
                return Unit
            }
            15 -> {
                state.value = true
                return Unit
            }
            16 -> {
                state.value = null
                return Unit
            }
            17 -> {
                state.value = null
                return Unit
            }
            18 -> {
                state.value = true
                return Unit
            }
            19 -> {
                state.value = false
                return Unit
            }
            20 -> {
                state.value = false
                return Unit
            }
            21 -> {
                state.value = true
                return Unit
            }
            22 -> {
                state.value = true
                return Unit
            }
            23 -> {
                state.value = false
                return Unit
            }
            24 -> {
                state.value = false
                return Unit
            }
            else -> {
                state.value = false
                return Unit
            }
        }
    }
}
