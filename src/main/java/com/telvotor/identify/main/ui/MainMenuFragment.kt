/*
 * Wires the home screen's tiles. Ranging navigates straight to the nav_range graph, and the more
 * button starts SettingsActivity. The three classify tiles hand their clicks to ClickDispatcher,
 * MenuClickListener and ClickHandler, each with its own code. The nested callback classes are
 * no-argument functions that call openFeature with a graph action and a feature string.
 */
package com.telvotor.identify.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.classify.flow.ClickDispatcher
import app.classify.flow.MenuClickListener
import app.ui.click.ClickHandler
import com.telvotor.identify.R
import com.telvotor.identify.main.SettingsActivity

/**
 * The home menu (start of nav_graph): animal, dishes and plant classification behind the pay gate,
 * object ranging, and the settings button.
 */
class MainMenuFragment : Fragment(R.layout.ai_fragment_main_menu) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Codes 3, 2 and 6 are passed as given; what each one selects is decided by those listener
        // classes.
        view.findViewById<View>(R.id.ai_animal_classify).setOnClickListener(ClickDispatcher(this, 3))
        view.findViewById<View>(R.id.ai_dishes_classify).setOnClickListener(MenuClickListener(this, 2))
        view.findViewById<View>(R.id.ai_plant_classify).setOnClickListener(ClickHandler(6, this))
        view.findViewById<View>(R.id.ai_object_ranging).setOnClickListener {
            findNavController().navigate(R.id.action_mainMenuFragment_to_nav_range)
        }
        view.findViewById<View>(R.id.title_bar_btn_more).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
    }

    /** Opens a classify flow with the feature it was entered for. */
    fun openFeature(action: Int, feature: String) {
        // The feature string is placed in the destination's arguments under EXTRA_FEATURE.
        findNavController().navigate(action, bundleOf(EXTRA_FEATURE to feature))
    }

    /**
     * Invokable as () -> Unit; opens the classify graph with "animal_classify".
     */
    class AnimalClassifyCallback(private val fragment: MainMenuFragment) : () -> Unit {
        override fun invoke() = fragment.openFeature(R.id.action_mainMenuFragment_to_nav_classify, "animal_classify")
    }

    /**
     * Uses the same classify graph as animals, with "dishes_classify".
     */
    class DishesClassifyCallback(private val fragment: MainMenuFragment) : () -> Unit {
        override fun invoke() = fragment.openFeature(R.id.action_mainMenuFragment_to_nav_classify, "dishes_classify")
    }

    /**
     * Plants go to their own graph, nav_plant, whereas the other two share nav_classify.
     */
    class PlantClassifyAction(private val fragment: MainMenuFragment) : () -> Unit {
        override fun invoke() = fragment.openFeature(R.id.action_mainMenuFragment_to_nav_plant, "plant_classify")
    }

    companion object {
        /**
         * PictureTakeFragment.typeOf maps "dishes_classify" to 1, "plant_classify" to 2 and any
         * other string, "animal_classify" included, to 0.
         */
        const val EXTRA_FEATURE = "feature"
    }
}
