// Stand-in for CameraX's ImageCapture (the camera is a device that is not served here): a bound
// capture writes a small placeholder JPEG of the target aspect into the given file and reports it
// on the given executor; an unbound one reports an error there.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Size
import cameraconfig.FrozenOptions
import cameraconfig.MutableOptions
import cameraconfig.OutputOptions
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

class ImageCapture(val options: FrozenOptions) : UseCase() {

    class Builder {
        val mutableConfig = MutableOptions()

        fun build() = ImageCapture(FrozenOptions.from(mutableConfig))
    }

    class Metadata {
        /** Whether the picture is mirrored horizontally. */
        var isReversedHorizontal = false
    }

    class OutputFileOptions(val file: File, val metadata: Metadata)

    class OutputFileResults(val savedUri: Uri?)

    class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        val bound = camera
        if (bound == null) {
            executor.execute { callback.onError(ImageCaptureException("Not bound to a valid Camera")) }
            return
        }
        val size = options.values[OutputOptions.OPTION_TARGET_RESOLUTION] as Size? ?: Size(1080, 1920)
        executor.execute {
            try {
                val frame = Bitmap.createBitmap(size.width / 20, size.height / 20, Bitmap.Config.ARGB_8888)
                frame.eraseColor(if (bound.lensFacing == 1) Color.DKGRAY else Color.GRAY)
                // a light band marks the frame's left side, or its right side when mirrored
                val band = frame.width / 4
                val from = if (outputFileOptions.metadata.isReversedHorizontal) frame.width - band else 0
                for (x in from until from + band) for (y in 0 until frame.height) frame.setPixel(x, y, Color.LTGRAY)
                FileOutputStream(outputFileOptions.file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                callback.onImageSaved(OutputFileResults(Uri.fromFile(outputFileOptions.file)))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException("Cannot save capture result to specified location", e))
            }
        }
    }
}
