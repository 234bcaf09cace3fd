// Stand-in for the Alipay SDK's PayTask (the Alipay billing service, not served here).
// There is no Alipay app to pay in, so every payment answers unpaid: resultStatus "6001", the order
// left unpaid. Only a test's own call to setResultStatus makes it answer otherwise; a paid answer also
// tells the merchant's server (the local stand-in, server.PayRoutes) that the order is paid, as Alipay does.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import server.PayRoutes;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the following payments answer ("9000" paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** Pays the order string; answers resultStatus, result and memo as the SDK does. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        String status = resultStatus;
        Matcher order = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"").matcher(orderInfo);
        if ("9000".equals(status) && order.find()) {
            PayRoutes.INSTANCE.markPaid(order.group(1));
        }
        answer.put("resultStatus", status);
        answer.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        answer.put("memo", "9000".equals(status) ? "" : "Alipay is not available here; the order is left unpaid");
        return answer;
    }
}
