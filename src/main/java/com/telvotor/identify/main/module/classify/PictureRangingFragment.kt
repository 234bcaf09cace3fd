/*
 * Measures an object's height from the phone's tilt. A CameraManager is bound to the preview view,
 * and the orientation sensor's latest reading is kept as it arrives; each press of the take-photo
 * button stores the current pitch for the next reference point. Two tabs switch between a
 * two-point mode (showLanding true) and a three-point mode, and every switch restarts the
 * sequence. When the last point is stored, the collected angles go to the result screen through
 * ActionRangeToResult. The sensor listener is registered in onResume and removed in onPause and
 * onDestroyView.
 */
package com.telvotor.identify.main.module.classify

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.telvotor.identify.App
import com.telvotor.identify.BuildConfig
import com.telvotor.identify.camera.CameraManager
import com.telvotor.identify.R

import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

import databinding.FragmentPictureRangingBinding
import app.analytics.Analytics
import app.analytics.EventParams
import app.analytics.EventScope
import app.permission.hasPermission
import app.classify.flow.ActionRangeToResult
import app.classify.flow.ClickDispatcher
import app.classify.flow.FinishOnClickAction
import app.classify.flow.PictureRangingFragmentBase
import app.classify.flow.RangingParameter
import app.classify.flow.ReferencePoint
import app.classify.flow.SetHeightTextLambda
import config.IdentifyConfig
import picker.PickerDialog

import javax.inject.Inject

class PictureRangingFragment: PictureRangingFragmentBase(), SensorEventListener {
    lateinit var binding: FragmentPictureRangingBinding
    @JvmField var cameraManager: CameraManager? = null
    private var lastX: Float = 0.0f
    private var lastY: Float = 0.0f
    private var lastZ: Float = 0.0f
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var sensorEvent: SensorEvent? = null
    /**
     * Index into pointOrder() of the point the next press stores; the modulo in takePoint keeps it
     * between 0 and the order's size minus one.
     */
    var rangeStep: Int = 0
    /**
     * Latest angle per reference point. Entries are overwritten, never cleared, but a full round
     * writes every point the current mode reads before the result opens, so getValue in takePoint
     * always finds its keys.
     */
    private val points = HashMap<ReferencePoint, RangingParameter>()

    @Inject
    lateinit var identifyConfig: IdentifyConfig

    /**
     * True selects the two-point order and the left tab; false selects the three-point order and
     * the right tab.
     */
    var showLanding = true


