/*
 * Shows the subscription manager screen: it inflates the binding, then observes the view model's
 * state through ActivityDataObserver kind 1 before calling load(), so the first state the model
 * publishes reaches the screen.
 */
package com.ixrivia.pay.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.pay.PayManager
import app.ui.ActivityDataObserver
import databinding.ActivitySubManagerBinding
import vip.SubManagerViewModel

/** Subscription manager: the subscribed product, its state, next date and price, and unsubscribe. */
class SubManagerActivity : AppCompatActivity() {
    lateinit var binding: ActivitySubManagerBinding
    val viewModel: SubManagerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.state.observe(this, ActivityDataObserver(this, 1))
        viewModel.load()
    }

    /**
     * Called with the loading flag to show or dismiss PayManager's dialog for this activity.
     */
    fun setLoading(loading: Boolean) {
        if (loading) PayManager.showDialog(this) else PayManager.dismissDialog(this)
    }
}
