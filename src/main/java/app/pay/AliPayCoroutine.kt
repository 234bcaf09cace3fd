/*
 * Runs an Alipay payV2 call off the main thread, maps its resultStatus to an event label for the
 * anti-fraud handler, then emits a numeric outcome on the main thread. The status string is the
 * only state carried from the IO block to the Main block, so any exception leaves it empty and the
 * outcome becomes -1.
 */
package app.pay

import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs one Alipay payment and reports it on PayLauncher.payResultFlow as 0, -2 or -1.
 */
class AliPayCoroutine(private val activity: FragmentActivity, private val orderInfo: String) {
    suspend fun run() {
        var resultStatus = ""
        withContext(Dispatchers.IO) {
            try {
                val alipayResult = PayTask(activity).payV2(orderInfo, true)
                PayLog.log("aliPay result $alipayResult")
                resultStatus = alipayResult["resultStatus"] as String? ?: ""
                val errorCodeType = when (resultStatus) {
                    "9000" -> "pay_ali_suc"
                    "6001" -> "pay_ali_cancel"
                    else -> {
                        // For other statuses the label prefers the code found under
                        // alipay_trade_app_pay_response in the result JSON and falls back to
                        // resultStatus; for example, status 4000 with no parsable result yields
                        // pay_ali_fail_4000.
                        var errorCode = ""
                        try {
                            val result = alipayResult["result"] as String?
                            if (result != null) {
                                errorCode = GsonProvider.get().fromJson(result, JsonObject::class.java).getAsJsonObject("alipay_trade_app_pay_response").get("code").asString
                            }
                        } catch (ignored: Throwable) {
                        }
                        "pay_ali_fail_${if (errorCode.isEmpty()) resultStatus else errorCode}"
                    }

                }
                // The label is passed on only when fraud has been flagged in the app context.
                if (AppContextHolder.detectedFraud) {
                    AntiFraudHandler.handleAntiFraud(errorCodeType)
                }
            } catch (ignored: Throwable) {
            }
        }
        withContext(Dispatchers.Main){
            // 0: success, -2: cancelled, -1: failed
            PayLauncher.payResultFlow?.tryEmit(when (resultStatus) {
                "9000" -> 0
                "6001" -> -2
                else -> -1
            })
        }

    }

}
