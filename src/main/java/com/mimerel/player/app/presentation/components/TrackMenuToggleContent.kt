/*
 * Stateless composables that turn one boolean of the track menu into an icon or a label. Each one
 * reads its strings through the given Context's resources, so the text follows that Context's
 * locale. None of them keeps state: the caller passes the current flag and recomposes when it
 * changes.
 */
package com.mimerel.player.app.presentation.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ViewList
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mimerel.lotus.community.R

/**
 * A single isWritable flag picks the tint, the label and the text color together; false gives the
 * onSurfaceVariant look.
 */
@Composable
fun OverwriteButtonContent(isWritable: Boolean, context: Context) = Row(
    modifier = Modifier
        .padding(16.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    // The icon has a null contentDescription, so accessibility services get only the Text that
    // follows it.
    Icon(
        imageVector = Icons.Rounded.Edit,
        contentDescription = null,
        tint = if (isWritable) {
            MaterialTheme.colorScheme.onPrimaryContainer
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        }
    )

    // This puts a fixed 8dp gap between the icon and the label inside the 16dp-padded row.
    Spacer(modifier = Modifier.width(8.dp))

    Text(
        text = if (isWritable) {
            context.resources.getString(R.string.overwrite)
        } else {
            context.resources.getString(R.string.format_not_supported_for_writing)
        },
        color = if (isWritable) {
            MaterialTheme.colorScheme.onPrimaryContainer
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        }
    )
}

/**
 * The image shows the current mode, while the description names the action that switches away from
 * it. For example, isGridView true draws GridView with the enable_list_view string, and false
 * draws ViewList with enable_grid_view.
 */
@Composable
fun TrackMenuViewModeIcon(context: Context, isGridView: Boolean) = Icon(
    imageVector = if (isGridView) {
        Icons.Rounded.GridView
    } else {
        Icons.AutoMirrored.Rounded.ViewList
    },
    contentDescription =  if (isGridView) {
        context.resources.getString(R.string.enable_list_view)
    } else {
        context.resources.getString(R.string.enable_grid_view)
    }
)

/**
 * Only the image follows isSearching; the contentDescription stays the same in both states.
 */
@Composable
fun TrackMenuSearchIcon(isSearching: Boolean, context: Context) = Icon(
    imageVector = if (isSearching) {
        Icons.Rounded.FilterList
    } else {
        Icons.Rounded.Search
    },
    contentDescription = context.resources.getString(R.string.track_search)
)

/**
 * The label names the action a tap would take, not the current state. For example, isLoved true
 * shows unlove_track and false shows love_track.
 */
@Composable
fun TrackMenuLoveText(isLoved: Boolean, context: Context) = Text(
    text = if (isLoved) {
        context.resources.getString(R.string.unlove_track)
    } else {
        context.resources.getString(R.string.love_track)
    }
)
