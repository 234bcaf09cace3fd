package app.pay

import android.view.View
import android.widget.Toast
import com.tools.pay.R

/** Opens the Alipay app, where an auto-renewal can be cancelled; a toast tells when it is missing. */
class OpenAlipayListener : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        val intent = context.packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone")
        if (intent != null) {
            context.startActivity(intent)
        } else {
            val message = context.getString(R.string.pay_sdk_failed_not_install, PayManager.getPayTypeName(1))
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
