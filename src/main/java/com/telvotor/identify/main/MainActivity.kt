/*
 * Hosts the navigation fragment container and checks that it exists before showing the layout. It
 * reports a page view on each resume and keeps a process-wide flag that is true from creation
 * until destruction.
 */
package com.telvotor.identify.main

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import databinding.ActivityMainBinding
import app.analytics.EventScope
import app.pay.PayGlobals
import app.base.BaseActivity
import androidx.viewbinding.ViewBindings
import com.telvotor.identify.R

class  MainActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, with "splash" and no extra data.
        PayGlobals.enter(this, "splash", null)
        val view = layoutInflater.inflate(R.layout.ai_activity_main, null, false)
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment) == null) {
            val resourceName = view.resources.getResourceName(R.id.nav_host_fragment)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val layout = view as ConstraintLayout
        // The binding is built only around the root and is not kept.
        ActivityMainBinding(layout)
        setContentView(layout)
        isShowing = true

    }


    override fun onResume() {
        super.onResume()
        EventScope.report("show", "main_page", "main_page")
    }


    override fun onDestroy() {
        super.onDestroy()
        isShowing = false
    }

    companion object {
        /**
         * A static field, so Java code reads it as MainActivity.isShowing; every instance shares
         * it.
         */
        @JvmField
        var isShowing = false
    }


}
