/*
 * Builds a centered tip dialog from the pay_sdk_common_tip layout. The close, left and right
 * buttons are wired in init, and afterwards callers set the message text and choose either a
 * single-button or a right-button layout. The button setters only toggle visibility and replace
 * click listeners, so the last setter called decides what the user sees.
 */
package app.pay

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.click.ClickHandler
import app.ui.ClickHandler as UiClickHandler
import app.classify.flow.MenuClickListener
import app.listener.TipButtonClickListener
import com.tools.pay.R

class TipDialog(context: FragmentActivity) : Dialog(context) {

    fun setContentText(content: String) {
        contentView.gravity = Gravity.CENTER
        // Newlines become <br /> before HTML parsing, so "a\nb" renders on two lines; any other
        // HTML markup in content is interpreted as well.
        contentView.text = Html.fromHtml(content.replace("\n", "<br />"))
    }

    /**
     * Hides both side buttons and shows the single one; the visibility checks skip assignments
     * that would change nothing.
     */
    fun showSingleButton(buttonText: String) {
        if (leftButton.visibility != View.GONE) {
            leftButton.visibility = View.GONE
        }
        if (rightButton.visibility != View.GONE) {
            rightButton.visibility = View.GONE
        }
        if (singleButton.visibility != View.VISIBLE) {
            singleButton.visibility = View.VISIBLE
        }
        singleButton.text = buttonText
        singleButton.setOnClickListener(UiClickHandler(2, null, this))
    }
    /**
     * Leaves the left button's visibility unchanged and hides only singleButton.
     */
    fun showRightButton(buttonText: String, listener: View.OnClickListener?) {
        if (rightButton.visibility != View.VISIBLE) {
            rightButton.visibility = View.VISIBLE
        }
        if (singleButton.visibility != View.GONE) {
            singleButton.visibility = View.GONE
        }
        rightButton.text = buttonText
        rightButton.setOnClickListener(UiClickHandler(1, listener, this))
    }

    private val contentView: TextView
    private val singleButton: TextView
    private val leftButton: TextView
    private val rightButton: TextView

    init {
        setContentView(R.layout.pay_sdk_common_tip)
        val root = findViewById<ViewGroup>(R.id.root)
        // Requires the root's layout params to be margin params; the margins are 15 dp on each
        // side and 5 dp at the bottom, converted to whole pixels.
        val p = root.layoutParams as ViewGroup.MarginLayoutParams
        p.leftMargin = dpToPx(15).toInt()
        p.rightMargin = dpToPx(15).toInt()
        p.bottomMargin = dpToPx(5).toInt()
        // The outline provider together with clipToOutline clips the content to the provider's
        // shape.
        root.outlineProvider = DialogOutlineProvider()
        root.clipToOutline = true
        val close = findViewById<View>(R.id.close)
        close.setOnClickListener(ClickHandler(7,this))
        leftButton = findViewById(R.id.tv_dialog_btn_left)
        leftButton.setOnClickListener(MenuClickListener(this,3))
        rightButton = findViewById(R.id.tv_dialog_btn_right)
        rightButton.setOnClickListener(TipButtonClickListener(5,this))
        findViewById<TextView>(R.id.tv_title)
        contentView = findViewById(R.id.tv_content)
        findViewById<TextView>(R.id.tv_content_2)
        singleButton = findViewById(R.id.tv_dialog_btn_one)
        val win = this.window
        // Width is 80% of the screen, e.g. 1080 px
        // gives 864 px.
        if (win != null) {
            // A ColorDrawable with no color set is transparent, so only the layout's own
            // background shows.
            win.setBackgroundDrawable(ColorDrawable())
            win.setGravity(Gravity.CENTER)
            val wm = context.resources.displayMetrics.widthPixels
            win.setLayout((wm * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
