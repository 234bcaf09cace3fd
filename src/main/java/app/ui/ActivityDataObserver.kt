/*
 * Lifecycle Observer that pushes each new value into one of two screens, chosen by the type given
 * at construction. Type 0 treats the target as a MediaPickerActivity and the value as a folder
 * list: it refreshes the folder adapter, selects the first folder in the adapter, view model and
 * header, then dismisses the loading dialog. Any other type treats the target as a
 * SubManagerActivity and the value as a SubscriptionState. On success it fills title, status, next
 * date, price and the unsubscribe view from a product/price pair; otherwise it shows loading.
 */
package app.ui

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.billing.SubPrice
import app.billing.SubProduct
import app.listener.UnsubscribeClickListener
import app.pay.PayGlobals
import app.picker.MediaFolder
import app.state.SubscriptionState
import com.telvotor.identify.picker.MediaPickerActivity
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.SubManagerActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class ActivityDataObserver(
    val target: FragmentActivity,
    val type: Int
) : Observer<Any?> {
    
    override fun onChanged(value: Any?) {
        // The type fixes the casts, so a target or value of the wrong class throws
        // ClassCastException here.
        when (type) {
            0 -> {
                val activity = target as MediaPickerActivity
                val folders = value as List<MediaFolder>?
                if (!folders.isNullOrEmpty()) {
                    val firstFolder = folders[0]
                    val adapter = activity.folderAdapter()
                    adapter.folders.clear()
                    adapter.folders.addAll(folders)
                    // Keeps the earlier selection if it is still in the new list, otherwise falls
                    // back to the first folder.
                    adapter.selectedFolder = if (adapter.folders.contains(adapter.selectedFolder)) {
                        adapter.selectedFolder
                    } else {
                        adapter.folders.first()
                    }
                    adapter.notifyDataSetChanged()
                    // The selection is then set to the first folder of the new list, and that same
                    // folder goes to the view model and the header.
                    val selectionAdapter = activity.folderAdapter()
                    selectionAdapter.selectedFolder = firstFolder
                    selectionAdapter.notifyDataSetChanged()
                    activity.viewModel().selectFolder(firstFolder)
                    // The folder whose id is "all" shows the localized all-pictures string instead
                    // of its own name.
                    activity.viewBinding.folderName.text = if (TextUtils.equals("all", firstFolder.id)) {
                        activity.getString(R.string.all_picture)
                    } else {
                        firstFolder.name
                    }
                }
                activity.loadingDialog.value.dismiss()
            }
            else -> {
                val activity = target as SubManagerActivity
                val state = value as SubscriptionState
                if (state.isSuccess()) {
                    activity.setLoading(false)
                    val pair = state.data as Pair<SubProduct?, SubPrice?>?
                    val product = pair?.first
                    val price = pair?.second
                    
                    val title = product?.title()?.let {
                        // Titles longer than 8 characters are cut to their first 6: a 10-character
                        // title shows 6 characters, while an 8-character title stays whole.
                        if (it.length > 8) it.substring(0, 6) else it
                    }
                    activity.binding.title.text = title
                    activity.binding.status.text = product?.let { 
                        // The last argument is true only when the price status is 1.
                        PayGlobals.formatStatus(it, activity, price?.status() == 1) 
                    }
                    
                    val date = price?.let {
                        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val nextTime = it.nextTime()
                        // A null nextTime gives an empty date; otherwise the epoch milliseconds
                        // are shown as yyyy-MM-dd in the default time zone.
                        if (nextTime == null) "" else format.format(Date(nextTime))
                    } ?: ""
                    activity.binding.expireDate.text = date
                    
                    val priceStr = price?.price()?.let { amount ->
                        if (amount % 100L != 0L) {
                            val remainder = amount % 10L
                            val amountInYuan = amount / 100.0f
                            if (remainder == 0L) "%.1f".format(amountInYuan) else "%.2f".format(amountInYuan)
                        } else {
                            (amount / 100).toString()
                        }
                    } ?: ""
                    activity.binding.price.text = activity.getString(R.string.vip_sub_price, priceStr)
                    
                    activity.binding.submitButton.isEnabled = true
                    // Status 1 hides the unsubscribe view; any other status, or a missing price,
                    // shows it.
                    activity.binding.unsubscribeView.visibility = if (price?.status() == 1) View.GONE else View.VISIBLE
                    activity.binding.unsubscribeView.setOnClickListener(UnsubscribeClickListener())
                } else {
                    // A non-success state only turns loading on and leaves the earlier fields as
                    // they were.
                    activity.setLoading(true)
                }
            }
        }
    }

}
