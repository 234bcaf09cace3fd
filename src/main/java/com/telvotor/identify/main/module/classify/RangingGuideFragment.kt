/*
 * Builds its page in code rather than from a layout: a single padded TextView on white, holding
 * the three ranging tip strings separated by blank lines.
 */
package com.telvotor.identify.main.module.classify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telvotor.identify.R

/**
 * The ranging help and shooting guide pages: the ranging tips.
 */
class RangingGuideFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        // Converts 24 dp to pixels; at density 2.0 that is 48.
        val padding = (24 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        // The null theme means the colour is read without theme attributes.
        text.setTextColor(resources.getColor(R.color.black, null))
        text.setBackgroundResource(R.color.white)
        // The order of the list is the order on screen.
        text.text = listOf(R.string.ai_range_tips_1, R.string.ai_range_tips_2, R.string.ai_range_tips_3)
            .joinToString("\n\n") { getString(it) }
        return text
    }
}
