/*
 * Checks that the welcome page shows on a first launch, and that once setup is marked finished a
 * new launch opens the library on its tracks tab instead.
 */
package com.mimerel.player

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.core.data.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

@RunWith(AndroidJUnit4::class)
class MainActivityTest : ComposeActivityTest() {
    @Test
    fun firstLaunchShowsWelcomeThenLaterLaunchesOpenTheLibrary() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Get started").assertIsDisplayed()
        }
        // This goes through the Settings instance from the Koin graph, which writes the flag to
        // the preferences read by the next launch.
        get<Settings>(Settings::class.java).isSetupFinished = true
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Get started").assertDoesNotExist()
            rule.onNodeWithText("Tracks").assertIsDisplayed()
        }
    }
}
