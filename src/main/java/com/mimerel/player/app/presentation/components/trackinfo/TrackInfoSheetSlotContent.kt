/*
 * Shows one of four small sheet elements chosen by an integer code: a close icon, a heading or an
 * explanation about the risks of metadata editing, or an edit icon. All text comes from the given
 * Context's resources.
 */
package com.mimerel.player.app.presentation.components.trackinfo

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mimerel.lotus.community.R

internal class TrackInfoSheetSlotContent(
    private val context: Context,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // Only 0, 1 and 2 have their own branches; every other value, negative ones included,
        // falls through to the edit icon.
        when (classId) {
    0 -> Icon(
            imageVector = Icons.Default.Close,
            contentDescription = context.resources.getString(R.string.close_track_info_sheet)
        )
    1 -> Text(
            text = context.getString(R.string.risks_of_metadata_editing)
        )
    2 -> Text(
            text = context.getString(R.string.risks_of_metadata_editing_explain)
        )
    else -> Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = context.resources.getString(R.string.close_track_info_sheet)
        )
}
    }
}
