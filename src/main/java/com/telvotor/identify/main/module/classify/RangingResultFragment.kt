package com.telvotor.identify.main.module.classify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.classify.flow.RangingResultFragmentBase
import app.classify.flow.ReferenceHeight
import com.telvotor.identify.R
import config.IdentifyConfig
import javax.inject.Inject
import kotlin.math.tan

/**
 * Shows the distance and height of the ranged object. The phone is held at three quarters of the
 * user's height; each angle is the camera's tilt from straight down (0 at the feet, 90 at the
 * horizon). The ground point gives the distance; a landing object's bottom is on the ground.
 */
class RangingResultFragment : RangingResultFragmentBase() {
    @Inject
    lateinit var identifyConfig: IdentifyConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ai_fragment_ranging_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val cameraHeight = ReferenceHeight(identifyConfig.userHeight.toLong()).scaledHeight.toDouble()
        val distance = cameraHeight * tan(Math.toRadians(args.getFloat("ground_degree").toDouble()))
        // a point seen at tilt t lies at cameraHeight - distance / tan(t) above the ground
        fun heightAt(degree: Float) = cameraHeight - distance / tan(Math.toRadians(degree.toDouble()))
        val bottom = if (args.getBoolean("landing")) 0.0 else heightAt(args.getFloat("bottom_degree"))
        val height = heightAt(args.getFloat("top_degree")) - bottom
        val meter = getString(R.string.ranging_meter)
        view.findViewById<TextView>(R.id.result_object_ranging).text =
            "${ReferenceHeight.roundToTwoDecimals(distance / 100)} $meter"
        view.findViewById<TextView>(R.id.result_object_height).text =
            "${ReferenceHeight.roundToTwoDecimals(height / 100)} $meter"
    }
}
