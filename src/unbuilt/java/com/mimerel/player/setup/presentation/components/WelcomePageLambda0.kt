/*
 * Acts as a composable lambda that takes a composer and an int, and passes the stored callback,
 * modifier and composer to one of two page functions on Trace, chosen by classId. The incoming int
 * is not forwarded; each branch computes its own flags through Updater.updateChangedFlags.
 */
package com.mimerel.player.setup.presentation.components

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.tracing.Trace

// classId 0 renders the welcome page, any other value the about page
internal class WelcomePageLambda0(private val function: () -> Unit, private val modifier: Modifier, private val classId: Int) : (ComposerImpl, Int) -> Unit {

    override fun invoke(composer: ComposerImpl, n: Int) {
        when (this.classId) {
            0 -> {
                val function = this.function;
                val modifierNode = this.modifier;
                // The welcome branch computes its flags from 1, and that result is the last
                // argument of WelcomePage.
                val value = Updater.updateChangedFlags(1)
                Trace.WelcomePage(function, modifierNode, composer, value)
            }

            else -> {
                val function = this.function;
                val modifierNode = this.modifier;
                // The about branch computes its flags from 49 instead of 1.
                val value = Updater.updateChangedFlags(49)
                Trace.AboutPage(function, modifierNode, composer, value)
            }
        }
    }
}
