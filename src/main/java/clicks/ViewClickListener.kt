package clicks

import android.view.View
import com.telvotor.identify.main.AboutActivity

/**
 * kind decides what target is cast to: 1 counts a tap on the about screen's version text.
 */
class ViewClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> (target as AboutActivity).versionClicks++
        }
    }
}
