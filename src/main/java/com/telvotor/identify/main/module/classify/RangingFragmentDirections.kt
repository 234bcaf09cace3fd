/*
 * Builds the navigation directions that leave the ranging page: one to the guide page carrying a
 * "guide" string, and one to the second guide page with no arguments.
 */
package com.telvotor.identify.main.module.classify

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvotor.identify.R

/**
 * The ranging page's navigation actions (graph nav_range).
 */
object RangingFragmentDirections {
    /**
     * Each call yields a new object, and getArguments builds a fresh bundle on every call, holding
     * only the "guide" key.
     */
    fun actionRangingFragmentToRangingGuideFragment(guide: String): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_rangingFragment_to_rangingGuideFragment

        override fun getArguments() = Bundle().apply { putString("guide", guide) }
    }

    /**
     * ActionOnlyNavDirections supplies an empty arguments bundle.
     */
    fun actionRangingFragmentToRangingGuid2Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_rangingFragment_to_rangingGuid2Fragment)
}
