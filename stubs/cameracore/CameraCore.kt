// Stand-in for CameraX's core (Camera, CameraInfo, CameraControl, CameraState, CameraSelector and
// its filters, UseCaseGroup, CameraEffect and the CameraX instance with its initialisation): the
// camera is a device that is not served here. The runtime offers two stand-in cameras, a back one
// with a flash unit and a front one without.
package cameracore

import android.content.Context
import androidx.camera.core.UseCase
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import futures.SettableFuture

enum class CameraState { OPEN, CLOSED }

class BoundCamera(val lensFacing: Int, hasFlash: Boolean) {
    val cameraInfo = Info(hasFlash)
    val cameraControl = Control()

    class Info(private val hasFlash: Boolean) {
        val stateData = MutableLiveData(CameraState.CLOSED)

        fun hasFlashUnit() = hasFlash
    }

    class Control {
        var torchEnabled = false

        fun enableTorch(torch: Boolean) {
            torchEnabled = torch
        }
    }
}

class CameraRuntime(val context: Context) {
    var cameras: List<BoundCamera> = emptyList()

    /** Enumerates the stand-in cameras. */
    fun initialize() {
        cameras = listOf(BoundCamera(1, true), BoundCamera(0, false))
    }
}

/** Completes the runtime future once the runtime is initialised; a failure lets a later start retry. */
class CameraRuntimeResolver(private val provider: ProcessCameraProvider, private val runtime: CameraRuntime) {
    fun attachCompleter(completer: SettableFuture<CameraRuntime>) {
        try {
            runtime.initialize()
            completer.set(runtime)
        } catch (e: Exception) {
            synchronized(provider.mLock) { provider.mCameraXInitializeFuture = null }
            completer.setException(e)
        }
    }
}

interface LensFilter {
    fun filter(cameras: List<BoundCamera>): List<BoundCamera>
}

class LensSelector(private val filters: LinkedHashSet<LensFilter>) {
    fun select(cameras: List<BoundCamera>) = filters.fold(cameras) { found, filter -> filter.filter(found) }
}

class VisualEffect

class UseCaseBundle(val viewPort: ViewPort?, val useCases: List<UseCase>, val effects: List<VisualEffect>) {
    class Builder {
        val useCases: MutableList<UseCase> = ArrayList()
        var viewPort: ViewPort? = null
        val effects: MutableList<VisualEffect> = ArrayList()

        companion object {
            val SUPPORTED_TARGETS: Set<Int> = setOf(1, 2, 4)

            fun targetName(target: Int) = when (target) {
                1 -> "PREVIEW"
                2 -> "VIDEO_CAPTURE"
                4 -> "IMAGE_CAPTURE"
                else -> "UNKNOWN"
            }
        }
    }
}
