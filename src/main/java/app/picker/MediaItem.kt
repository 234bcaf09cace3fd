package app.picker

import android.net.Uri

/**
 * One image of the device's media store.
 */
data class MediaItem(val id: Long, val uri: Uri, val folderId: String, val folderName: String)