    companion object {

        @JvmField val TAG: String = PictureRangingFragment::class.java.simpleName

        /**
         * Colours every part of a string resource wrapped in an annotation whose key is type,
         * whatever its value, while keeping the resource's other spans. The resource must carry
         * markup so that getText returns a SpannedString; a plain string makes the cast throw.
         */
        fun coloredText(context: Context, textRes: Int, color: Int): SpannableString {
            val originText = context.getText(textRes) as SpannedString
            val annotations: Array<Annotation> =
                originText.getSpans(0, originText.length, Annotation::class.java);
            val spannableString = SpannableString(originText)
            val textColor = ContextCompat.getColor(context, color)
            for (annotation in annotations) {
                if (annotation.key == "type") {
                    spannableString.setSpan(
                        ForegroundColorSpan(textColor),
                        originText.getSpanStart(annotation),
                        originText.getSpanEnd(annotation),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
            return spannableString;
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPictureRangingBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sensorManager?.unregisterListener(this)
    }

    override fun onPause() {
        super.onPause()
        // onResume registers the listener again.
        sensorManager?.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume logs range_page and then the event of the current mode, so each resume is
        // counted once for both.
        Analytics.track(
            EventParams("page", "range_page"),
            "show",
            EventScope.EventScopeType.ALL
        )
        if (showLanding) {
            Analytics.track(
                EventParams("page", "range_landing_page"),
                "show",
                EventScope.EventScopeType.ALL
            )
        } else {
            Analytics.track(
                EventParams("page", "range_no_landing_page"),
                "show",
                EventScope.EventScopeType.ALL
            )
        }
        // With no orientation sensor on the device, sensor is null and no readings arrive, so
        // takePoint never stores a point.
        sensorManager?.registerListener(
            this, sensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )
        // The panel is refreshed here only when the value under landingShownKey reads false; a
        // missing key counts as true and leaves the panel as it is.
        if (!identifyConfig.preferences.getBoolean(identifyConfig.landingShownKey, true)) {
            updatePermissionPanel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The nullable cast leaves sensorManager null, rather than throwing, when no service is
        // returned.
        sensorManager = App.instance.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The fragment's context must be Hilt's FragmentContextWrapper, or the cast throws. With
        // no context, cameraManager stays null and no observer is added.
        cameraManager = context?.let { context ->
            CameraManager(
                context as FragmentContextWrapper, binding.aiPreview
            )
        }

        // Observing the view lifecycle rather than the fragment's ties the camera manager to the
        // lifetime of binding.aiPreview.
        cameraManager?.let { viewLifecycleOwner.lifecycle.addObserver(it) }

        binding.permissionPanel.setOnClickListener(ClickDispatcher(this, 0))

        binding.hintButton.setOnClickListener {
            view.findNavController()
                .navigate(RangingFragmentDirections.actionRangingFragmentToRangingGuideFragment(""))
            Analytics.track(
                EventParams("page", "range_page").setExInfo("select_page", "help_page"),
                "click",
                EventScope.EventScopeType.ALL
            )
            // The help click is logged once for the page and again for the current mode.
            if (showLanding) {
                Analytics.track(
                    EventParams("page", "range_landing_page").setExInfo("select_page", "help_page"),
                    "click",
                    EventScope.EventScopeType.ALL
                )
            } else {
                Analytics.track(
                    EventParams("page", "range_no_landing_page").setExInfo(
                        "select_page",
                        "help_page"
                    ),
                    "click",
                    EventScope.EventScopeType.ALL
                )
            }
        }

        // Sets the tab backgrounds, the next-point label and the description for the current mode
        // on every new view.
        updateLandingState()

        binding.toolbar.apply {
            reset()
            setBackBtnImage(R.drawable.selector_back)
            setTitleColor(
                resources.getColor(
                    R.color.white
                )
            )
            setStatusBarColor(resources.getColor(R.color.black))
            setBackListener {
                // navigateUp returns false when the back stack has nothing to return to, and only
                // then is the click handed to FinishOnClickAction. The event is logged in both
                // cases.
                if (!findNavController().navigateUp()) FinishOnClickAction(this@PictureRangingFragment)(it)
                Analytics.track(
                    EventParams("page", "range_page")
                        .setExInfo("select_page", "home_page"), "click", EventScope.EventScopeType.ALL
                )
            }
            setTitle(R.string.Measuring_Height)
        }

        binding.leftTab.setOnClickListener {
            showLanding = true
            updateLandingState()
        }

        binding.rightTab.setOnClickListener {
            showLanding = false
            updateLandingState()
        }

        // rangeSamples is formatted as text into the hint.
        binding.hintText.text = getString(
            R.string.takebetweentwo,
            identifyConfig.rangeSamples.toString()
        )

        binding.landingButton.setOnClickListener {
            Analytics.track(
                EventParams("page", "range_landing_page")
                    .setExValue(2, "2"),
                "use_count_select",
                EventScope.EventScopeType.ALL
            )
            identifyConfig.markLandingShown()
            updatePermissionPanel()
            updateLandingState()
        }

        binding.cameraButton.setOnClickListener {
            it.findNavController()
                .navigate(RangingFragmentDirections.actionRangingFragmentToRangingGuid2Fragment())
            Analytics.track(
                EventParams("page", "range_page")
                    .setExInfo("select_page", "range_guide2_page"),
                "click",
                EventScope.EventScopeType.ALL
            )
        }

        binding.takePhoto.setOnClickListener { takePoint(it) }

        // The "bundle" argument is read from the navigation graph's default value
        val bundle = NavHostFragment.findNavController(this).graph.arguments?.get("bundle")?.defaultValue as? Bundle
        bundle?.getInt("menu")
        binding.appNameText.text = getString(R.string.app_banner_title, getString(R.string.app_name))
        // Shows the stored userHeight; tapping it opens the picker below.
        binding.tvHeight.text = getString(R.string.real_time_ranging_hight, "${identifyConfig.userHeight}")
        binding.tvHeight.setOnClickListener {
            // Offers heights from 80 through 200 inclusive. Both lazies defer building the list
            // and reading the config until the dialog needs them.
            PickerDialog(requireActivity(), lazy { (80..200).toList() }, lazy { identifyConfig })
                .apply { onSelected = SetHeightTextLambda(this@PictureRangingFragment) }.show()
        }

        // The permission is requested only when it is missing, and the callback refreshes the
        // panel whatever the user answered.
        if (!view.context.hasPermission()) {
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { updatePermissionPanel() }.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Only the latest reading is kept, and takePoint reads it when the button is pressed.
        sensorEvent = event
        // For TYPE_ORIENTATION, values 0, 1 and 2 are azimuth, pitch and roll; they are logged
        // only in debug builds.
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "x ${event.values[0]}  y ${event.values[1]}  z ${event.values[2]}");
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    fun updateLandingState() {
        binding.leftTab.setBackgroundResource(if (showLanding) R.drawable.shape_view_background_tab_selected else R.color.white)
        binding.rightTab.setBackgroundResource(if (showLanding) R.color.white else R.drawable.shape_view_background_tab_selected)
        binding.torchIcon.setImageResource(if (showLanding) R.drawable.torch_on else R.drawable.torch_off)
        // Each switch and each new view of the page starts ranging from the first point.
        rangeStep = 0
        showNextPoint()
        // Both the description text and its highlight colour follow the mode.
        binding.landingText.text = coloredText(requireContext(), if (showLanding) R.string.permission_description else R.string.permission_description_two, if (showLanding) R.color.color_ff534b else R.color.color4B96D5)
    }

    /**
     * The points in the order they are taken, as the two descriptions tell: bottom then top for an
     * object on the ground (its ground is its bottom), ground, bottom then top for one off it.
     */
    private fun pointOrder() =
        if (showLanding) listOf(ReferencePoint.POINT_BOTTOM, ReferencePoint.POINT_TOP)
        else listOf(ReferencePoint.POINT_GROUND, ReferencePoint.POINT_BOTTOM, ReferencePoint.POINT_TOP)

    private fun showNextPoint() {
        // The label is picked by the enum's ordinal, so entry i of ranging_points names the
        // ReferencePoint with ordinal i.
        val name = resources.getStringArray(R.array.ranging_points)[pointOrder()[rangeStep].ordinal]
        binding.focus.text = getString(R.string.ranging_next_point, name)
    }

    /**
     * Takes the current point from the latest orientation reading; none is taken without the
     * camera permission or before a reading. The pitch is 0 with the phone flat and -90 upright,
     * so its negative is the camera's tilt from straight down, which RangingResultFragment uses.
     * After the last point the steps start over and the result page opens.
     */
    private fun takePoint(view: View) {
        val event = sensorEvent ?: return
        if (!view.context.hasPermission()) return
        val order = pointOrder()
        // Held upright, a pitch of -90 is stored as 90; held flat, 0 stays 0.
        points[order[rangeStep]] = RangingParameter(-event.values[1])
        // In two-point mode, step 0 stores the bottom and moves to 1, then step 1 stores the top
        // and wraps to 0. Three-point mode wraps after ground, bottom and top.
        rangeStep = (rangeStep + 1) % order.size
        // Runs before the check below, so after a wrap the label already names the first point
        // again when the result opens.
        showNextPoint()
        if (rangeStep > 0) return
        val bottom = points.getValue(ReferencePoint.POINT_BOTTOM).degree
        // In two-point mode no ground point is taken, so the bottom angle doubles as the ground
        // angle.
        val ground = if (showLanding) bottom else points.getValue(ReferencePoint.POINT_GROUND).degree
        view.findNavController().navigate(
            ActionRangeToResult(showLanding, ground, bottom, points.getValue(ReferencePoint.POINT_TOP).degree)
        )
    }

    fun updatePermissionPanel() {
        // Does nothing while the fragment has no context, as when it is detached.
        context?.let {
            if (!it.hasPermission()) {
                binding.permissionPanel.visibility = View.VISIBLE
            } else {
                binding.permissionPanel.visibility = View.GONE
            }
        }
    }
}
