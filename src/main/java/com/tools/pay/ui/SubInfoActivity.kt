/*
 * Shows the subscription info screen. onCreate first sets a white status bar, with dark icons from
 * API 23. It then inflates the layout and resolves its child views by id into a SubInfoBinding.
 * Only after that does it wire the buttons and load data, since both steps read mBinding. Loading
 * runs as two independent coroutines in lifecycleScope, SubInfoLoader.load and updateSubInfo, and
 * both are cancelled when the activity is destroyed.
 */
package com.tools.pay.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.tools.pay.R
import kotlinx.coroutines.launch
import app.pay.SubInfoBinding
import app.pay.updateSubInfo
import app.classify.flow.MenuClickListener
import ui.subinfo.SubInfoLoader

class SubInfoActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: SubInfoBinding
    companion object{
        const val DEFAULT_FLAG = 0
    }

    /**
     * 页面创建入口。
     *
     * @param savedInstanceState Bundle? Activity 重建时保存的状态数据，首次创建时为 null。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /** 1.状态栏适配 start */
        /**
         * 状态栏适配策略（沉浸式）：
         * - `window.statusBarColor = Color.WHITE`：把状态栏颜色设为白色，避免状态栏区域透出深色背景导致顶部 UI 看起来断层。
         * - `Build.VERSION.SDK_INT >= Build.VERSION_CODES.M`：
         *   Android 6.0 (API 23) 起系统提供“状态栏文字/图标颜色”能力（SYSTEM_UI_FLAG_LIGHT_STATUS_BAR）。
         */
        window.statusBarColor = Color.WHITE
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older versions only get the white
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /**
             * `window.decorView` 是当前 Activity 的 DecorView（Window 的最顶层 View）。
             * SystemUI flag 需要在它上面设置才会生效。
             */
            val decorView: View = window.decorView
            //noinspection WrongConstant
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        /** 1.状态栏适配 end */
        val view = layoutInflater.inflate(R.layout.pay_sdk_sub_info, null, false)
        // 按 id 查找子 View，找不到时抛出异常
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val avatar = requireChild<ImageView>(R.id.avatar)
        val back = requireChild<ImageView>(R.id.back)
        // Views that are not kept are still looked up, so a layout missing them fails here with
        // the resource name rather than later.
        requireChild<View>(R.id.cancel_line)
        val cancelSub = requireChild<TextView>(R.id.cancel_sub)
        val date = requireChild<TextView>(R.id.date)
        val name = requireChild<TextView>(R.id.name)
        val nextPayAmount = requireChild<TextView>(R.id.next_pay_amount)
        requireChild<TextView>(R.id.next_pay_amount_tip)
        val nextPayDate = requireChild<TextView>(R.id.next_pay_date)
        requireChild<TextView>(R.id.next_pay_date_tip)
        val payChannel = requireChild<TextView>(R.id.pay_channel)
        requireChild<TextView>(R.id.pay_channel_tip)
        requireChild<TextView>(R.id.pay_manage_tip)
        val vipBadge = requireChild<ImageView>(R.id.vip_badge)
        // Assumes the inflated root is a ConstraintLayout; any other root throws
        // ClassCastException.
        val root = view as ConstraintLayout
        mBinding = SubInfoBinding(root, avatar, back, cancelSub, date, name, nextPayAmount, nextPayDate, payChannel, vipBadge)
        setContentView(root)
        // 返回与取消订阅按钮的点击事件
        handleClickEvent()
        /** 加载订阅信息 */
        lifecycleScope.launch {
            SubInfoLoader(mBinding, this@SubInfoActivity).load()
        }
        /** 刷新订阅信息 */
        lifecycleScope.launch{
            // Runs alongside the loader coroutine, and neither waits for the other.
            updateSubInfo()
        }
    }

    /**
     * 事件处理
     *
     */
    private fun handleClickEvent() {
        // Back simply finishes the activity, which also cancels any coroutine still running in
        // lifecycleScope.
        mBinding.back.setOnClickListener { finish() }
        mBinding.cancelSub.setOnClickListener(MenuClickListener(this, 4))
        // Starts disabled, so the cancel listener set above ignores taps until other code enables
        // the button.
        mBinding.cancelSub.isEnabled = false
    }
}
