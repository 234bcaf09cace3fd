/*
 * Drives the media picker screen under Robolectric, using a content provider that serves whatever
 * rows the test stores in rows. open stores the rows, registers Images under the media authority
 * and grants the image-read permission, all before setup() runs the activity. It then turns the
 * main looper until the loading dialog closes. The first two tests check folders, the folder label
 * and the result intent; the third builds an item adapter and click handler by hand.
 */
package classify

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.picker.MediaItem
import app.ui.ClickHandler
import com.telvotor.identify.R
import com.telvotor.identify.picker.MediaPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaPickerTest {

    /** The device's media store, holding the images a test adds: (id, folder id, folder name). */
    class Images : ContentProvider() {
        /**
         * Ignores selection, arguments and sort order and returns every stored row under the
         * caller's projection, so the values in each row must follow the column order the picker
         * asks for.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply { rows.forEach { addRow(it) } }
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /**
         * Kept in the companion because Robolectric creates Images itself; open must set it before
         * the provider is queried, and it keeps the previous test's rows until then.
         */
        var rows = listOf<Array<Any>>()
    }

    private fun open(vararg images: Array<Any>): MediaPickerActivity {
        rows = images.toList()
        Robolectric.setupContentProvider(Images::class.java, "media")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        // waitFor gives up after five seconds without failing, so the tests still assert that the
        // dialog is hidden.
        waitFor { !activity.loadingDialog.value.isShowing }
        return activity
    }

    @Test
    fun listsTheFoldersAllFirstAndHandsBackTheTappedImage() {
        val activity = open(arrayOf(1L, "b1", "Camera"), arrayOf(2L, "b2", "Screenshots"), arrayOf(3L, "b1", "Camera"))

        assertFalse(activity.loadingDialog.value.isShowing)
        // The all folder comes first, then b1 and b2 once each, so the second Camera row adds no
        // entry.
        assertEquals(listOf("all", "b1", "b2"), activity.folderAdapter().folders.map { it.id })
        assertEquals("all", activity.folderAdapter().selectedFolder!!.id)
        assertEquals(activity.getString(R.string.all_picture), activity.viewBinding.folderName.text.toString())
        // Lets the item list lay out so a view holder exists at position 1 before it is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        // Under the all folder, position 1 must be the image with id 2, as the result URI below
        // checks.
        activity.viewBinding.itemList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), shadowOf(activity).resultIntent.data)
    }

    @Test
    fun anEmptyMediaStoreStillEndsTheLoading() {
        val activity = open()

        assertFalse(activity.loadingDialog.value.isShowing)
        assertEquals(0, activity.folderAdapter().folders.size)
        // With no folders nothing is selected, so the label stays empty.
        assertEquals("", activity.viewBinding.folderName.text.toString())
    }

    @Test
    fun aTapOnAnItemWithNoAdapterPositionIsIgnored() {
        val adapter = MediaPickerActivity.ItemAdapter()
        adapter.dataList = listOf(MediaItem(1L, Uri.EMPTY, "b1", "Camera"))
        var tapped: MediaItem? = null
        adapter.onItemClick = { _, item -> tapped = item }
        val view = View.inflate(RuntimeEnvironment.getApplication(), R.layout.ai_media_picker_item, null)
        // The holder is never attached to a RecyclerView, so it has no adapter position and the
        // tap must be dropped even though the adapter holds an item.
        ClickHandler(0, MediaPickerActivity.ItemViewHolder(view), adapter).onClick(view)

        assertNull(tapped)
    }
}
