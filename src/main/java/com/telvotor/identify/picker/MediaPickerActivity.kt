/*
 * Lets the user choose an image from the device gallery and returns its content Uri as the
 * activity result. On creation it shows a loading dialog and requests the image-read permission
 * when it is not held. It then has the view model load the media store. Folders arrive through
 * ActivityDataObserver, and the chosen folder's items arrive through the items LiveData. A folder
 * row tap records the selection, tells the view model, renames the header and hides the list. An
 * image tap sets RESULT_OK with the Uri and finishes.
 */
package com.telvotor.identify.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.MediaFolder
import app.picker.MediaItem
import app.ui.ActivityDataObserver
import app.ui.ClickHandler
import app.ui.LoadingDialog
import com.telvotor.identify.R
import databinding.AiMediaPickerActivityBinding

/**
 * The gallery picker: the device's image folders (the "all" folder first) and the images of the
 * selected one; a tapped image is handed back to the caller as the result's data Uri.
 */
class MediaPickerActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener can use it.
     */
    lateinit var viewBinding: AiMediaPickerActivityBinding
    private val pickerViewModel: MediaPickerViewModel by viewModels()
    /**
     * An inner adapter, so its rows can reach the activity's view model and binding.
     */
    private val folders = FolderAdapter()
    private val itemAdapter = ItemAdapter()
    /**
     * Lazy, so the dialog is created on first show; onDestroy checks isInitialized so it never
     * creates a dialog just to dismiss it.
     */
    val loadingDialog = lazy { LoadingDialog(this) }

    /**
     * The callback loads whatever the answer is. When the permission is refused, the query throws
     * SecurityException, which load catches, so the posted folder list is empty.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { pickerViewModel.load() }

    /**
     * Exposes the folder adapter and, below, the view model to code outside this class.
     */
    fun folderAdapter() = folders

    fun viewModel() = pickerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = AiMediaPickerActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.folderName.setOnClickListener {
            // The folder-name header toggles the folder list between shown and hidden.
            viewBinding.folderList.visibility = if (viewBinding.folderList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        viewBinding.folderList.layoutManager = LinearLayoutManager(this)
        viewBinding.folderList.adapter = folders
        // Four thumbnails per row.
        viewBinding.itemList.layoutManager = GridLayoutManager(this, 4)
        viewBinding.itemList.adapter = itemAdapter
        // A tapped image ends the picker at once, with its Uri as the result data.
        itemAdapter.onItemClick = { _, item ->
            setResult(Activity.RESULT_OK, Intent().setData(item.uri))
            finish()
        }
        pickerViewModel.folders.observe(this, ActivityDataObserver(this, 0))
        // Each new list replaces the whole grid, and notifyDataSetChanged rebinds every cell.
        pickerViewModel.items.observe(this) {
            itemAdapter.dataList = it
            itemAdapter.notifyDataSetChanged()
        }
        loadingDialog.value.show()
        // READ_MEDIA_IMAGES from API 33 on, READ_EXTERNAL_STORAGE below it.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        // With the permission already granted, the load starts at once; otherwise it waits for the
        // request's answer.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) pickerViewModel.load()
        else permissionLauncher.launch(permission)
    }

    override fun onDestroy() {
        if (loadingDialog.isInitialized()) loadingDialog.value.dismiss()
        super.onDestroy()
    }

    /**
     * Finds the thumbnail view once per created cell.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.media_thumb)
    }

    class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        var dataList: List<MediaItem> = emptyList()
        var onItemClick: ((Int, MediaItem) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ai_media_picker_item, parent, false))
            // Set once per created holder. Holders are recycled, so the listener gets the holder
            // rather than a fixed position.
            holder.itemView.setOnClickListener(ClickHandler(0, holder, this))
            return holder
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.thumb.setImageURI(dataList[position].uri)
        }

        override fun getItemCount() = dataList.size
    }

    inner class FolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val folders = ArrayList<MediaFolder>()
        /**
         * Marks the row that shows the check flag; each bound folder is compared with it using ==.
         */
        var selectedFolder: MediaFolder? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ai_media_picker_item_directory, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val folder = folders[position]
            // The view model gives the "all" folder an empty name, so a string resource labels it
            // instead.
            val name = if (folder.id == "all") getString(R.string.all_picture) else folder.name
            holder.itemView.findViewById<TextView>(R.id.dirNameTv).text = name
            holder.itemView.findViewById<View>(R.id.selectedIvFlag).visibility =
                if (folder == selectedFolder) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                selectedFolder = folder
                // Rebinds every row, so the flag leaves the old selection and appears on the new
                // one.
                notifyDataSetChanged()
                // Publishes this folder's items, which the grid observer then shows.
                pickerViewModel.selectFolder(folder)
                // The header shows the same label as the row, including the label of the "all"
                // folder.
                viewBinding.folderName.text = name
                viewBinding.folderList.visibility = View.GONE
            }
        }

        override fun getItemCount() = folders.size
    }
}
