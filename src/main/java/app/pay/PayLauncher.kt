/*
 * Starts a payment through one of two channels and suspends until a result arrives; it also
 * fetches and caches the current user's info. callPay hands the order to the WeChat Open SDK
 * (channel 0) or to the Alipay app (channel 1), installs a fresh payResultFlow, then waits for the
 * first Int emitted into it. Because that flow is a single shared field, callPay calls should not
 * overlap. fetchUserInfo publishes the parsed UserInfo through userInfoState and mirrors its
 * exchange-VIP flag into Prefs.
 */
package app.pay

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.pay.model.PayOrder
import app.pay.model.UserInfo
import kotlinx.coroutines.MainScope
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

object PayLauncher {
    /**
     * Created on the first channel-0 payment with that order's appId; later orders reuse the same
     * instance.
     */
    internal var wxApi: IWXAPI? = null

    /**
     * Returns the emitted payment result, -4 when the needed app is missing, or -1 for an unknown
     * channel.
     */
    suspend fun callPay(
        activity: FragmentActivity,
        payReq: PayOrder,
        payChannel: Int,
    ): Int {
        PayLog.log("callPay payChannel $payChannel")
        when (payChannel) {
            0 -> {
                if (wxApi == null) {
                    val appId = payReq.appId
                    wxApi = WXAPIFactory.createWXAPI(
                        PayManager.context,
                        appId,
                    )
                    wxApi!!.registerApp(appId)
                }
                // Comparing with true makes a null wxApi count as not installed.
                if (wxApi?.isWXAppInstalled != true) {
                    return -4
                }
                PayLog.log("callPay payByWx")
                val request = PayReq()
                request.appId = payReq.appId
                request.partnerId = payReq.partnerId
                request.prepayId = payReq.prepayId
                request.packageValue = payReq.packageValue
                request.nonceStr = payReq.nonceStr
                request.timeStamp = payReq.timeStamp
                request.sign = payReq.sign
                // A new flow per payment: replay = 1 keeps a result emitted before collection
                // starts, and DROP_OLDEST with a spare buffer slot lets tryEmit always succeed.
                payResultFlow = MutableSharedFlow(
                    replay = 1,
                    extraBufferCapacity = 1,
                    onBufferOverflow = BufferOverflow.DROP_OLDEST,
                )
                wxApi?.sendReq(request)
            }
            1 -> {
                val data = payReq.aliPayParams
                // A full gateway URL goes to the app through a deep link; any other params go to
                // AliPayCoroutine.
                if (data.startsWith("https://openapi.alipay.com/gateway.do?")) {
                    val packageInfo = try {
                        PayManager.context.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                    if (packageInfo == null) {
                        return -4
                    }
                    val payOrderId = payReq.payOrderId
                    payResultFlow = MutableSharedFlow(
                        replay = 1,
                        extraBufferCapacity = 1,
                        onBufferOverflow = BufferOverflow.DROP_OLDEST,
                    )
                    try {
                        // Only the gateway prefix is stripped, with no re-encoding: params ending
                        // in ?a=1&b=2 give a deep link ending in sign_params=a=1&b=2.
                        val uri = Uri.parse(
                            "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" +
                                data.removePrefix("https://openapi.alipay.com/gateway.do?"),
                        )
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        activity.startActivity(intent)

                        // Tied to the activity's lifecycle scope, so it stops if the activity is
                        // destroyed.
                        activity.lifecycleScope.launch {
                            openAliCyclePaySignPage(activity, payOrderId)
                        }
                    } catch (_: Exception) {
                        // Replay keeps this -1 until the collector below reads it, so callPay
                        // returns -1.
                        payResultFlow?.tryEmit(-1)
                    }
                } else {
                    val payParams = payReq.aliPayParams
                    PayLog.log("callPay payByAli")
                    payResultFlow = MutableSharedFlow(
                        replay = 1,
                        extraBufferCapacity = 1,
                        onBufferOverflow = BufferOverflow.DROP_OLDEST,
                    )
                    activity.lifecycleScope.launch {
                        AliPayCoroutine(activity, payParams).run()
                    }
                }
            }
            else -> {
                PayLog.log("callPay payChannel not found")
                return -1
            }
        }
        PayLog.log("callPay payResultFlow $payResultFlow")
        var payResult = -1
        if (payResultFlow != null) {
            PayLog.log("callPay waiting")
            // Takes the first result, then cancels the collecting scope so that join() returns.
            activity.lifecycleScope.launch {
                // An early emitted value is replayed first; clearing payResultFlow marks the
                // payment as finished.
                payResultFlow?.collectLatest {
                    payResult = it
                    payResultFlow = null
                    cancel()
                }
            }.join()
        } else {
            PayLog.log("callPay return payResult")
        }
        return payResult
    }

    /**
     * Null when no payment is waiting for a result.
     */
    internal var payResultFlow: MutableSharedFlow<Int>? = null

    /**
     * Null before the first fetch and after a failed one.
     */
    internal val userInfoState = MutableStateFlow<UserInfo?>(null)

    suspend fun fetchUserInfo(): UserInfo? {
        val url = "${AuthApi.baseUrl()}/api/v1/user/info"
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // The isCompleted checks skip resuming a continuation that already finished, such as one
        // cancelled while the call ran.
        val userInfo = suspendCancellableCoroutine<UserInfo?> { continuation ->
            AuthApi.clientLazy.value.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (!continuation.isCompleted) {
                        continuation.resume(null)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The status code is not checked: any body Gson maps to UserInfo counts, and
                    // an unreadable or unparsable body yields null.
                    val body = runCatching { response.body?.string() }.getOrNull()
                    if (!continuation.isCompleted) {
                        continuation.resume(body.runCatching {
                            Gson().fromJson(this, UserInfo::class.java)
                        }.getOrNull())
                    }
                }
            })
        }
        // A failed fetch clears both the cached user and the VIP flag instead of keeping stale
        // values.
        if (userInfo != null) {
            userInfoState.value = userInfo
            Prefs.isExchangeVip = userInfo.isExchangeVip()
        } else {
            userInfoState.value = null
            Prefs.isExchangeVip = false
        }
        return userInfo
    }

    private val scope = MainScope()
}
