/*
 * Inflates the subscription manager layout and binds its six child views. inflate creates the
 * layout with no parent and hands it to bind. bind looks up each id below the root and throws a
 * NullPointerException naming any missing resource. The layout and ids come from the pay module's
 * R class.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.ixrivia.pay.R

/** View binding of layout activity_sub_manager (the subscription manager screen). */
class ActivitySubManagerBinding private constructor(
    val root: View,
    val expireDate: TextView,
    val price: TextView,
    val status: TextView,
    val submitButton: View,
    val title: TextView,
    val unsubscribeView: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySubManagerBinding =
            bind(inflater.inflate(R.layout.activity_sub_manager, null, false))

        @JvmStatic
        fun bind(rootView: View): ActivitySubManagerBinding {
            fun <T : View> required(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The arguments are positional and follow the constructor's order.
            return ActivitySubManagerBinding(
                rootView,
                required(R.id.expire_date),
                required(R.id.price),
                required(R.id.status),
                required(R.id.submit_button),
                required(R.id.title),
                required(R.id.unsubscribe_view)
            )
        }
    }
}
