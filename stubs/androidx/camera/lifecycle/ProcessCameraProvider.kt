// Stand-in for CameraX's ProcessCameraProvider (the camera is a device that is not served here).
// mLock guards mCameraXInitializeFuture, the runtime initialisation; unbindAll() unbinds every use case.
// Binding attaches the use cases to the first stand-in camera the selector keeps and ties that
// camera's state to the owner's lifecycle: open while started (with the camera permission), closed when stopped, unbound when
// destroyed.
package androidx.camera.lifecycle

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cameracore.BoundCamera
import cameracore.CameraRuntime
import cameracore.CameraState
import cameracore.LensSelector
import cameracore.UseCaseBundle
import futures.SettableFuture

class ProcessCameraProvider {
    @JvmField
    val mLock = Any()

    @JvmField
    var mCameraXInitializeFuture: SettableFuture<CameraRuntime>? = null

    var runtime: CameraRuntime? = null
    var context: Context? = null

    private val bindings = ArrayList<Binding>()

    private class Binding(val owner: LifecycleOwner, val camera: BoundCamera, val useCases: List<UseCase>) {
        lateinit var observer: LifecycleEventObserver
    }

    fun unbindAll() {
        ArrayList(bindings).forEach { unbind(it) }
    }

    private fun unbind(binding: Binding) {
        bindings.remove(binding)
        binding.owner.lifecycle.removeObserver(binding.observer)
        binding.useCases.forEach { it.attach(null) }
        binding.camera.cameraInfo.stateData.value = CameraState.CLOSED
    }

    fun bindToLifecycle(owner: LifecycleOwner, selector: LensSelector, useCaseGroup: UseCaseBundle): BoundCamera {
        val cameras = runtime?.cameras ?: throw IllegalStateException("CameraX is not initialized.")
        val camera = selector.select(cameras).firstOrNull()
            ?: throw IllegalArgumentException("No available camera can be found")
        val binding = Binding(owner, camera, useCaseGroup.useCases.toList())
        binding.useCases.forEach { it.attach(camera) }
        binding.observer = LifecycleEventObserver { _, event ->
            when (event) {
                // the device opens only for an app that holds the camera permission
                Lifecycle.Event.ON_START -> camera.cameraInfo.stateData.value =
                    if (context?.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        CameraState.OPEN
                    } else {
                        CameraState.CLOSED
                    }
                Lifecycle.Event.ON_STOP -> camera.cameraInfo.stateData.value = CameraState.CLOSED
                Lifecycle.Event.ON_DESTROY -> unbind(binding)
                else -> {}
            }
        }
        bindings.add(binding)
        owner.lifecycle.addObserver(binding.observer)
        return camera
    }

    companion object {
        /** The process-wide instance. */
        @JvmField
        val sAppInstance = ProcessCameraProvider()
    }
}
