package app.databinding

import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The views of layout ai_fragment_loading that LoadingDialog uses.
 */
class LoadingBinding(val root: FrameLayout, val loadingPre: ImageView)
