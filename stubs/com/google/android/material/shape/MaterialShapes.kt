// Stand-ins for material's shape classes (material components are not used here, see README):
// the corner and edge treatment types and the drawable's elevation state.
package com.google.android.material.shape

import android.graphics.drawable.GradientDrawable

open class CornerTreatment

class CutCornerTreatment : CornerTreatment()

class RoundedCornerTreatment : CornerTreatment()

open class EdgeTreatment

class MaterialShapeDrawable : GradientDrawable() {
    class ElevationOverlayProvider(val elevationOverlayEnabled: Boolean)

    class MaterialShapeDrawableState {
        var elevationOverlayProvider: ElevationOverlayProvider? = null
        var elevation = 0f
        var parentAbsoluteElevation = 0f
    }

    val drawableState = MaterialShapeDrawableState()

    // The elevation the overlay colour is drawn for: its own over that of its parents
    var z = 0f
        private set

    fun updateZ() {
        z = drawableState.elevation + drawableState.parentAbsoluteElevation
        invalidateSelf()
    }
}
