package app.classify.flow

import android.view.View
import com.telvotor.identify.main.module.classify.PictureRangingFragment

class FinishOnClickAction(private val fragment: PictureRangingFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        try {
            // requireActivity throws when nothing is attached, so a late click ends here without
            // crashing.
            fragment.requireActivity().finish()
        } catch (e: Exception) {
            // the fragment may no longer be attached to an activity
        }
    }
}
