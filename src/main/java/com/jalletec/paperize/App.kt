package com.jalletec.paperize

import android.app.Application
import androidx.work.Configuration

/**
 * The app's Application: creates the classes the app's jobs share, once, at start, and gives
 * WorkManager its configuration.
 */
class App : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
