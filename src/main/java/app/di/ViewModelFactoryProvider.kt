package app.di

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The view-model factories of the injected bases. No view model of the app takes injected
 * arguments, so each one is built by the screen's default factory.
 */
object ViewModelFactoryProvider {
    @JvmStatic
    fun forActivity(activity: ComponentActivity, factory: ViewModelProvider.Factory): ViewModelProvider.Factory = factory

    @JvmStatic
    fun forFragment(fragment: Fragment, factory: ViewModelProvider.Factory): ViewModelProvider.Factory = factory
}
