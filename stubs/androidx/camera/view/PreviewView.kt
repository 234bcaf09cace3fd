// Stand-in for CameraX's PreviewView (the camera is a device that is not served here): shows a
// plain frame colour while a bound preview feeds it a camera, black otherwise. Its view port is
// known once the view is attached and laid out.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Rational
import android.widget.FrameLayout
import androidx.camera.core.Preview
import androidx.camera.core.ViewPort

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val surfaceProvider = Preview.SurfaceProvider { camera ->
        setBackgroundColor(
            when (camera?.lensFacing) {
                null -> Color.BLACK
                1 -> Color.DKGRAY
                else -> Color.GRAY
            }
        )
    }

    val viewPort: ViewPort?
        get() = if (isAttachedToWindow && width > 0 && height > 0) {
            ViewPort(Rational(width, height), display?.rotation ?: 0)
        } else {
            null
        }
}
