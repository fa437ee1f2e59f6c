/*
 * Shows a welcome-page button label as one Compose Text, picking a string resource by the classId
 * fixed at construction and resolving it through the held Context each time it composes.
 */
package com.mimerel.player.setup.presentation.components

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mimerel.lotus.community.R

// classId picks the button label: 0 "get started", 1 "grant permission", otherwise "next"
internal class WelcomePageButtonText(private val context: Context, private val classId: Int) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // Each call emits exactly one Text; any classId other than 0 or 1, including negative
        // values, gets the default label.
        when (this.classId) {
            0 -> {
                Text(context.getString(R.string.get_started))
            }

            1 -> {
                Text(context.getString(R.string.grant_permission))
            }

            else -> {
                Text(context.getString(R.string.next))
            }
        }
    }
}
