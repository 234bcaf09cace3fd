/*
 * Serves as one click listener for several screens: kind selects the action, and target is cast to
 * the class that action needs, so a mismatched pair throws ClassCastException at click time. Any
 * kind outside 1–9 takes the last branch and starts SubManagerActivity from an AliPayActivity.
 */
package app.ui.click

import android.app.Activity
import android.content.Intent
import android.view.View
import app.classify.flow.CameraSwitchCallback
import app.pay.TipDialog
import com.telvotor.identify.SplashActivity
import com.telvotor.identify.base.ui.AIToolBar
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.tools.pay.ui.SubInfoActivity
import com.ixrivia.pay.push.MessageDetailActivity
import com.ixrivia.pay.ui.AliPayActivity
import com.ixrivia.pay.ui.SubManagerActivity
import app.pay.PayGlobals
import app.permission.PermissionChecker
import picker.PickerDialog
import app.analytics.Analytics
import app.analytics.EventParams
import app.analytics.EventScope

// 通用点击处理器，以 kind 区分动作
class ClickHandler(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> (target as SplashActivity).finish()
            2 -> {
                val bar = target as AIToolBar
                val listener = bar.backClickListener
                // A custom back listener takes priority. Without one, the host is finished only if
                // it is an Activity, and otherwise nothing happens.
                if (listener != null) listener.invoke(v)
                else bar.hostContext.let { if (it is Activity) it.finish() }
            }
            3 -> {
                val frag = target as PictureRangingFragment
                // Without the permissions the click does nothing. With them, the landing view is
                // reset to step 0 and redrawn before the "show" event is tracked.
                if (PermissionChecker.hasPermissions(v.context)) {
                    frag.showLanding = true
                    frag.rangeStep = 0
                    frag.updateLandingState()
                    Analytics.track(
                        EventParams("page", "range_landing_page"),
                        "show",
                        EventScope.EventScopeType.ALL
                    )
                }
            }
            4 -> {
                val frag = target as PictureTakeFragment
                // The click event is labelled with the source name derived from the fragment's
                // fromType.
                val source = PictureTakeFragment.sourceName(frag.fromType)
                EventScope.report("click", "ck_rotate", source)
                val m = frag.cameraManager
                // With no camera manager, only the click event is sent.
                if (m != null) {
                    val callback = CameraSwitchCallback(frag)
                    // Any value other than 0 becomes 0. It must be set before bindUseCases so the
                    // rebind uses the new lens.
                    m.lensFacing = if (m.lensFacing == 0) 1 else 0
                    m.bindUseCases()
                    // This reads the lens after the toggle, so a previous value of 1 becomes 0 and
                    // gives isFront true.
                    val isFront = m.lensFacing == 0
                    // This is false when the camera is null or reports no flash unit.
                    val flashOn = m.camera?.cameraInfo?.hasFlashUnit() == true
                    callback.invoke(isFront, flashOn)
                }
            }
            5 -> {
                val dialog = target as PickerDialog
                // The choice comes from the ViewPager page at click time. For example, page 2 with
                // options [150, 160, 170] stores 170 under heightKey, passes it to onSelected and
                // then closes the dialog.
                dialog.selectedIndex = dialog.itemBinding.viewPager.currentItem
                val value = dialog.options.value[dialog.selectedIndex]
                val configStore = dialog.store.value
                val editor = configStore.prefs().edit().putInt(configStore.heightKey, value)
                editor?.apply()
                dialog.onSelected?.invoke(value)
                dialog.dismiss()
            }
            6 -> {
                val frag = target as MainMenuFragment
                EventScope.report("click", "classify_enter", "plant")
                val context = frag.requireContext()
                // Opens the "plant_classify" feature through PayGlobals, with PlantClassifyAction
                // as the action to run.
                PayGlobals.launchFeature(context, "plant_classify", MainMenuFragment.PlantClassifyAction(frag))
            }
            7 -> (target as TipDialog).dismiss()
            8 -> (target as SubInfoActivity).onBackPressed()
            9 -> (target as MessageDetailActivity).finish()
            else -> {
                val act = target as AliPayActivity
                val intent = Intent(act, SubManagerActivity::class.java)
                if (act !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                act.startActivity(intent)
            }
        }
    }
}
