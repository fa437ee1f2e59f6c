package com.mimerel.player

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.rules.TemporaryFolder

/** The rules of a test that launches MainActivity: Compose's dispatcher reset, then the Compose rule, and a temporary folder. */
abstract class ComposeActivityTest {
    /**
     * Order 0 is the outer rule, so the dispatcher is re-pointed before the Compose rule starts.
     */
    @get:Rule(order = 0)
    val resetDispatcher = ResetComposeDispatcherRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @get:Rule
    val temporaryFolder = TemporaryFolder()
}
