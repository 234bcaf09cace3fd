/*
 * Shared click listener whose type picks the behaviour. Type 0 passes a tapped picker item and its
 * position to the item adapter's callback. Any other type runs an optional wrapped listener and
 * then dismisses a TipDialog.
 */
package app.ui

import android.view.View
import app.picker.MediaItem
import app.pay.TipDialog
import com.telvotor.identify.picker.MediaPickerActivity

class ClickHandler(val type: Int, val first: Any?, val second: Any?) : View.OnClickListener {
    
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val viewHolder = first as MediaPickerActivity.ItemViewHolder
                val adapter = second as MediaPickerActivity.ItemAdapter
                val position = viewHolder.absoluteAdapterPosition
                // An unbound holder reports position -1, so this range check drops clicks that
                // have no matching item.
                if (position >= 0 && position < adapter.dataList.size) {
                    adapter.onItemClick?.invoke(position, adapter.dataList[position] as MediaItem)
                }
            }
            else -> {
                val listener = first as View.OnClickListener?
                val dialog = second as TipDialog
                if (listener != null) {
                    listener.onClick(v)
                }
                dialog.dismiss()
            }
        }
    }

}
