package com.mimerel.player

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import android.os.Looper
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.util.ReflectionHelpers
import kotlin.coroutines.ContinuationInterceptor

/**
 * Robolectric resets the main Looper and the Choreographer between tests, but Compose's static
 * AndroidUiDispatcher.Main keeps the Choreographer of the first test that touched it, so a later
 * test never gets idle (robolectric/robolectric#7055). Re-points it at the current test's objects.
 */
class ResetComposeDispatcherRule : TestRule {
    override fun apply(base: Statement, description: Description): Statement = object : Statement() {
        override fun evaluate() {
            // The interceptor of AndroidUiDispatcher.Main is the dispatcher instance itself.
            val d = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            // These private fields are reached by name through reflection, so a Compose release
            // that renames them makes this rule throw.
            val callback = ReflectionHelpers.getField<Any>(d, "dispatchCallback")
            val choreographer = Choreographer.getInstance()
            ReflectionHelpers.setField(d, "choreographer", choreographer)
            // A frame dispatch already scheduled on the old Choreographer would never run, so it
            // is posted again on the current one.
            if (ReflectionHelpers.getField<Boolean>(d, "scheduledFrameDispatch")) {
                choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
            }
            // The same applies to a pending trampoline dispatch through the dispatcher's handler.
            if (ReflectionHelpers.getField<Boolean>(d, "scheduledTrampolineDispatch")) {
                ReflectionHelpers.getField<android.os.Handler>(d, "handler").post(callback as Runnable)
            }
            base.evaluate()
        }
    }
}

/** Waits for a text that appears once work off the main thread (a read of the media store) is done. */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(5_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/**
 * Advances Robolectric's clock by up to [maxMs] in steps of [stepMs], running the main looper's due
 * work and giving the player's own threads time to run, until [condition] holds; returns it.
 */
fun advanceClock(maxMs: Long = 10_000, stepMs: Long = 10, condition: () -> Boolean): Boolean {
    // The condition is checked before each step and once more at the end. With the defaults this
    // is at most 1000 steps of 10 ms of clock and about 2 s of real sleep.
    var elapsed = 0L
    while (!condition() && elapsed < maxMs) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs))
        shadowOf(Looper.getMainLooper()).idle()
        // The clock is simulated, so a short real sleep lets the player's other threads actually
        // run.
        Thread.sleep(2)
        elapsed += stepMs
    }
    return condition()
}
