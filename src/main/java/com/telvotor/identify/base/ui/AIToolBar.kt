package com.telvotor.identify.base.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.ui.click.ClickHandler
import com.telvotor.identify.R

/**
 * The screens' title bar: a status-bar spacer, a back button (hidden until enabled) and a title.
 */
class AIToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Replaces the default back action (finishing the host activity) when set. */
    var backClickListener: ((View) -> Unit)? = null

    /** The activity behind the (possibly wrapped) context the bar was inflated with. */
    val hostContext: Context
        get() {
            var c = context
            while (c !is Activity && c is ContextWrapper && c.baseContext != null) c = c.baseContext
            return c
        }

    private val statusBarSpace: View
    private val backButton: ImageView
    private val titleView: TextView
    private val defaultTitleColor: Int

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.ai_toolbar_layout, this, true)
        statusBarSpace = findViewById(R.id.space_statusbar)
        backButton = findViewById(R.id.title_bar_back)
        titleView = findViewById(R.id.title_bar_title)
        defaultTitleColor = titleView.currentTextColor
        backButton.setOnClickListener(ClickHandler(2, this))
    }

    fun enableBackButton() {
        backButton.visibility = View.VISIBLE
    }

    fun setTitle(title: Int) {
        titleView.setText(title)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitleColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    /** Colours the spacer and, inside an activity, the window's status bar. */
    fun setStatusBarColor(@ColorInt color: Int) {
        statusBarSpace.setBackgroundColor(color)
        (hostContext as? Activity)?.window?.statusBarColor = color
    }

    fun setBackBtnImage(@DrawableRes image: Int) {
        backButton.setImageResource(image)
    }

    /** Shows the back button with [listener] as its action. */
    fun setBackListener(listener: (View) -> Unit) {
        backClickListener = listener
        enableBackButton()
    }

    /** Back to the bar as inflated: no title, default colours and back image, back hidden. */
    fun reset() {
        titleView.text = ""
        titleView.setTextColor(defaultTitleColor)
        statusBarSpace.background = null
        backButton.setImageResource(R.drawable.ai_back)
        backButton.visibility = View.GONE
        backClickListener = null
    }
}
