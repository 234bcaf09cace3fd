/*
 * Inflates or binds the pay banner layout, finding the indicator row and the pager by id. inflate
 * never attaches during inflation; it adds the root to the parent itself when asked, then hands
 * the root to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.ixrivia.pay.R

/** View binding of layout pay_banner_view (BannerView's pager and indicator row). */
class PayBannerViewBinding private constructor(
    val root: FrameLayout,
    val indicatorLayout: LinearLayout,
    val viewPager: ViewPager
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PayBannerViewBinding {
            // With attachToParent true and parent null, the root stays unattached and is still
            // bound.
            val root = inflater.inflate(R.layout.pay_banner_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PayBannerViewBinding {
            // A missing child throws with that id's resource name, so the message names the view
            // the layout lacks.
            val indicatorLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.indicator_layout)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.indicator_layout))
            val viewPager = ViewBindings.findChildViewById<ViewPager>(rootView, R.id.view_pager)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.view_pager))
            return PayBannerViewBinding(rootView as FrameLayout, indicatorLayout, viewPager)
        }
    }
}
