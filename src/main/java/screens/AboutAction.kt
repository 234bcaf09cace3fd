/*
 * A no-argument callback, usable as a settings row action, that starts AboutActivity from the held
 * activity.
 */
package screens

import android.app.Activity
import android.content.Intent
import com.telvotor.identify.main.AboutActivity

/** Opens the about screen. */
class AboutAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }
}
