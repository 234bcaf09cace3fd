/*
 * Loads every image in the external media store on the IO dispatcher and groups the images by
 * bucket into folder lists, which are posted on folders. Items are ordered newest first. The list
 * holds an "all" folder with every item, then one folder per bucket. selectFolder publishes the
 * chosen folder's items on items for the grid.
 */
package com.telvotor.identify.picker

import android.app.Application
import android.content.ContentUris
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.picker.MediaFolder
import app.picker.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the images of the device's media store into folders (the "all" folder first) and keeps
 * the items of the selected folder.
 */
class MediaPickerViewModel(application: Application) : AndroidViewModel(application) {

    val folders = MutableLiveData<List<MediaFolder>>()
    val items = MutableLiveData<List<MediaItem>>()

    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            val found = ArrayList<MediaItem>()
            val columns = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            try {
                getApplication<Application>().contentResolver
                    .query(uri, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
                        while (it.moveToNext()) {
                            // Column indexes follow the columns array: 0 is the id, 1 the bucket
                            // id, 2 the bucket name. Null bucket values become empty strings.
                            val id = it.getLong(0)
                            // The content Uri is the collection Uri with the row id appended.
                            found.add(MediaItem(id, ContentUris.withAppendedId(uri, id), it.getString(1).orEmpty(), it.getString(2).orEmpty()))
                        }
                    }
            } catch (e: SecurityException) {
                // without the read permission the list stays empty
            }
            val list = ArrayList<MediaFolder>()
            // With no images the list is empty, with no "all" folder either.
            if (found.isNotEmpty()) {
                list.add(MediaFolder("all", "", found))
                // groupBy keeps first-seen order, so folders follow their newest image. For
                // example, A in X, B in Y and C in X give all [A,B,C], X [A,C], Y [B]. Each
                // folder's name comes from its first item.
                found.groupBy { it.folderId }.forEach { (id, inFolder) -> list.add(MediaFolder(id, inFolder[0].folderName, inFolder)) }
            }
            // Uses postValue because this runs off the main thread.
            folders.postValue(list)
        }
    }

    fun selectFolder(folder: MediaFolder) {
        // Uses setValue, so it must run on the main thread, as it does from the folder row tap.
        items.value = folder.items
    }
}
