// Stand-in for CameraX's CameraXExecutors (the camera library is not served here): the direct
// executor, which runs each task at once on the calling thread.
package concurrency

import java.util.concurrent.Executor

object CameraXExecutors {
    @JvmStatic
    fun directExecutor(): Executor = Executor { it.run() }
}
