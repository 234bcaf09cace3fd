// Stand-in for CameraX's use of CallbackToFutureAdapter (the camera library is not served here):
// makes a future and hands it to the resolver, which completes it.
package callbacks

import cameracore.CameraRuntime
import cameracore.CameraRuntimeResolver
import futures.SettableFuture

object CallbackFutures {
    @JvmStatic
    fun getFuture(resolver: CameraRuntimeResolver): SettableFuture<CameraRuntime> {
        val future = SettableFuture<CameraRuntime>()
        resolver.attachCompleter(future)
        return future
    }
}
