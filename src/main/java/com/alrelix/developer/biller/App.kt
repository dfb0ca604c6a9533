package com.alrelix.developer.biller

import android.app.Application
import android.content.Context

/**
 * The application class: keeps the application context for code that has no other context at
 * hand (PreferenceUtils, managers, adapters).
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before any activity is created; reading appContext earlier throws, as it is
        // lateinit.
        appContext = applicationContext
    }

    companion object {
        lateinit var appContext: Context

        @JvmName("getAppContextJava") fun getAppContext(): Context = appContext
    }
}
