package com.tools.pay.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import app.pay.PayLauncher
import app.pay.PayManager

/**
 * 微信回跳入口。
 *
 * 收到的 Intent 统一交给 [PayLauncher.wxApi] 处理。
 */
class RealWXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    /**
     * 创建页面时，处理微信回跳的 Intent.
     *
     * @param savedInstanceState Bundle? Activity 重建时的临时状态数据。
     *
     * @return Unit 方法不返回任何值。
     *
     * @note
     *      微信回调可能先到 onCreate 或 onNewIntent, 这里统一转交 wxapi。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent calls back onReq or onResp on this activity. If wxApi is null, the intent
        // is ignored with no error.
        PayLauncher.wxApi?.handleIntent(intent, this)
    }

    /**
     * 收到新的 Intent 时，处理微信回跳的 Intent.
     *
     * @param intent Intent 新收到的回跳 Intent。
     *
     * @return Unit 方法不返回任何值。
     *
     * @note
     *      先 setIntent(intent), 保证后续 getIntent() 读到最新值。
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        PayLauncher.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    /**
     * Hands WeChat's payment result to the waiting payment (0 paid, -2 cancelled, -1 failed) and to
     * the app's hook, then closes this entry screen.
     */
    override fun onResp(resp: BaseResp?) {
        resp?.let { PayManager.payConfig.uiBridge?.wxPayResponse?.invoke(it) }
        PayLauncher.payResultFlow?.tryEmit(when (resp?.errCode) { 0 -> 0; -2 -> -2; else -> -1 })
        finish()
    }
}
