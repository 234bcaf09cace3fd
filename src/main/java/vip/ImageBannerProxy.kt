package vip

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/** Puts the banner's page views into the pager and takes them out again. */
class ImageBannerProxy {
    fun attach(container: ViewGroup, view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        (view as? ImageView)?.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(view)
        return view
    }

    fun detach(container: ViewGroup, view: View) = container.removeView(view)
}
