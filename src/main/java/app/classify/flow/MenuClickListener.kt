/*
 * Routes a click to one of five actions chosen by kind, casting the stored target accordingly, so
 * a kind paired with the wrong target type throws ClassCastException. Kind 0 leaves the ranging
 * landing view once permissions are granted, kind 1 toggles the camera torch, kind 2 opens the
 * dishes feature, kind 3 dismisses a tip dialog, and any other kind shows the subscription-cancel
 * tip.
 */
package app.classify.flow

import android.view.View
import app.analytics.Analytics
import app.analytics.EventParams
import app.analytics.EventScope
import app.listener.TipButtonClickListener
import app.pay.PayGlobals
import app.pay.TipDialog
import app.permission.PermissionChecker
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity

class MenuClickListener(
    private val target: View.OnCreateContextMenuListener,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as PictureRangingFragment) {
                // Without permissions the click does nothing; with them, the landing is hidden and
                // the range step restarts at 0 before the state is redrawn and the page view is
                // tracked.
                if (PermissionChecker.hasPermissions(view.context)) {
                    showLanding = false
                    rangeStep = 0
                    updateLandingState()
                    Analytics.track(
                        EventParams("page", "range_no_landing_page"),
                        "show",
                        EventScope.EventScopeType.ALL
                    )
                }
            }

            1 -> with(target as PictureTakeFragment) {
                val eventFlag = PictureTakeFragment.sourceName(fromType)
                EventScope.report("click", "ck_flash_from", eventFlag)
                cameraManager?.let { manager ->
                    val uiAction = FlashToggleAction(this)
                    // With a flash unit, the torch flips state and the UI gets the new state;
                    // without one, the torch flag is forced off. A null cameraControl returns
                    // before anything changes, and a null cameraManager skips the whole branch.
                    if (manager.camera?.cameraInfo?.hasFlashUnit() == true) {
                        val flashControl = manager.camera?.cameraControl ?: return
                        manager.torchOn = !manager.torchOn
                        flashControl.enableTorch(manager.torchOn)
                        uiAction(manager.torchOn, true)
                    } else {
                        manager.torchOn = false
                        uiAction(false, false)
                    }
                }
            }

            2 -> with(target as MainMenuFragment) {
                EventScope.report("click", "classify_enter", "dishes")
                PayGlobals.launchFeature(
                    requireContext(),
                    "dishes_classify",
                    MainMenuFragment.DishesClassifyCallback(this)
                )
            }

            3 -> with(target as TipDialog) {
                dismiss()
            }

            else -> with(target as SubInfoActivity) {
                TipDialog(this).apply {
                    setContentText(getString(R.string.pay_sdk_cancel_sub_desc))
                    showRightButton(getString(R.string.ok), TipButtonClickListener(6, this@with))
                }.show()
            }
        }
    }
}
