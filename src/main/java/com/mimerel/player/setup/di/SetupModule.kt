/*
 * Registers a Koin view-model factory that builds SetupViewModel with a bound reference to the
 * repository's folder lookup, resolving the repository each time the factory runs.
 */
package com.mimerel.player.setup.di

import com.mimerel.player.app.data.repository.TrackRepository
import com.mimerel.player.setup.presentation.SetupViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val setupModule = module {
    viewModel {
        SetupViewModel(
            getFoldersWithAudio = get<TrackRepository>()::getFoldersWithAudio
        )
    }
}
