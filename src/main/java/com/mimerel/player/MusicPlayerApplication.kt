package com.mimerel.player

import android.app.Application
import com.mimerel.player.app.di.appModule
import com.mimerel.player.setup.di.setupModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class MusicPlayerApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // A new Application object (a test, a restarted process) replaces the graph of the last one.
        stopKoin()
        // The Koin graph must exist before any activity's inject or viewModel delegate is read.
        startKoin {
            androidContext(this@MusicPlayerApplication)
            modules(setupModule, appModule)
        }
    }
}
