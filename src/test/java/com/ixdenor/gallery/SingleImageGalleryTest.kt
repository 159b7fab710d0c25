/*
 * A ContentProvider registered under MediaStore.AUTHORITY stands in for MediaStore, with rows
 * taken from a companion list that the test sets, so the gallery's image query finds one JPEG
 * written to the app's external files folder. The launcher's started intent is taken from the
 * caller's shadow and used to build the gallery activity. Its grid is found by walking the view
 * tree. After waiting for the adapter to fill, the test measures and lays out the grid by hand so
 * it has a child to click.
 */
package com.ixdenor.gallery

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.ui.SingleImageGalleryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Picking one picture: the launcher opens the gallery, it lists MediaStore pictures, a tap returns the picture. */
@RunWith(RobolectricTestRunner::class)
class SingleImageGalleryTest {

    /**
     * Answers only queries on the external images URI, with a cursor of six columns in the order
     * path, modified date, size, added date, width, height; any other URI gets null, and writes
     * change nothing.
     */
    class ImageRows : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? {
            if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) return null
            val cursor = MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT))
            // Each row must give its values in the column order above.
            rows.forEach { cursor.addRow(it) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Kept in the companion so the test can set the rows before Robolectric creates the
             * provider.
             */
            var rows: List<Array<Any>> = emptyList()
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView found, checking a view before its
     * children, or null if the tree has none.
     */
    private fun grid(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { grid(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun tappingAPictureHandsItToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.getExternalFilesDir(null), "pick.jpg")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The row holds the path, 100 for both dates, the file's real size, and 40x30, which
        // matches the bitmap written above.
        ImageRows.rows = listOf(arrayOf(file.path, 100L, file.length(), 100L, 40, 30))
        Robolectric.setupContentProvider(ImageRows::class.java, MediaStore.AUTHORITY)

        var picked: MediaData? = null
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The callback records whatever media the gallery hands back.
        GalleryLauncher.launchSingleImageGallery(caller, "avatar") { picked = it }
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(SingleImageGalleryActivity::class.java, intent).setup().get()

        val grid = grid(activity.window.decorView)!!
        // Polls up to 200 times, 10 ms apart, idling the main looper each time so the background
        // query's result can reach the adapter: about 2 s at most.
        for (i in 0 until 200) {
            if ((grid.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, grid.adapter!!.itemCount)
        // A 1080x1920 measure and layout makes the grid create its item views; without it,
        // getChildAt(0) would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.getChildAt(0).performClick()

        assertEquals(file.path, picked!!.path)
        // Handing the picture back also closes the gallery.
        assertTrue(activity.isFinishing)
    }
}
