/*
 * Shows a mixed list of setting rows, choosing a row layout by item type and wiring each tap to
 * the item's action. A switch row flips its own checked flag and passes the new value to its
 * action. It then has that row rebound so the switch image follows.
 */
package settingslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvotor.identify.R

/**
 * The settings list: SwitchSettingItem rows (ai_settings_item_radio) and LinkSettingItem rows
 * (ai_settings_item_txt), in the order of the given list.
 */
class SettingsAdapter(private val items: MutableList<Any>) : RecyclerView.Adapter<SettingsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.item_title)
        /**
         * Nullable so one holder class serves both layouts; binding skips the image when the id is
         * absent.
         */
        val switch: ImageView? = view.findViewById(R.id.item_switch)
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is not a SwitchSettingItem gets type 1, and binding leaves items of other
     * types as inflated.
     */
    override fun getItemViewType(position: Int) = if (items[position] is SwitchSettingItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 0) R.layout.ai_settings_item_radio else R.layout.ai_settings_item_txt
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is SwitchSettingItem -> {
                holder.title.text = item.title
                holder.switch?.setImageResource(if (item.checked) R.drawable.ai_radio_switch_on else R.drawable.ai_radio_switch_off)
                holder.itemView.setOnClickListener {
                    item.checked = !item.checked
                    item.action(item.checked)
                    // The position is read at click time because a position captured at bind time
                    // can be stale after the list changes.
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
            is LinkSettingItem -> {
                holder.title.text = item.title
                holder.itemView.setOnClickListener { item.action() }
            }
        }
    }
}
