package com.telvotor.identify

import android.app.Application

/**
 * The Application: the process-wide context the app's code reaches through App.instance.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
