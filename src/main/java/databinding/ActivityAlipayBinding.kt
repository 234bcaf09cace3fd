/*
 * Looks up the purchase screen's seven child views below a given root and keeps them together with
 * the root. bind fails fast when any view is absent, throwing a NullPointerException that names
 * the missing id's resource. The layout ids come from the pay module's R class, not the app's.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.ixrivia.pay.R
import com.ixrivia.pay.view.BannerView

/** View binding of layout activity_alipay (the VIP purchase screen). */
class ActivityAlipayBinding private constructor(
    val root: View,
    val bannerView: BannerView,
    val closeBtn: View,
    val descText00: TextView,
    val payBtn: View,
    val paySubDesc: TextView,
    val statusBarSpace: View,
    val vipManagerBtn: View
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): ActivityAlipayBinding {
            // findChildViewById searches only below rootView; the resource name in the message
            // shows which id the layout lacks.
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The arguments are positional and must follow the constructor's order.
            return ActivityAlipayBinding(
                rootView,
                required(R.id.banner_view),
                required(R.id.close_btn),
                required(R.id.desc_text_00),
                required(R.id.pay_btn),
                required(R.id.pay_sub_desc),
                required(R.id.status_bar_space),
                required(R.id.vip_manager_btn)
            )
        }
    }
}
