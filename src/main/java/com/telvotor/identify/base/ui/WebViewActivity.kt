/*
 * Loads the URL passed in the "url" extra into the WebView. The launcher builds that intent for
 * the privacy policy or user agreement URL taken from string resources.
 */
package com.telvotor.identify.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import app.base.BaseActivity
import com.telvotor.identify.R

/**
 * Shows one web page (the privacy policy or the user agreement) full screen.
 */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_webview_activity)
        val webView = findViewById<WebView>(R.id.webView)
        // Without the extra nothing is loaded and the WebView stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    object Launcher {
        fun openPrivacyPolicy(context: Context) = open(context, context.getString(R.string.privacy_policy_url))

        fun openUserAgreement(context: Context) = open(context, context.getString(R.string.user_agreement_url))

        private fun open(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url)
            // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so the flag is added only in that case.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        /**
         * The one key both the launcher and onCreate use.
         */
        const val EXTRA_URL = "url"
    }
}
