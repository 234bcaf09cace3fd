package app.pay

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.ui.DimensionUtils

/** The rounded card (12 dp corners) that TipDialog's root is clipped to. */
class DialogOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, DimensionUtils.dpToPx(view.context, 12f).toFloat())
    }
}
