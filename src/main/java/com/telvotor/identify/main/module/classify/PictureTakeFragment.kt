/*
 * Lets the user take a photo with the camera or pick one from the gallery, then hands the
 * resulting file to the crop destination. View setup reads the entry type from the host activity's
 * "feature" extra and builds a camera manager tied to the view lifecycle. It then wires each
 * control: permission, lens and flash taps go to the dispatcher objects with their codes, while
 * the gallery and shutter taps are handled here. Both paths end in openCrop with a file path.
 */
package com.telvotor.identify.main.module.classify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.classify.flow.ClickDispatcher
import app.classify.flow.MenuClickListener
import app.classify.flow.PictureTakeFragmentBase
import app.permission.hasPermission
import app.ui.click.ClickHandler
import com.telvotor.identify.R
import com.telvotor.identify.camera.CameraManager
import com.telvotor.identify.picker.MediaPickerActivity
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import databinding.AiFragmentPictureTakeBinding
import java.io.File

/**
 * The first step of the classify flow: the camera preview with shutter, lens switch, torch and
 * gallery; the picture taken or picked goes on to the crop step.
 */
class PictureTakeFragment : PictureTakeFragmentBase() {
    /**
     * Set in onCreateView; reading it before that throws.
     */
    lateinit var binding: AiFragmentPictureTakeBinding

    @JvmField
    var cameraManager: CameraManager? = null

    /** Which home entry opened the flow: 0 animal, 1 dishes, 2 plant. */
    var fromType = 0

    /**
     * Registered as a field because activity-result launchers must be registered before the
     * fragment is created. A result without a data Uri is ignored. Otherwise the image is copied
     * to picked.jpg in the cache, replacing any earlier pick, so the crop step can decode it by
     * path.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data ?: return@registerForActivityResult
        val file = File(requireContext().cacheDir, "picked.jpg")
        requireContext().contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        openCrop(file)
    }

    /**
     * The three mappings share the entry numbering 0 animal, 1 dishes, 2 plant, and treat any
     * other value as animal. sourceName says "dishes" where kindName says "dish".
     */
    companion object {
        @JvmField
        val TAG: String = PictureTakeFragment::class.java.simpleName

        @JvmStatic
        fun sourceName(type: Int): String = when (type) {
            1 -> "dishes"
            2 -> "plant"
            else -> "animal"
        }

        /** The home entry named by the flow's "feature" extra, as fromType counts it. */
        @JvmStatic
        fun typeOf(feature: String?): Int = when (feature) {
            "dishes_classify" -> 1
            "plant_classify" -> 2
            else -> 0
        }

        /** The classify server's kind for an entry: animal, dish or plant. */
        @JvmStatic
        fun kindName(type: Int): String = when (type) {
            1 -> "dish"
            2 -> "plant"
            else -> "animal"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against container without attaching, because the fragment manager adds the root
        // itself.
        binding = AiFragmentPictureTakeBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read from the activity's intent, not from the fragment arguments; a missing extra gives
        // 0.
        fromType = typeOf(requireActivity().intent.getStringExtra("feature"))
        // The context must be Hilt's FragmentContextWrapper, or the cast throws
        // ClassCastException.
        cameraManager = context?.let { CameraManager(it as FragmentContextWrapper, binding.aiPreview) }
        // Observes the view lifecycle, so the manager follows the view rather than the fragment
        // instance.
        cameraManager?.let { viewLifecycleOwner.lifecycle.addObserver(it) }
        // Set only once, when the view is created.
        binding.noPermissionGroup.visibility = if (requireContext().hasPermission()) View.GONE else View.VISIBLE
        binding.aiCameraPermission.setOnClickListener(ClickDispatcher(this, 1))
        binding.aiSwitchCamera.setOnClickListener(ClickHandler(4, this))
        binding.aiSwitchFlash.setOnClickListener(MenuClickListener(this, 1))
        binding.aiSelectPhoto.setOnClickListener {
            pickImage.launch(Intent(requireContext(), MediaPickerActivity::class.java))
        }
        binding.aiTakePhoto.setOnClickListener {
            // The first lambda disables the shutter and returns true, which blocks repeat taps;
            // the result callback re-enables it.
            cameraManager?.takePicture({ binding.aiTakePhoto.isEnabled = false; true }) { file, _ ->
                binding.aiTakePhoto.post {
                    binding.aiTakePhoto.isEnabled = true
                    openCrop(file)
                }
            }
        }
    }

    private fun openCrop(file: File) {
        // Results can arrive after the fragment is detached, when findNavController would fail, so
        // the step is skipped then.
        if (isAdded) {
            findNavController().navigate(R.id.action_pictureTakeFragment_to_cropFragment, bundleOf("path" to file.absolutePath))
        }
    }
}
