/*
 * Runs the replace-media screen under Robolectric over a fake MediaStore that lists one picture.
 * openOverOnePicture writes a 40×30 JPEG and registers MediaRows under MediaStore.AUTHORITY. It
 * then opens the screen from the intent a bare caller activity started and lays out its grid, so
 * the picture's cell can be clicked. One test checks that the result carries the slot id and the
 * picked path. The other deletes the file before the tap and checks that the loading dialog closes
 * and a load_fail toast appears.
 */
package com.ixdenor.libcutsame

import android.app.Activity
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
import com.bytedance.router.k
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity
import com.ixdenor.libcutsame.activity.IntentExtras
import com.ixdenor.libvideoedit.data.CutSameData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The replace route lists the MediaStore pictures; tapping one hands its path back with the slot's id. */
@RunWith(RobolectricTestRunner::class)
class CutSameReplaceMediaActivityTest {

    /**
     * The provider answers only queries on the external images URI, with one row per path in rows.
     * Any other URI gets null, and inserts, deletes and updates change nothing.
     */
    class MediaRows : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? {
            if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) return null
            val c = MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT))
            // Each row holds the path, modified and added times of 100, the file's real size, and
            // 40×30 to match the JPEG the tests write.
            rows.forEach { c.addRow(arrayOf(it, 100L, File(it).length(), 100L, 40, 30)) }
            return c
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        /**
         * rows lives in the companion because Robolectric creates the provider instance itself.
         * Tests set it before registering the provider, and the other test classes reuse it.
         */
        companion object {
            var rows = listOf<String>()
        }
    }

    /**
     * Searches the view tree depth first and returns the first RecyclerView, or null when there is
     * none.
     */
    private fun grid(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { grid(g.getChildAt(it)) } }

    /**
     * Polls like the preview test's waitFor, but sleeps 10 ms between drains of the main looper.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens the replace route for one video slot over an album of one picture, laid out and listed. */
    private fun openOverOnePicture(reversed: Boolean): Pair<CutSameReplaceMediaActivity, File> {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val photo = File(app.cacheDir, "pick.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The rows must be set before the provider is registered, because the screen queries them
        // once it opens.
        MediaRows.rows = listOf(photo.path)
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)

        // A bare activity acts as the caller. The single slot sits at index 0 and still points at
        // /old.mp4.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val slots = arrayListOf(CutSameData(id = "v1", duration = 3000, path = "/old.mp4", mediaType = 1))
        k.ak(caller, "//cut_same_replace").b(IntentExtras.EXTRA_CUT_SAME_LIST, slots).x(IntentExtras.EXTRA_REPLACE_INDEX, 0)
            .b(CutSameConstants.IS_REPLACING_REVERSED_KEY, reversed).dF(7)
        // The screen is built from the intent the caller started for a result, so it reads the
        // same extras a real navigation would deliver.
        val screen = Robolectric.buildActivity(CutSameReplaceMediaActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()

        val list = grid(screen.window.decorView)!!
        // The album loads in the background, so the grid is laid out only once it has items,
        // making child 0 the picture's cell.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return screen to photo
    }

    @Test
    fun pickedPictureReplacesTheSlot() {
        val (screen, photo) = openOverOnePicture(reversed = false)
        grid(screen.window.decorView)!!.getChildAt(0).performClick()
        // Waiting on isFinishing covers any background work between the tap and the result being
        // set.
        waitUntil { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals("v1", result.getStringExtra(IntentExtras.EXTRA_REPLACE_DATA_ID))
        // MediaData travels as a Serializable extra, and its path must be the picked picture's.
        assertEquals(photo.path, (result.getSerializableExtra(IntentExtras.EXTRA_REPLACE_MEDIA) as MediaData).path)
    }

    @Test
    fun aPickGoneFromDiskClosesTheLoadingAndSaysSo() {
        val (screen, photo) = openOverOnePicture(reversed = true)
        // The picture is deleted after the album listed it, so reversing it fails.
        photo.delete()
        grid(screen.window.decorView)!!.getChildAt(0).performClick()
        // The latest dialog is captured right after the click, so its state can be checked once
        // the toast shows.
        val loading = ShadowDialog.getLatestDialog()
        waitUntil { ShadowToast.getLatestToast() != null }

        assertFalse(loading.isShowing)
        // The loading dialog must be closed and the toast must show the load_fail text.
        assertEquals(screen.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast())
    }
}
