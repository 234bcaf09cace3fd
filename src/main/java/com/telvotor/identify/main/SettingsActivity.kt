/*
 * Shows a settings list with a notification switch and links to the feedback and about pages.
 * onCreate inflates the layout and checks for the toolbar and list views, then styles the toolbar.
 * It hands the lazily built item list to SettingsAdapter with a vertical LinearLayoutManager.
 */
package com.telvotor.identify.main

import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.AIToolBar
import databinding.ActivitySettingsBinding
import app.pay.NoticeApi
import app.pay.PayGlobals
import screens.AboutAction
import screens.FeedbackAction
import screens.NotificationSwitchAction
import settingslist.LinkSettingItem
import settingslist.SettingsAdapter
import settingslist.SwitchSettingItem
import androidx.viewbinding.ViewBindings

class SettingsActivity : BaseActivity() {
    lateinit var binding: ActivitySettingsBinding

    var notificationEnabled = false

    /**
     * Built once per activity instance on first access, so the switch shows the notification state
     * read at that moment.
     */
    val settingItems: MutableList<Any> by lazy {
        val activity = this@SettingsActivity
        // The order here is the display order: switch, feedback, about.
        mutableListOf<Any>().apply {
            add(
                SwitchSettingItem(
                    getString(R.string.ai_notification_switch),
                    NoticeApi.isNotificationEnabled(),
                    NotificationSwitchAction(activity)
                )
            )

            add(LinkSettingItem(getString(R.string.ai_feedback), FeedbackAction(activity)))

            add(LinkSettingItem(getString(R.string.ai_about_us), AboutAction(activity)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.ai_activity_settings, null, false)

        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val toolBar =
            ViewBindings.findChildViewById<AIToolBar>(view, R.id.ai_toolbar) ?: missingView(R.id.ai_toolbar)
        val rvSettings =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.settings_rv) ?: missingView(R.id.settings_rv)

        val layout = view as ConstraintLayout
        binding = ActivitySettingsBinding(layout, toolBar, rvSettings)
        setContentView(layout)

        notificationEnabled = NoticeApi.isNotificationEnabled()

        binding.toolBar.setTitleColor(Color.BLACK)
        binding.toolBar.setTitle(getString(R.string.ai_settings))
        binding.toolBar.enableBackButton()

        // Reading settingItems here triggers its lazy build.
        binding.rvSettings.adapter = SettingsAdapter(settingItems)

        binding.rvSettings.layoutManager = LinearLayoutManager(this)
        // Called last, once the content view, toolbar and list are in place.
        PayGlobals.setup(this, true)

    }


    companion object

}
