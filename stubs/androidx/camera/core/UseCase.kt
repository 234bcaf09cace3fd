// Stand-in for CameraX's UseCase, ViewPort, Preview and ImageCapture (the camera is a device that
// is not served here). A use case is attached to a stand-in camera while it is bound.
package androidx.camera.core

import android.util.Rational
import cameracore.BoundCamera

open class UseCase {
    var camera: BoundCamera? = null
        private set

    /** Called with the camera on bind and with null on unbind. */
    open fun attach(camera: BoundCamera?) {
        this.camera = camera
    }
}

class ViewPort(val aspectRatio: Rational, val rotation: Int)
