// Stand-in for CameraX's use-case configuration insides (MutableOptionsBundle, OptionsBundle,
// ImageCaptureConfig/ImageOutputConfig option keys, PreviewConfig, the config validation and the
// lens-facing camera filter): the camera is a device that is not served here.
package cameraconfig

import android.util.Size
import cameracore.BoundCamera
import cameracore.LensFilter

/** The options a use-case builder collects. */
class MutableOptions {
    val values = LinkedHashMap<String, Any>()

    fun insertOption(option: String, value: Any) {
        values[option] = value
    }
}

object StillCaptureOptions {
    const val OPTION_CAPTURE_MODE = "camerax.core.imageCapture.captureMode"
}

object OutputOptions {
    const val OPTION_TARGET_RESOLUTION = "camerax.core.imageOutput.targetResolution"
    const val OPTION_TARGET_ROTATION = "camerax.core.imageOutput.targetRotation"
    const val OPTION_DISPLAY_ROTATION = "camerax.core.preview.displayRotation"
}

/** An unchangeable copy of the options given to a builder. */
class FrozenOptions private constructor(val values: Map<String, Any>) {
    companion object {
        @JvmStatic
        fun from(options: MutableOptions) = FrozenOptions(LinkedHashMap(options.values))
    }
}

class PreviewSettings(val options: FrozenOptions) {
    val targetResolution: Size? get() = options.values[OutputOptions.OPTION_TARGET_RESOLUTION] as Size?
    val targetRotation: Int get() = options.values[OutputOptions.OPTION_TARGET_ROTATION] as Int? ?: 0
    val displayRotation: Int get() = options.values[OutputOptions.OPTION_DISPLAY_ROTATION] as Int? ?: 0
}

object ConfigValidator {
    @JvmStatic
    fun validate(settings: PreviewSettings) {
        val size = settings.targetResolution
        require(size == null || (size.width > 0 && size.height > 0)) { "Invalid target resolution $size" }
        require(settings.targetRotation in 0..3) { "Invalid target rotation ${settings.targetRotation}" }
        require(settings.displayRotation in 0..3) { "Invalid display rotation ${settings.displayRotation}" }
    }
}

/** Keeps the cameras whose lens faces the given way (1 back, 0 front). */
class LensFacingFilter(private val lensFacing: Int) : LensFilter {
    override fun filter(cameras: List<BoundCamera>) = cameras.filter { it.lensFacing == lensFacing }
}
