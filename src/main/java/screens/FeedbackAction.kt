/*
 * A no-argument callback that shows an alert with the feedback title, the feedback text and a
 * confirm button; the null listener only closes the alert.
 */
package screens

import android.app.Activity
import android.app.AlertDialog
import com.telvotor.identify.R

/** Shows how to send feedback. */
class FeedbackAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.ai_user_feedback)
            .setMessage(R.string.ai_user_feedback_desc)
            .setPositiveButton(R.string.ai_confirm, null)
            .show()
    }
}
