package app.di

/**
 * Anything that can hand out the app's component: the Application and the injected bases.
 */
interface ComponentHolder {
    fun generatedComponent(): Any
}
