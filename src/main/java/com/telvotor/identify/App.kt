package com.telvotor.identify

import android.app.Application
import app.analytics.Reporters
import app.di.AppComponent
import app.di.ComponentHolder
import app.pay.PayGlobals

/**
 * The Application: the process-wide context the app's code reaches through App.instance. It creates
 * the app's component, which the injected activities and fragments get through ComponentHolder, and
 * sets up the pay SDK, starts push and the analytics reporters.
 */
class App : Application(), ComponentHolder {

    val component: AppComponent by lazy { AppComponent(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        PayGlobals.setup(this, BuildConfig.DEBUG)
        PayGlobals.startPush(this)
        Reporters.start(this)
    }

    override fun generatedComponent(): Any = component

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
