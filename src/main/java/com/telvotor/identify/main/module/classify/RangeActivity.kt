package com.telvotor.identify.main.module.classify

import android.os.Bundle
import app.classify.flow.RangeActivityBase
import com.telvotor.identify.R

/**
 * Hosts the ranging pages (graph nav_range: ranging page, guides, result).
 */
class RangeActivity : RangeActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_range)
    }
}
