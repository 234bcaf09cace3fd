/*
 * Sets up push messaging. initialize configures the push SDK, registers the device, and installs a
 * click handler and a message handler. A successful registration stores the device token in Prefs
 * and posts it to a bind endpoint whose host depends on the pay environment. Both handlers turn
 * each non-null UMessage into a notice item with NoticeApi.toNoticeItem and pass it to the
 * optional listener.
 */
package app.pay

import android.content.Context
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import okhttp3.Request

internal class PushInitializer(
    private val context: Context,
    private val appKey: String,
    private val channel: String,
    private val messageSecret: String,
    private val listener: PushMessageHandler?
) {
    /**
     * UMConfigure.init runs before any PushAgent call.
     */
    fun initialize() {
        UMConfigure.init(
            context,
            appKey,
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            messageSecret,
        )
        PushAgent.getInstance(context).register(PushRegisterCallback())
        PushAgent.getInstance(context).notificationClickHandler = NotificationClickHandler(listener)
        PushAgent.getInstance(context).messageHandler = NotificationMessageHandler(listener)
    }

    private class PushRegisterCallback : UPushRegisterCallback {
        override fun onSuccess(deviceToken: String?) {
            PayLog.log("Push register onSuccess, deviceToken=$deviceToken")
            // A null token is stored as an empty string, and no bind request is sent.
            Prefs.pushDeviceToken = deviceToken.orEmpty()
            if (deviceToken != null) {
                // DEBUG and TEST use plain HTTP hosts, and every other environment uses HTTPS;
                // commonParams is appended as the query string.
                val url = "${if (PayManager.payConfig.environment == PayEnvironment.DEBUG) "http://203.0.113.16:8080" else if (PayManager.payConfig.environment == PayEnvironment.TEST) "http://service.example" else "https://service.example"}/api/notice/umeng/bind?${NoticeApi.commonParams}"
                val client = NoticeApi.httpClient
                // debug is "1" only in DEBUG, and openId is always sent empty.
                val request = Request.Builder()
                    .url(url)
                    .post(
                        mapOf(
                            "deviceToken" to deviceToken,
                            "os" to "android",
                            "debug" to if (PayManager.payConfig.environment == PayEnvironment.DEBUG) "1" else "0",
                            "openId" to "",
                        ).toJsonBody(),
                    )
                    .build()
                // The response is ignored, so a failed bind is neither retried nor logged here.
                client.newCall(request).enqueue(NoopCallback())
            }
        }

        override fun onFailure(errCode: String?, errDesc: String?) {
            PayLog.log("Push register fail, errCode=$errCode errDesc=$errDesc")
        }
    }

    private class NotificationClickHandler(private val listener: PushMessageHandler?) :
        UmengNotificationClickHandler() {
        override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
            super.dealWithCustomAction(context, msg)
            PayLog.log("Push dealWithCustomAction $msg")
            msg?.run {
                // The inner run passes msg as the receiver of toNoticeItem; a null msg or a null
                // listener skips the callback.
                listener?.onNotificationClick(run(NoticeApi::toNoticeItem))
            }
        }

        /**
         * super is not called, so the base class's openActivity does not run and the click reaches
         * only the listener.
         */
        override fun openActivity(context: Context?, msg: UMessage?) {
            PayLog.log("Push openActivity $msg")
            msg?.run {
                listener?.onNotificationClick(run(NoticeApi::toNoticeItem))
            }
        }
    }

    private class NotificationMessageHandler(private val listener: PushMessageHandler?) : UmengMessageHandler() {
        override fun dealWithNotificationMessage(context: Context?, msg: UMessage?) {
            // The SDK's default notification handling runs only when notifications are enabled.
            // Otherwise the notification message goes no further.
            if (NoticeApi.isNotificationEnabled()) {
                super.dealWithNotificationMessage(context, msg)
            }
        }

        override fun handleMessage(context: Context?, msg: UMessage?) {
            // The listener sees the message before the base handler processes it.
            msg?.run { listener?.onMessage(run(NoticeApi::toNoticeItem)) }
            super.handleMessage(context, msg)
        }
    }
}
