/*
 * Drives a CameraX preview and still capture for a fragment's PreviewView, and tracks some
 * lifecycle flags. Construction posts a start to the view, so it runs only after the view is
 * attached. startCamera fetches the process-wide provider and hands the result to a listener on
 * the main thread. bindUseCases builds the preview and capture use cases and binds them to
 * lifecycleOwner, which onCreate must have set first. open() stores the callbacks and starts
 * again, takePicture writes a timestamped file through the shared capture use case, and
 * restartPending lets onResume run one more start.
 */
package com.telvotor.identify.camera

import android.content.Context
import android.net.Uri
import android.util.Size
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.util.Preconditions
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import callbacks.CallbackFutures
import cameraconfig.ConfigValidator
import cameraconfig.FrozenOptions
import cameraconfig.LensFacingFilter
import cameraconfig.OutputOptions
import cameraconfig.PreviewSettings
import cameraconfig.StillCaptureOptions
import cameracore.BoundCamera
import cameracore.CameraRuntime
import cameracore.CameraRuntimeResolver
import cameracore.LensFilter
import cameracore.LensSelector
import cameracore.UseCaseBundle
import cameracore.VisualEffect
import camerahooks.ObserverWrapper
import camerahooks.OutputDirectoryProvider
import camerahooks.PreviewStateObserver
import camerainit.CameraInitListener
import camerainit.ProviderTransform
import concurrency.CameraXExecutors
import config.AppConfig
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import futures.FutureChains
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraManager(context: FragmentContextWrapper, val previewView: PreviewView) : DefaultLifecycleObserver {
    /**
     * Held as a plain Context; this same object goes to every startCamera call and to the debug
     * Toast.
     */
    val context: Context = context

    /**
     * Must be set by onCreate before any bind, because bindUseCases both binds to it and observes
     * camera state with it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * bindUseCases needs this set before it runs; being lateinit, reading it earlier throws
     * instead of reaching the null check there.
     */
    lateinit var cameraProvider: ProcessCameraProvider

    /**
     * Null until a bind succeeds with a view port, and reset to null when the view port is missing
     * or binding throws.
     */
    var camera: BoundCamera? = null
    var preview: Preview? = null
    /**
     * Built once on the first bind and reused by later binds and by takePicture, which does
     * nothing while it is null.
     */
    var imageCapture: ImageCapture? = null
    val scanTag = "aiScanner"

    // 1 selects the back camera, 0 the front camera
    var lensFacing = 1

    /**
     * A single worker thread, so capture callbacks run one at a time off the main thread; it is
     * shut down in onDestroy.
     */
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Reset to false after each successful bind and in onStop.
     */
    var isPreviewActive = false

    /**
     * Checked by onResume and restartCameraIfNeeded; the latter clears it after one start attempt.
     */
    var restartPending = false

    // The torch state the take page toggles and shows.
    var torchOn = false

    // Set by open(): told, once a start has bound the use cases, whether a camera is bound;
    // onError also gets each bind that throws.
    var onReady: (() -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null

    /**
     * Resolved on first use, which is the first takePicture call, and then kept for every later
     * picture.
     */
    val outputDirectory by lazy { OutputDirectoryProvider(this).invoke() }

    init {
        // 在初始化完成后，确保预览视图已准备就绪
        previewView.post {
            startCamera(context)
        }
    }

    fun bindUseCases() {
        // With no display the view is not attached and there is no rotation to target, so the bind
        // is skipped silently and no callback fires.
        val display = previewView?.display ?: return

        val rotation = display.rotation

        val cameraProvider =
            cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

        val lensFilters = LinkedHashSet<LensFilter>()
        val facing = lensFacing
        // A facing of -1 fails here with IllegalArgumentException, before anything has been
        // unbound.
        Preconditions.checkArgument(facing != -1, "The specified lens facing is invalid.")
        lensFilters.add(LensFacingFilter(facing))
        val cameraSelector = LensSelector(lensFilters)

        // Capture mode, the 1080x1920 target and the rotation are fixed when the capture use case
        // is first built; a later bind at another rotation keeps these capture settings while the
        // preview takes the new rotation.
        if (imageCapture == null) {
            val captureBuilder = ImageCapture.Builder()
            val captureOptions = captureBuilder.mutableConfig
            captureOptions.insertOption(StillCaptureOptions.OPTION_CAPTURE_MODE, 1)
            captureOptions.insertOption(OutputOptions.OPTION_TARGET_RESOLUTION, Size(1080, 1920))
            captureOptions.insertOption(OutputOptions.OPTION_TARGET_ROTATION, rotation)
            imageCapture = captureBuilder.build()
        }

        try {
            // Unbinding everything first means the rebind starts from an empty set, so the reused
            // capture use case is not bound twice.
            cameraProvider.unbindAll()
        } catch (e: Exception) {
            // a failed unbind is ignored
        }

        val previewBuilder = Preview.Builder()
        val previewOptions = previewBuilder.mutableConfig
        previewOptions.insertOption(OutputOptions.OPTION_TARGET_RESOLUTION, Size(1080, 1920))
        previewOptions.insertOption(OutputOptions.OPTION_TARGET_ROTATION, rotation)
        previewOptions.insertOption(OutputOptions.OPTION_DISPLAY_ROTATION, rotation)
        val previewSettings = PreviewSettings(FrozenOptions.from(previewOptions))
        ConfigValidator.validate(previewSettings)
        // A fresh Preview is made on every bind, unlike the capture use case, and is connected to
        // the view's surface provider before binding.
        val newPreview = Preview(previewSettings)
        newPreview.setSurfaceProvider(previewView.surfaceProvider)
        preview = newPreview

        // viewPort stays null until the PreviewView can compute one; then no group is built,
        // camera becomes null below and neither callback is called.
        val viewPort = previewView.viewPort
        val useCaseGroup: UseCaseBundle? = if (viewPort != null) {
            val groupBuilder = UseCaseBundle.Builder()
            val useCases = groupBuilder.useCases
            useCases.add(preview!!)
            useCases.add(imageCapture!!)
            groupBuilder.viewPort = viewPort
            Preconditions.checkState(!useCases.isEmpty(), "UseCase must not be empty.")

            // every effect is registered for target 0
            val effectTargets = HashMap<Int, VisualEffect>()
            val effects = groupBuilder.effects
            // Each effect is mapped to target 0, so with two or more effects the second fails the
            // duplicate check, while an empty list passes straight through; these exceptions are
            // thrown outside the try below and reach the caller.
            for (effect in effects as ArrayList<VisualEffect>) {
                val supportedTargets = UseCaseBundle.Builder.SUPPORTED_TARGETS
                if (!supportedTargets.contains(0)) {
                    val supportedNames = supportedTargets.map { UseCaseBundle.Builder.targetName(it) }
                    throw IllegalArgumentException(
                        String.format(
                            Locale.US,
                            "Effects target %s is not in the supported list %s.",
                            UseCaseBundle.Builder.targetName(0),
                            "[" + supportedNames.joinToString(", ") + "]"
                        )
                    )
                }
                if (effectTargets.containsKey(0)) {
                    Objects.requireNonNull(effectTargets[0])
                    throw IllegalArgumentException(
                        String.format(
                            Locale.US,
                            "Effects %s and %s contain duplicate targets %s.",
                            VisualEffect::class.java.name,
                            VisualEffect::class.java.name,
                            UseCaseBundle.Builder.targetName(0)
                        )
                    )
                }
                effectTargets[0] = effect
            }
            UseCaseBundle(groupBuilder.viewPort, useCases, effects)
        } else {
            null
        }

        // If binding throws, camera is cleared, no state observer is added and open()'s error
        // callback gets the failure.
        try {
            // A null group gives a null camera without calling bindToLifecycle.
            camera = useCaseGroup?.let {
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, it)
            }
            // The observer is tied to lifecycleOwner, so LiveData removes it when that owner is
            // destroyed.
            camera?.let { camera ->
                camera.cameraInfo.stateData.observe(
                    lifecycleOwner,
                    ObserverWrapper(
                        0,
                        PreviewStateObserver(
                            this
                        )
                    )
                )
                isPreviewActive = false
            }
        } catch (e: Exception) {
            // binding failures leave the camera unbound
            camera = null
            onError?.invoke(e)
        }
    }

    /**
     * Stores both callbacks before starting, so this start and any later one can report through
     * them.
     */
    fun open(ready: () -> Unit, error: (Throwable) -> Unit) {
        onReady = ready
        onError = error
        startCamera(context)
    }

    /**
     * The first caller creates the initialisation future under the provider's lock, and later
     * callers, even with another context, reuse that future while it is set.
     */
    fun startCamera(context: Context) {
        // all callers share one camera runtime initialisation
        val provider = ProcessCameraProvider.sAppInstance
        val initFuture = synchronized(provider.mLock) {
            var future = provider.mCameraXInitializeFuture
            if (future == null) {
                val runtime = CameraRuntime(context)
                future = CallbackFutures.getFuture(CameraRuntimeResolver(provider, runtime))
                provider.mCameraXInitializeFuture = future
            }
            future
        }
        // The transform runs on whichever thread completes initialisation, and the listener below
        // is then run on the main thread.
        val cameraProviderFuture =
            FutureChains.transform(initFuture, ProviderTransform(2, context), CameraXExecutors.directExecutor())

        cameraProviderFuture.addListener(
            CameraInitListener(8, this, cameraProviderFuture),
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     * Queues a capture and calls onTake straight away, before the file is written, and its Boolean
     * result is ignored; function is handed to ImageSavedCallback along with the file, and the
     * callback runs on cameraExecutor.
     */
    fun takePicture(onTake: () -> Boolean, function: ((File, Uri) -> Unit)?) {
        val imageCapture = imageCapture ?: return

        // Create time stamped name and metadata
        val name = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
            .format(System.currentTimeMillis())

        // The name follows the millisecond pattern above with a .tmp suffix, in the lazily
        // resolved output directory.
        val photoFile = File(outputDirectory, "$name.tmp")

        val outputOptions = ImageCapture.Metadata().apply {
            // mirror pictures taken with the front camera
            this.isReversedHorizontal = lensFacing == 0
        }.let { metadata ->
            ImageCapture.OutputFileOptions(photoFile, metadata)
        }

        // Set up image capture listener, which is triggered after photo has
        // been taken
        val imageSavedCallback = ImageSavedCallback(photoFile, function)

        imageCapture.takePicture(outputOptions, cameraExecutor, imageSavedCallback)

        onTake()
    }


    /**
     * Runs at most one start per pending request: any exception from startCamera is swallowed and
     * the flag is cleared even when the start failed, so a failed start is not retried on the next
     * resume.
     */
    fun restartCameraIfNeeded() {
        if (restartPending) {
            if (AppConfig.DEBUG_LOG) {
                Toast.makeText(context, "restartCameraIfNeed", Toast.LENGTH_SHORT).show()
            }
            try {
                startCamera(context)
            } catch (e: Exception) {
                // a failed restart is ignored
            }
            restartPending = false
        }
    }

    /**
     * Must run before any bind; the owner is kept both for binding and for observing camera state.
     */
    override fun onCreate(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // After shutdown the executor accepts no new tasks.
        cameraExecutor.shutdown()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (restartPending) {
            restartCameraIfNeeded()
        }
    }

    override fun onStop(owner: LifecycleOwner) {

        // Only the flag changes here; stopping the camera is left to the lifecycle the use cases
        // were bound to.
        isPreviewActive = false
    }
}
