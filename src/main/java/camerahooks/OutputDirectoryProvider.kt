package camerahooks

import com.telvotor.identify.camera.CameraManager
import java.io.File

/**
 * The folder captures are written to: the manager's scan tag under the app's external files
 * folder, or under its internal one when no external storage is there. It is created if missing.
 */
class OutputDirectoryProvider(private val manager: CameraManager) : () -> File {
    override fun invoke(): File {
        val context = manager.context
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return File(base, manager.scanTag).apply { mkdirs() }
    }
}
