package camerainit

import androidx.camera.lifecycle.ProcessCameraProvider
import com.telvotor.identify.camera.CameraManager
import futures.SettableFuture

/**
 * Runs on the main executor once the camera provider is ready: stores it and binds the use cases,
 * then tells open()'s callbacks whether a camera is bound. A failed start is retried on the next
 * resume.
 */
class CameraInitListener(
    private val kind: Int,
    private val manager: CameraManager,
    private val future: SettableFuture<ProcessCameraProvider>
) : Runnable {
    override fun run() {
        try {
            manager.cameraProvider = future.get()
            manager.bindUseCases()
        } catch (e: Exception) {
            manager.restartPending = true
            manager.onError?.invoke(e)
            return
        }
        if (manager.camera != null) {
            manager.onReady?.invoke()
        } else {
            manager.onError?.invoke(IllegalStateException("No camera is bound."))
        }
    }
}
