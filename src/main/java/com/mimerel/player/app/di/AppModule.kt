/*
 * Registers the app's shared objects with Koin as singles, each created on its first request,
 * along with the player's view model. Creating the player also hands it to SleepTimer. The timer
 * therefore has a player to pause only once something has asked for the Player.
 */
package com.mimerel.player.app.di

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.room.Room
import com.mimerel.player.SleepTimer
import com.kmpalette.DominantColorState
import com.mimerel.player.app.data.LyricsReaderImpl
import com.mimerel.player.app.data.db.LotusDatabase
import com.mimerel.player.app.data.remote.LyricsClient
import com.mimerel.player.app.data.remote.metadata.MetadataClient
import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.app.presentation.PlayerViewModel
import com.mimerel.player.core.data.Settings
import com.mimerel.player.ui.theme.DefaultSeedColor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single { Settings(androidContext()) }
    single { TrackRepository(androidContext(), get()) }
    // One database object for the process, stored in lotus.db.
    single { Room.databaseBuilder(androidContext(), LotusDatabase::class.java, "lotus.db").build() }
    // The app-wide palette state, starting from the default seed color; the converter turns the
    // Compose bitmap into an Android bitmap.
    single { DominantColorState<ImageBitmap>(DefaultSeedColor) { it.asAndroidBitmap() } }
    single { MetadataClient("https://musicbrainz.org", "https://coverartarchive.org") }
    single { LyricsClient("https://lrclib.net") }
    single { LyricsReaderImpl(androidContext()) }
    // Registered as Player, so callers must ask for Player, not ExoPlayer.
    single<Player> { ExoPlayer.Builder(androidContext()).build().also { SleepTimer.player = it } }
    // Each get() is resolved by the type of its constructor parameter.
    viewModel { PlayerViewModel(get(), get(), get(), get(), androidContext().contentResolver, get(), get(), get()) }
}
