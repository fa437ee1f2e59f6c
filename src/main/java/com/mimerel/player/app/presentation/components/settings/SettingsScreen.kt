/*
 * Runs the settings as a NavHost with its own controller, wrapping each route in SettingsPage with
 * a collapsible top bar. The main page lists the routes to open. Pages write straight into
 * viewModel.settings or send view-model events. The caller supplies the activity-result launchers
 * and the Channels their results arrive on. The music scan and playlist pages drain those channels
 * in LaunchedEffect while they are shown. A shared BooleanRef tells the music scan page whether a
 * picked folder should start a scan. The stats page joins the repository's tracks with the view
 * model's track stats.
 */
package com.mimerel.player.app.presentation.components.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BrightnessAuto
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.materialkolor.PaletteStyle
import com.materialkolor.rememberDynamicColorScheme
import com.mimerel.lotus.community.R
import com.mimerel.player.app.data.backup.ExportResult
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.domain.track.Track
import com.mimerel.player.app.presentation.PlayerScreenEventCallback
import com.mimerel.player.app.presentation.PlayerScreenEventClick
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.app.presentation.components.TrackMenuContent
import com.mimerel.player.app.presentation.components.topbar.ColumnWithCollapsibleTopBar
import com.mimerel.player.app.presentation.components.topbar.Tab
import com.mimerel.player.core.presentation.SnackbarEvents
import com.mimerel.player.ui.theme.DefaultSeedColor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import kotlin.jvm.internal.Ref

/** The settings: their own graph over the SettingsRoutes pages; back on the main page closes them. */
@Composable
fun SettingsScreen(
    viewModel: PlayerViewModel,
    pickFolder: ActivityResultLauncher<Uri?>,
    pickedFolderChannel: Channel<String>,
    shouldScanPickedFolder: Ref.BooleanRef,
    playlistPicker: ActivityResultLauncher<Array<String>>,
    pickedPlaylistChannel: Channel<Pair<String, ByteArray>>,
) {
    // A controller of its own, so these pages stack apart from the app's navigation. It starts at
    // Main.
    val navController = rememberNavController()
    // The trailing Unit makes the lambda a () -> Unit, whatever the event call returns.
    val close = { PlayerScreenEventClick(viewModel, 8)(); Unit }
    NavHost(navController, startDestination = `SettingsRoutes$Main`.INSTANCE, modifier = Modifier.background(MaterialTheme.colorScheme.surface)) {
        composable<`SettingsRoutes$Main`> {
            // Only the main page intercepts system back, sending the same close event as its back
            // button. On the other pages, back pops within this graph.
            BackHandler(onBack = close)
            SettingsPage(R.string.settings, close) { MainSettings(navController) }
        }
        // Every sub-page's back button pops one entry and so returns to Main.
        composable<`SettingsRoutes$Theme`> { SettingsPage(R.string.settings_theme, navController::popBackStack) { ThemeSettings(viewModel) } }
        composable<`SettingsRoutes$Tabs`> { SettingsPage(R.string.settings_tabs, navController::popBackStack) { TabsSettings(viewModel) } }
        composable<`SettingsRoutes$MusicScan`> {
            SettingsPage(R.string.settings_music_scan, navController::popBackStack) {
                MusicScanSettings(viewModel, pickFolder, pickedFolderChannel, shouldScanPickedFolder)
            }
        }
        composable<`SettingsRoutes$Backup`> { SettingsPage(R.string.settings_backup, navController::popBackStack) { BackupSettings(viewModel) } }
        composable<`SettingsRoutes$Stats`> { SettingsPage(R.string.settings_stats, navController::popBackStack) { StatsSettings(viewModel) } }
        composable<`SettingsRoutes$Playlists`> {
            SettingsPage(R.string.settings_playlists, navController::popBackStack) { PlaylistsSettings(viewModel, playlistPicker, pickedPlaylistChannel) }
        }
        composable<`SettingsRoutes$About`> { SettingsPage(R.string.settings_about, navController::popBackStack) { AboutSettings() } }
        composable<`SettingsRoutes$Lyrics`> { SettingsPage(R.string.settings_lyrics, navController::popBackStack) {} }
        composable<`SettingsRoutes$Playback`> { SettingsPage(R.string.settings_playback, navController::popBackStack) {} }
        composable<`SettingsRoutes$Privacy`> { SettingsPage(R.string.settings_privacy, navController::popBackStack) {} }
    }
}

