/*
 * Crops a picture file to a square JPEG for the next step. The file's path comes in the "path"
 * argument. The view first reads only the image bounds, then decodes a subsampled bitmap whose
 * longest side is at most 2048 pixels, and shows it. The "done" tap cuts the centred square out of
 * that bitmap, shrinks it to 1024 when it is larger, writes it to the cache and navigates on with
 * the new path.
 */
package com.telvotor.identify.main.module.classify

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.classify.flow.CropFragmentBase
import com.telvotor.identify.R
import java.io.File

/**
 * The crop step: shows the picture and, on "done", keeps its centre square (at most 1024 pixels a
 * side) as the JPEG that the classify step sends.
 */
class CropFragment : CropFragmentBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ai_fragment_crop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val path = requireArguments().getString("path").orEmpty()
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = 1
        // Doubles the power-of-two sample size until the longest side fits in 2048; for example,
        // 4000x3000 stops at 2 and decodes to about 2000x1500.
        while (maxOf(options.outWidth, options.outHeight) / options.inSampleSize > 2048) options.inSampleSize *= 2
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(path, options)
        view.findViewById<ImageView>(R.id.crop_view).setImageBitmap(bitmap)
        view.findViewById<View>(R.id.ai_crop_completed).setOnClickListener {
            // A missing or undecodable path leaves bitmap null, so the tap does nothing.
            if (bitmap == null) return@setOnClickListener
            val side = minOf(bitmap.width, bitmap.height)
            // From 2000x1500 the square has side 1500 and starts at x 250, y 0.
            val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
            val scaled = if (side > 1024) Bitmap.createScaledBitmap(square, 1024, 1024, true) else square
            // The cache name is always the same, so each crop overwrites the last one.
            val out = File(requireContext().cacheDir, "crop.jpg")
            out.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            findNavController().navigate(R.id.action_cropFragment_to_commonClassifyFragment, bundleOf("path" to out.absolutePath))
        }
    }
}
