/*
 * Shows a reported height in the ranging fragment's height label, truncating it to an Int (172.9
 * becomes 172), and tracks a save_user_height event on every call.
 */
package app.classify.flow

import app.analytics.Analytics
import app.analytics.EventParams
import app.analytics.EventScope
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.PictureRangingFragment

class SetHeightTextLambda(private val fragment: PictureRangingFragment) : (Number) -> Unit {
    override fun invoke(height: Number) {
        val v = height.toInt()
        fragment.binding.tvHeight.setText(fragment.getString(R.string.real_time_ranging_hight, "$v"))
        Analytics.track(
            EventParams("event", "save_user_height"),
            "other",
            EventScope.EventScopeType.ALL
        )
    }
}
