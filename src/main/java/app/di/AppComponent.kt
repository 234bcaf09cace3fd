package app.di

import android.app.Application
import app.classify.flow.ClassifyActivityEntryPoint
import app.classify.flow.ClassifyFragmentInjector
import app.classify.flow.CropFragmentInjector
import app.classify.flow.PictureRangingFragmentInjector
import app.classify.flow.PictureTakeFragmentInjector
import app.classify.flow.RangeActivityInjector
import app.classify.flow.RangingResultFragmentInjector
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.module.classify.RangingResultFragment
import config.IdentifyConfig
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
    PictureRangingFragmentInjector,
    PictureTakeFragmentInjector,
    RangingResultFragmentInjector,
    ConfigStore.ConfigHolder {

    val identifyConfig by lazy { IdentifyConfig(application) }

    val configStore by lazy { ConfigStore(application) }

    /** ClassifyActivity has no injected fields. */
    override fun injectClassifyActivity() {}

    /** RangeActivity, ClassifyFragment and CropFragment have no injected fields. */
    override fun inject() {}

    override fun inject(fragment: PictureRangingFragment) {
        fragment.identifyConfig = identifyConfig
    }

    /** PictureTakeFragment has no injected fields. */
    override fun inject(fragment: PictureTakeFragment) {}

    override fun inject(fragment: RangingResultFragment) {
        fragment.identifyConfig = identifyConfig
    }

    override fun configStore() = configStore
}
