package app.di

import android.app.Application
import app.classify.flow.ClassifyActivityEntryPoint
import app.classify.flow.ClassifyFragmentInjector
import app.classify.flow.CropFragmentInjector
import app.classify.flow.RangeActivityInjector
import app.store.ConfigStore

/**
 * The app's one component, created by App: it implements every injector the activity and fragment
 * bases cast it to and holds the objects they inject.
 */
class AppComponent(val application: Application) :
    ClassifyActivityEntryPoint,
    RangeActivityInjector,
    ClassifyFragmentInjector,
    CropFragmentInjector,
    ConfigStore.ConfigHolder {

    val configStore by lazy { ConfigStore(application) }

    /** ClassifyActivity has no injected fields. */
    override fun injectClassifyActivity() {}

    /** RangeActivity, ClassifyFragment and CropFragment have no injected fields. */
    override fun inject() {}

    override fun configStore() = configStore
}
