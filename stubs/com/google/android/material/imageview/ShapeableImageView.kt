// Stand-in for Material Components' ShapeableImageView (the material library is not used here):
// a plain image view, as the about screen only looks it up.
package com.google.android.material.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class ShapeableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