/** A settings page: its title under a back button in the collapsible top bar, then its content. */
@Composable
private fun SettingsPage(title: Int, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    val context = LocalContext.current
    // Starts at 1f, and the top bar updates it through collapseFraction. The title size is
    // lerp(20sp, 32sp, value): 0 gives 20sp, 0.5 gives 26sp and 1 gives 32sp.
    val expandedFraction = remember { mutableFloatStateOf(1f) }
    ColumnWithCollapsibleTopBar(
        topBar = {
            Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.Bottom) {
                // Calls whatever onBack the route gave: close on Main, popBackStack elsewhere.
                IconButton(onClick = onBack) { TrackMenuContent.CloseCurrentPage(context)() }
                Text(stringResource(title), fontSize = lerp(20.sp, 32.sp, expandedFraction.floatValue), modifier = Modifier.padding(horizontal = 8.dp))
            }
        },
        minTopBarHeight = 64.dp,
        maxTopBarHeight = 156.dp,
        collapseFraction = { expandedFraction.floatValue = it },
        content = content,
    )
}

/**
 * The list order is the order of rows on the main page, and each row navigates to its route.
 */
@Composable
private fun MainSettings(navController: NavHostController) = listOf(
    R.string.settings_theme to `SettingsRoutes$Theme`.INSTANCE,
    R.string.settings_tabs to `SettingsRoutes$Tabs`.INSTANCE,
    R.string.settings_music_scan to `SettingsRoutes$MusicScan`.INSTANCE,
    R.string.settings_playlists to `SettingsRoutes$Playlists`.INSTANCE,
    R.string.settings_lyrics to `SettingsRoutes$Lyrics`.INSTANCE,
    R.string.settings_playback to `SettingsRoutes$Playback`.INSTANCE,
    R.string.settings_backup to `SettingsRoutes$Backup`.INSTANCE,
    R.string.settings_stats to `SettingsRoutes$Stats`.INSTANCE,
    R.string.settings_privacy to `SettingsRoutes$Privacy`.INSTANCE,
    R.string.settings_about to `SettingsRoutes$About`.INSTANCE,
).forEach { (title, route) ->
    ListItem(headlineContent = { Text(stringResource(title)) }, modifier = Modifier.clickable { navController.navigate(route) })
}

/** A lazy row of options between the spacer items of the options rows. */
@Composable
private fun <T : SettingOption> SettingOptionsRow(options: List<T>, option: @Composable (T) -> Unit) = LazyRow {
    // The start and end spacer items pad the two ends of the row around the options.
    item(content = ComposableSingletons.SettingOptionsRowKt.startSpacer)
    // No keys are given, so items are identified by position.
    items(options) { option(it) }
    item(content = ComposableSingletons.SettingOptionsRowKt.endSpacer)
}

/** A card of an options row, outlined when it is the current choice. */
@Composable
private fun OptionCard(option: SettingOption, isCurrent: Boolean, containerColor: Color, contentColor: Color, content: @Composable ColumnScope.() -> Unit) = Card(
    onClick = { option.onSelection.invoke() },
    modifier = Modifier.padding(4.dp).width(112.dp),
    colors = CardDefaults.cardColors(containerColor = containerColor, contentColor = contentColor),
    border = if (isCurrent) CardDefaults.outlinedCardBorder().copy(width = 3.dp) else null,
) {
    // The caller's content sits in a padded, centred column, with the option's title below it.
    Column(Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally, content = content)
    Text(option.title, Modifier.padding(8.dp).align(Alignment.CenterHorizontally))
}

