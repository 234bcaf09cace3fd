/*
 * Keeps the subscription screen in step with PayManager.payResultFlow by re-rendering the ID,
 * avatar, VIP badge and expiry text on each emitted UserInfo. A null value shows the guest state.
 * load suspends until the flow ends or the collecting coroutine is cancelled, and render reads
 * views from the binding and strings from the activity.
 */
package ui.subinfo

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity
import app.pay.model.UserInfo
import app.pay.PayManager
import app.pay.SubInfoBinding

/**
 * 读取并展示订阅信息。
 */
class SubInfoLoader(
    private val binding: SubInfoBinding, private val activity: SubInfoActivity
) {
    suspend fun load() {
        PayManager.payResultFlow.collect { render(it) }
    }

    private fun render(subInfoBean: UserInfo?) = binding.run {
        activity.apply {
            if (subInfoBean != null) {
                // An empty userId is replaced by fallbackId, so the label still shows an
                // identifier.
                tvId.text = "ID：" + run {
                    val value = subInfoBean.userId

                    if (value.isEmpty()) subInfoBean.fallbackId else value
                }
            } else {
                tvId.text = "游客"
            }
            // Avatar loading is delegated to an optional bridge and is skipped when the bridge or
            // loadAvatar is null.
            PayManager.payConfig.uiBridge?.loadAvatar?.invoke(avatar)
            // A null user counts as non-VIP, so a guest falls into the else branch.
            val isVip = subInfoBean?.isVip == true
            if (isVip) {
                // Visibility is written only when it differs from the current value.
                if (vipBadge.visibility != View.VISIBLE) {
                    vipBadge.visibility = View.VISIBLE
                }
                // The !! holds because isVip can only be true when subInfoBean is non-null.
                subInfoBean!!.isWholeLifeVip.let {
                    if (it) {
                        tvSubDate.text = getString(R.string.pay_sdk_whole_life_vip)
                        tvSubDate.setTextColor(ColorStateList.valueOf(Color.parseColor("#8D5814")))
                    } else {
                        val preText = getString(R.string.pay_sdk_expire_date)
                        val wholeVipTextStr = "$preText  ${subInfoBean.expireDate}"
                        val spannable = SpannableString(wholeVipTextStr)
                        val span = ForegroundColorSpan(Color.parseColor("#8D5814"))
                        // The colour starts at the prefix length and runs to the end. If preText
                        // has 8 characters, index 8 onward is coloured, which covers the two
                        // spaces and the date.
                        spannable.setSpan(
                            span,
                            preText.length,
                            spannable.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        tvSubDate.text = spannable
                    }
                }
            } else {
                if (vipBadge.visibility != View.GONE) {
                    vipBadge.visibility = View.GONE
                }
                // Non-VIP users and guests both get the same not-VIP text.
                tvSubDate.setText(R.string.pay_sdk_not_vip)
            }
        }
    }
}
