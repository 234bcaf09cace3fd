package screens

import android.app.Activity
import app.pay.Prefs

/** Stores the notification switch (read back by NoticeApi.isNotificationEnabled). */
class NotificationSwitchAction(private val activity: Activity) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        Prefs.notificationSwitch = enabled
    }
}
