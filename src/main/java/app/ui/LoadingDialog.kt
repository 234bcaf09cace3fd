/*
 * Transparent, undimmed loading dialog that spins an image while attached to a window. show posts
 * a task built from this dialog to run after 30 seconds, and dismiss removes that task. The
 * binding, handler and animation are created lazily on first use.
 */
package app.ui

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.core.DispatchRunnable
import app.databinding.LoadingBinding
import app.dialog.BaseDialog
import androidx.viewbinding.ViewBindings
import com.telvotor.identify.R

class LoadingDialog(context: FragmentActivity) : BaseDialog(context) {

    // Inflates the loading layout and binds its required views
    private val binding by lazy {
        val view = layoutInflater.inflate(R.layout.ai_fragment_loading, null, false)
        // missingId names the view that was absent, so the exception reports loading_bg if the
        // first lookup fails and loading_pre if the second does.
        var missingId = R.id.loading_bg
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.loading_bg) != null) {
            missingId = R.id.loading_pre
            val loadingPre = ViewBindings.findChildViewById<ImageView>(view, R.id.loading_pre)
            if (loadingPre != null) {
                // Only the root and loading_pre go into the binding; loading_bg is only checked to
                // be present.
                return@lazy LoadingBinding(view as FrameLayout, loadingPre)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Created on first use by MainHandlerProvider and bound to the looper of the thread that first
     * touches it.
     */
    private val handler by lazy(MainHandlerProvider)
    private val loadingAnim by lazy {
        AnimationUtils.loadAnimation(context, R.anim.uploading_anim).apply {
            interpolator = LinearInterpolator()
        }
    }
    private val dismissTask = DispatchRunnable(5, this)

    companion object {}

    init {
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT >= 23) {
            window?.decorView?.systemUiVisibility = 9216
        }
        // A transparent background and zero dim keep the screen behind the spinner fully visible.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.attributes?.dimAmount = 0.0f
    }

    override fun dismiss() {
        super.dismiss()
        // Removing the pending task keeps the timed task from running after an early dismiss.
        handler.removeCallbacks(dismissTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animation runs only while the dialog is attached and is cleared on detach.
        binding.loadingPre.startAnimation(loadingAnim)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.loadingPre.clearAnimation()
    }

    override fun show() {
        super.show()
        handler.postDelayed(dismissTask, 30000L)
    }
}
