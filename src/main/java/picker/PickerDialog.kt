/*
 * Shows a dialog whose pager has one page per height option, labelled in cm, and opens on the
 * stored height. Both lazies are read during construction, so the option list and the store are
 * resolved then. Clicks on the confirm view go to ClickHandler, which is given this dialog.
 */
package picker

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.ui.click.ClickHandler
import config.IdentifyConfig
import databinding.LayoutHeightSetDialogBinding

/**
 * Lets the user page through the height options; the confirm button stores the chosen one under
 * the store's setting key and hands it to onSelected.
 */
class PickerDialog(
    context: Context,
    val options: Lazy<List<Int>>,
    val store: Lazy<IdentifyConfig>
) : Dialog(context) {
    val itemBinding = LayoutHeightSetDialogBinding.inflate(LayoutInflater.from(context))
    var selectedIndex = 0
    var onSelected: ((Int) -> Unit)? = null

    init {
        setContentView(itemBinding.root)
        itemBinding.viewPager.adapter = OptionAdapter(options.value)
        // indexOf gives -1 when the stored height is not an option, and coercing turns that into
        // page 0. With options [150, 160, 170] and 160 stored, the pager starts at index 1.
        selectedIndex = options.value.indexOf(store.value.userHeight).coerceAtLeast(0)
        itemBinding.viewPager.currentItem = selectedIndex
        itemBinding.heightConfirm.setOnClickListener(ClickHandler(5, this))
    }

    private class OptionAdapter(private val values: List<Int>) : PagerAdapter() {
        override fun getCount() = values.size

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val text = TextView(container.context)
            text.gravity = Gravity.CENTER
            text.textSize = 24f
            text.text = "${values[position]} cm"
            container.addView(text)
            return text
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
