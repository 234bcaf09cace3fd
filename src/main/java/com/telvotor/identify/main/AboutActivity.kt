/*
 * Shows the about page. It inflates the layout by hand, checks that each expected child view
 * exists, then fills in the toolbar, a fixed version label and one line of text holding two links.
 * The links open the privacy policy and user agreement pages through WebViewActivity.Launcher;
 * both work by setting clickable spans on one formatted string and switching the text view to link
 * movement.
 */
package com.telvotor.identify.main

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import clicks.ViewClickListener
import com.google.android.material.imageview.ShapeableImageView
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.AIToolBar
import com.telvotor.identify.base.ui.FontTextView
import com.telvotor.identify.base.ui.WebViewActivity
import databinding.ActivityAboutBinding
import androidx.viewbinding.ViewBindings

class AboutActivity : BaseActivity() {
    lateinit var binding: ActivityAboutBinding
    var versionClicks = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.ai_activity_about, null, false)

        // Fails fast with the resource name of the first missing child view; for example, a layout
        // without app_link stops at that lookup.
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        ViewBindings.findChildViewById<FontTextView>(view, R.id.app_copyright) ?: missingView(R.id.app_copyright)
        val tvUserAgreement =
            ViewBindings.findChildViewById<FontTextView>(view, R.id.app_link) ?: missingView(R.id.app_link)
        ViewBindings.findChildViewById<FontTextView>(view, R.id.app_name) ?: missingView(R.id.app_name)
        val tvVersion =
            ViewBindings.findChildViewById<FontTextView>(view, R.id.app_version) ?: missingView(R.id.app_version)
        ViewBindings.findChildViewById<FontTextView>(view, R.id.email_address) ?: missingView(R.id.email_address)
        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.logo) ?: missingView(R.id.logo)
        val toolBar =
            ViewBindings.findChildViewById<AIToolBar>(view, R.id.toolbar) ?: missingView(R.id.toolbar)

        // The cast assumes the layout root is a ConstraintLayout; any other root throws
        // ClassCastException.
        val layout = view as ConstraintLayout
        binding = ActivityAboutBinding(layout, tvUserAgreement, tvVersion, toolBar)
        setContentView(layout)
        binding.toolBar.enableBackButton()
        binding.toolBar.setTitle(R.string.ai_about_us)
        binding.toolBar.setStatusBarColor(resources.getColor(R.color.main))
        binding.tvVersion.text = "V1.0.0"
        binding.tvVersion.setOnClickListener(ViewClickListener(this, 1))
        val privacyPolicy = getString(R.string.ai_privacy_policy_uac)
        val userAgreement = getString(R.string.ai_user_agreement_uac)
        // The privacy policy text is the first format argument, and the first span below starts at
        // index 0, so it only lines up when the formatted string begins with that argument.
        val text = getString(R.string.ai_user_agreement_privacy_policy, privacyPolicy, userAgreement)
        val spannableString = SpannableString(text)

        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.Launcher.openPrivacyPolicy(this@AboutActivity)
                }

                // Not calling super skips the default underline, so the link shows only in the
                // theme colour, with any shadow removed.
                override fun updateDrawState(ds: TextPaint) {
                    ds.apply {
                        color = resources.getColor(R.color.theme_1)
                        clearShadowLayer()
                    }
                }
            },
            0,
            privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // indexOf finds the first match; if the agreement text is absent it returns -1 and setSpan
        // throws for the negative start.
        val userAgreementStart = text.indexOf(userAgreement)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.Launcher.openUserAgreement(this@AboutActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.apply {
                        color = resources.getColor(R.color.theme_1)
                        clearShadowLayer()
                    }
                }
            },
            userAgreementStart,
            userAgreementStart + userAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvUserAgreement.text = spannableString
        // Without LinkMovementMethod the spans would draw in colour but taps on them would do
        // nothing.
        binding.tvUserAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object
}
