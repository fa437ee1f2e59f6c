package com.mimerel.player.app.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.mimerel.player.app.presentation.components.topbar.Tab

/** The library: the tabs, the default one first shown, and the tracks of the chosen folders. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerScreen(viewModel: PlayerViewModel) {
    val tracks by viewModel.tracks.collectAsStateWithLifecycle()
    @Suppress("UNCHECKED_CAST")
    val selectedTab = remember { PlayerScreenEventClick(viewModel, 13)() as MutableState<Tab> }
    Column(Modifier.fillMaxSize()) {
        PrimaryTabRow(selectedTabIndex = selectedTab.value.ordinal) {
            Tab.entries.forEach { tab ->
                androidx.compose.material3.Tab(
                    selected = selectedTab.value == tab,
                    onClick = { selectedTab.value = tab },
                    text = { Text(stringResource(tab.label)) }
                )
            }
        }
        LazyColumn {
            items(tracks) { track ->
                ListItem(headlineContent = { Text(track.title) }, supportingContent = { Text(track.artist.orEmpty()) })
            }
        }
    }
}
