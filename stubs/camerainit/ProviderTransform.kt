// Stand-in for CameraX's own step inside ProcessCameraProvider.getInstance (the camera library is
// not served here): once the runtime is ready it is stored, with the application context, in the
// process-wide provider, which is the result.
package camerainit

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import cameracore.CameraRuntime

class ProviderTransform(private val kind: Int, private val context: Context) : (CameraRuntime) -> ProcessCameraProvider {
    override fun invoke(runtime: CameraRuntime): ProcessCameraProvider {
        val provider = ProcessCameraProvider.sAppInstance
        provider.runtime = runtime
        provider.context = context.applicationContext
        return provider
    }
}
