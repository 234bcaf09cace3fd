/*
 * Shows a non-cancellable, wrap-content dialog holding one tinted image that spins while the
 * dialog is started. onStart starts the animation and posts dismissRunnable on the shared main
 * handler with a 30-second delay. onStop cancels the animation and removes that callback, so a
 * dialog closed early leaves nothing pending. Removing the callback before posting keeps at most
 * one pending post per dialog across repeated shows.
 */
package app.pay

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.core.DispatchRunnable
import androidx.fragment.app.FragmentActivity
import com.tools.pay.R
import androidx.core.content.ContextCompat

/**
 * 加载中loading
 *
 */
class LoadingDialog(context: FragmentActivity) : Dialog(context) {
    companion object {
        const val STATE_DEFAULT = 0
    }

    /**
     * Declared nullable but assigned a non-null animator in init, which lets init call it directly
     * through a smart cast.
     */
    val rotationAnimator: ObjectAnimator? // 旋转动画
    val dismissRunnable: DispatchRunnable

    init {
        // 获取 Dialog 的 Window
        val window = getWindow()
        val imageView: ImageView = ImageView(context)
        imageView.setImageResource(R.drawable.pay_sdk_loading)
        // 染色
        val tintColor = ContextCompat.getColor(context, R.color.pay_color_primary)
        imageView.setColorFilter(tintColor)
        // 将 ImageView 设置为 Dialog 的内容视图
        setContentView(imageView)
        // 创建旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 360f)
        // One full turn of 0 to 360 degrees every 2000 ms at constant speed. RESTART with INFINITE
        // repeats from 0 until onStop cancels it.
        rotationAnimator.setDuration(2000)
        rotationAnimator.setInterpolator(LinearInterpolator())
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART)
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE)

        window?.let { window ->
            window.setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,  // 设置为 WRAP_CONTENT 以宽度自适应
                WindowManager.LayoutParams.WRAP_CONTENT
                // 设置为 WRAP_CONTENT 以高度自适应
            )
            // 设置 Dialog 背景为透明
            window.setBackgroundDrawable(ColorDrawable())
            // 设置进场和退场动画为空动画
            window.setWindowAnimations(0)
        }

        setCancelable(false) // 不支持按 返回 按键取消
        setCanceledOnTouchOutside(false) // 不支持点击外部取消

        // Created once per dialog, because removeCallbacks matches by instance: onStart and onStop
        // must refer to this same object.
        dismissRunnable = DispatchRunnable(7,this)
    }

    override fun onStart() {
        super.onStart()
        rotationAnimator?.start()
        val mainHandler = HandlerHolder.mainHandler
        mainHandler.removeCallbacks(dismissRunnable)
        // 30000 ms is 30 seconds after each start.
        mainHandler.postDelayed(dismissRunnable, 30000L)
    }

    override fun onStop() {
        super.onStop()
        rotationAnimator?.cancel()
        val mainHandler = HandlerHolder.mainHandler
        mainHandler.removeCallbacks(dismissRunnable)
    }
}
