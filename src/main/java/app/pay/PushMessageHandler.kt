package app.pay

import model.NoticeItem

/** The app's listener for push notices: a tapped notification, or a message that arrived. */
interface PushMessageHandler {
    fun onNotificationClick(item: NoticeItem)
    fun onMessage(item: NoticeItem)
}
