package com.telvotor.identify.camera

import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageCapture
import java.io.File

/**
 * Hands the saved photo file and its Uri to the caller of takePicture; a failed capture is logged
 * and its partial file removed. Runs on the camera executor.
 */
class ImageSavedCallback(
    private val photoFile: File,
    private val function: ((File, Uri) -> Unit)?
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        function?.invoke(photoFile, outputFileResults.savedUri ?: Uri.fromFile(photoFile))
    }

    override fun onError(exception: ImageCapture.ImageCaptureException) {
        Log.e("CameraManager", "Photo capture failed: ${exception.message}", exception)
        photoFile.delete()
    }
}
