/*
 * Inflates the media picker layout and keeps its header text and two lists. The property names
 * differ from the ids: folderName is folderNameView, folderList is recyclerView and itemList is
 * ai_rv.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvotor.identify.R

/**
 * The views of layout ai_media_picker_activity.
 */
class AiMediaPickerActivityBinding(
    val root: View,
    val folderName: TextView,
    val folderList: RecyclerView,
    val itemList: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): AiMediaPickerActivityBinding {
            // Inflated without a parent; MediaPickerActivity sets the root as its content view.
            val root = inflater.inflate(R.layout.ai_media_picker_activity, null, false)
            return AiMediaPickerActivityBinding(
                root,
                root.findViewById(R.id.folderNameView),
                root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.ai_rv)
            )
        }
    }
}
