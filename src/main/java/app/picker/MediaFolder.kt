package app.picker

/**
 * A folder of images on the device; the folder with id "all" holds every image.
 */
data class MediaFolder(val id: String, val name: String, val items: List<MediaItem>)
