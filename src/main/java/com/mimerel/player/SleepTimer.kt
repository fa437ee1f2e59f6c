package com.mimerel.player

import android.os.CountDownTimer
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow

/** Pauses playback once the chosen number of minutes has run out. */
object SleepTimer {
    val minutesLeft = MutableStateFlow(15)
    val isRunning = MutableStateFlow(false)
    var timer: CountDownTimer? = null

    /** The player that the timer pauses. */
    var player: Player? = null

    fun stop() {
        timer?.cancel()
        timer = null
        isRunning.value = false
    }
}

/** The countdown of [SleepTimer]: it counts the minutes left down and pauses playback at the end. */
class SleepTimerCountDown(millis: Long, interval: Long) : CountDownTimer(millis, interval) {
    override fun onTick(millisUntilFinished: Long) {
        // Minutes round up: 61_000 ms left shows 2, 60_000 shows 1, and 1 ms still shows 1.
        SleepTimer.minutesLeft.value = ((millisUntilFinished + 59_999) / 60_000).toInt()
    }

    override fun onFinish() {
        // Pausing comes before stop; with no player set, only the timer state is reset.
        SleepTimer.player?.pause()
        SleepTimer.stop()
    }
}