/**
 * Three sections: appearance cards, palette style cards and the album-art colour switch. Each card
 * writes its value into viewModel.settings. A card is outlined when the setting equals its value.
 */
@Composable
private fun ThemeSettings(viewModel: PlayerViewModel) {
    val settings = viewModel.settings
    // Colours are kept as Long ARGB values and turned back with toInt. 0xFF202020 is a negative
    // Int; toLong keeps the sign and toInt restores the same bits.
    val appearances = listOf(
        AppearanceOption(stringResource(R.string.appearance_system), { settings.appearance = Theme.Appearance.SYSTEM }, Theme.Appearance.SYSTEM,
            Icons.Rounded.BrightnessAuto, Color(0xFF8A8A8A).toArgb().toLong(), Color.Black.toArgb().toLong()),
        AppearanceOption(stringResource(R.string.appearance_light), { settings.appearance = Theme.Appearance.LIGHT }, Theme.Appearance.LIGHT,
            Icons.Rounded.LightMode, Color(0xFFF5F5F5).toArgb().toLong(), Color.Black.toArgb().toLong()),
        AppearanceOption(stringResource(R.string.appearance_dark), { settings.appearance = Theme.Appearance.DARK }, Theme.Appearance.DARK,
            Icons.Rounded.DarkMode, Color(0xFF202020).toArgb().toLong(), Color.White.toArgb().toLong()),
    )
    Text(stringResource(R.string.appearance), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
    SettingOptionsRow(appearances) { option ->
        OptionCard(option, settings.appearance == option.appearance, Color(option.containerColor.toInt()), Color(option.contentColor.toInt())) {
            Icon(option.icon, contentDescription = null)
        }
    }
    Text(stringResource(R.string.palette_style), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
    // The theme counts as dark when the surface's red channel is below half. A surface red of 0x20
    // is about 0.13, so it is dark.
    val isDark = MaterialTheme.colorScheme.surface.toArgb().let { Color(it).red < 0.5f }
    // One card per Theme.PaletteStyle entry, titled with the raw enum name. valueOf on the
    // library's PaletteStyle throws IllegalArgumentException for any name it lacks.
    SettingOptionsRow(Theme.PaletteStyle.entries.map { style -> PaletteOption(style.name, { settings.paletteStyle = style }, style) }) { option ->
        val scheme = rememberDynamicColorScheme(DefaultSeedColor, isDark, isAmoled = false, style = PaletteStyle.valueOf(option.style.name))
        // Each card sits in its own MaterialTheme built from DefaultSeedColor, so its swatches and
        // colours preview that style in the current light or dark mode.
        MaterialTheme(colorScheme = scheme) {
            OptionCard(option, settings.paletteStyle == option.style, scheme.surfaceContainer, scheme.onSurface) {
                ComposableSingletons.ThemeSettingsKt.colorSwatches()
            }
        }
    }
    SettingSwitch(stringResource(R.string.use_album_art_color), settings.useAlbumArtColor) { settings.useAlbumArtColor = it }
}

/** A labelled switch; a tap anywhere on the row asks for the other state. */
@Composable
private fun SettingSwitch(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) = ListItem(
    headlineContent = { Text(title) },
    trailingContent = { Switch(checked = checked, onCheckedChange = null) },
    modifier = Modifier.clickable(onClick = SettingSwitchToggle(onCheckedChange, checked, 0)::invoke),
)

/**
 * One radio row per Tab entry. The radio has no onClick, so a tap anywhere on the row sets
 * defaultTab.
 */
@Composable
private fun TabsSettings(viewModel: PlayerViewModel) {
    Text(stringResource(R.string.default_tab), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
    Tab.entries.forEach { tab ->
        ListItem(
            headlineContent = { Text(stringResource(tab.label)) },
            leadingContent = { RadioButton(selected = viewModel.settings.defaultTab == tab, onClick = null) },
            modifier = Modifier.clickable { viewModel.settings.defaultTab = tab },
        )
    }
}

/** The chosen folders, each removable; add one with the system picker or from the folders that hold audio; scan. */
@Composable
private fun MusicScanSettings(
    viewModel: PlayerViewModel,
    pickFolder: ActivityResultLauncher<Uri?>,
    pickedFolderChannel: Channel<String>,
    shouldScanPickedFolder: Ref.BooleanRef,
) {
    val settings = viewModel.settings
    // One click object, invoked as scan(), sends event 7 wherever a rescan is needed.
    val scan = PlayerScreenEventClick(viewModel, 7)
    var foldersWithAudio by remember { mutableStateOf<List<String>?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Adding a folder from the dialog always rescans, unlike a folder from the system picker.
    val addFolder = { path: String -> settings.folders += path; scan() }
    // Drains the channel while the page is shown. Each path is added, but a scan runs only if the
    // flag is set, and the flag is then cleared. A second path arriving before the next picker
    // launch is added without a scan.
    LaunchedEffect(pickedFolderChannel) {
        for (path in pickedFolderChannel) {
            settings.folders += path
            if (shouldScanPickedFolder.element) scan()
            shouldScanPickedFolder.element = false
        }
    }
    // Sorted only for display. Removing a folder rescans at once.
    settings.folders.sorted().forEach { folder ->
        ListItem(
            headlineContent = { Text(folder) },
            trailingContent = {
                IconButton(onClick = { settings.folders -= folder; scan() }) {
                    Icon(Icons.Rounded.Close, contentDescription = stringResource(R.string.remove_folder))
                }
            },
        )
    }
    // The flag must be set before launch so the path that returns through the channel triggers a
    // scan.
    TextButton(onClick = { shouldScanPickedFolder.element = true; pickFolder.launch(null) }, Modifier.padding(horizontal = 8.dp)) {
        Text(stringResource(R.string.add_folder))
    }
    // A non-null list opens the dialog below. Dismissing sets it back to null.
    TextButton(onClick = { coroutineScope.launch { foldersWithAudio = viewModel.foldersWithAudio() } }, Modifier.padding(horizontal = 8.dp)) {
        Text(stringResource(R.string.folders_with_audio))
    }
    TextButton(onClick = { scan() }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.scan)) }
    foldersWithAudio?.let { folders ->
        AlertDialog(
            onDismissRequest = { foldersWithAudio = null },
            confirmButton = {},
            title = { Text(stringResource(R.string.folders_with_audio)) },
            text = {
                Column {
                    // Folders already chosen are left out, so an empty result shows a dialog with
                    // no entries. Picking one adds it, scans and closes the dialog.
                    folders.filter { it !in settings.folders }.forEach { folder ->
                        Text(
                            folder,
                            Modifier.fillMaxWidth().clickable(onClick = SettingFolderPickLambda(0, folder) { path: String -> addFolder(path); foldersWithAudio = null }::invoke)
                                .padding(12.dp),
                        )
                    }
                }
            },
        )
    }
}

/** Export to a new JSON file, import after a confirmation; the counts, or the error, show in a snackbar. */
@Composable
private fun BackupSettings(viewModel: PlayerViewModel) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var uriToImport by remember { mutableStateOf<Uri?>(null) }
    // Builds a result handler for the given string. Ok fills it with the playlist, loved-track and
    // track-stat counts; Failure uses backup_failed with the cause's message. The snackbar send
    // runs in a coroutine.
    fun report(done: Int): (ExportResult) -> Unit = { result ->
        val message = when (result) {
            is ExportResult.Ok -> context.getString(done, result.playlists, result.lovedTracks, result.trackStats)
            is ExportResult.Failure -> context.getString(R.string.backup_failed, result.cause.message)
        }
        coroutineScope.launch { SnackbarEvents.send(message) }
    }
    // A cancelled picker returns null and nothing happens. Otherwise callback event 0 gets the new
    // file's uri and the export handler.
    val export = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { PlayerScreenEventCallback(viewModel, 0)(it, report(R.string.backup_exported)) }
    }
    // The picked uri is only stored. A non-null value opens the confirmation, and a cancelled
    // picker stores null, so no dialog opens.
    val import = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uriToImport = uri }
    TextButton(onClick = BackupLauncherLambda(export, 0)::invoke, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.backup_export)) }
    TextButton(onClick = BackupLauncherLambda(import, 1)::invoke, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.backup_import)) }
    // Confirming sends callback event 1 with the uri and the import handler and clears the uri.
    // Cancel or dismiss only clears it.
    uriToImport?.let { uri ->
        AlertDialog(
            onDismissRequest = { uriToImport = null },
            title = { Text(stringResource(R.string.backup_import_confirm_title)) },
            text = { Text(stringResource(R.string.backup_import_confirm_body)) },
            confirmButton = {
                TextButton(onClick = { PlayerScreenEventCallback(viewModel, 1)(uri, report(R.string.backup_imported)); uriToImport = null }) {
                    Text(stringResource(R.string.backup_import))
                }
            },
            dismissButton = { TextButton(onClick = { uriToImport = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** Most listened to, most played, recently played, top artists. */
@Composable
private fun StatsSettings(viewModel: PlayerViewModel) {
    // The tracks are loaded once, with no key, and start as an empty map. The view state is
    // rebuilt whenever the stats or the tracks change. Sections appear in the order of the calls
    // below.
    val context = LocalContext.current
    val trackRepository = koinInject<TrackRepository>()
    val tracksByUri by produceState(emptyMap<String, Track>()) { loadTracksByUri(trackRepository) }
    val trackStats by viewModel.trackStats.collectAsStateWithLifecycle()
    val viewState = remember(trackStats, tracksByUri) { statsViewState(trackStats, tracksByUri) }
    StatsTitle(R.string.stats_most_listened_to)
    statsSummaryRows(viewState, isTopArtists = false)
    StatsTitle(R.string.stats_most_played)
    trackStatsRows(context, viewState, isRecent = false)
    StatsTitle(R.string.stats_recently_played)
    trackStatsRows(context, viewState, isRecent = true)
    StatsTitle(R.string.stats_top_artists)
    statsSummaryRows(viewState, isTopArtists = true)
}

@Composable
private fun StatsTitle(title: Int) = Text(stringResource(title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)

/** Imports a playlist file, picked with the system picker, as a playlist named after it. */
@Composable
private fun PlaylistsSettings(
    viewModel: PlayerViewModel,
    playlistPicker: ActivityResultLauncher<Array<String>>,
    pickedPlaylistChannel: Channel<Pair<String, ByteArray>>,
) {
    // Drains the channel while the page is shown, importing each name and content pair in the
    // order they arrive.
    LaunchedEffect(pickedPlaylistChannel) {
        for ((name, content) in pickedPlaylistChannel) viewModel.importPlaylist(name, content)
    }
    // The wildcard type after the playlist type lets the picker offer any file.
    TextButton(onClick = { playlistPicker.launch(arrayOf("audio/x-mpegurl", "*/*")) }, Modifier.padding(horizontal = 8.dp)) {
        Text(stringResource(R.string.import_playlist))
    }
}

@Composable
private fun AboutSettings() {
    val context = LocalContext.current
    // The app name, with the installed version below it.
    ListItem(headlineContent = { Text(stringResource(R.string.app_name)) }, supportingContent = { Text(versionOf(context)) })
}

/**
 * Asks the package manager with no flags. A null versionName gives empty text.
 */
private fun versionOf(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
