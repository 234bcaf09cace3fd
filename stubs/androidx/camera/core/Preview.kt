// Stand-in for CameraX's Preview (the camera is a device that is not served here): while bound,
// the surface provider receives the stand-in camera whose frames it shows; null stops them.
package androidx.camera.core

import cameraconfig.MutableOptions
import cameraconfig.PreviewSettings
import cameracore.BoundCamera

class Preview(val settings: PreviewSettings) : UseCase() {
    private var provider: SurfaceProvider? = null

    class Builder {
        val mutableConfig = MutableOptions()
    }

    fun interface SurfaceProvider {
        fun onSurfaceRequested(camera: BoundCamera?)
    }

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        provider = surfaceProvider
        surfaceProvider?.onSurfaceRequested(camera)
    }

    override fun attach(camera: BoundCamera?) {
        super.attach(camera)
        provider?.onSurfaceRequested(camera)
    }
}
