package com.telvotor.identify.main.module.classify

import android.os.Bundle
import app.classify.flow.ClassifyActivityBase
import com.telvotor.identify.R

/**
 * Hosts the classify flow (nav_classify: take -> crop -> classify); the home entry that opened it
 * comes as the intent extra "feature".
 */
class ClassifyActivity : ClassifyActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_classify)
    }
}
