package com.mimerel.player

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.rules.TestRule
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
            val d = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            val callback = ReflectionHelpers.getField<Any>(d, "dispatchCallback")
            val choreographer = Choreographer.getInstance()
            ReflectionHelpers.setField(d, "choreographer", choreographer)
            if (ReflectionHelpers.getField<Boolean>(d, "scheduledFrameDispatch")) {
                choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
            }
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
