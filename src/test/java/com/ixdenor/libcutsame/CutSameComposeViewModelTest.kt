/*
 * Robolectric tests, with native graphics, of CutSameComposeViewModel.startCutSame preparing a
 * user's media for a template. Each test writes a minimal template.json into a zip and creates the
 * slot's photo or video along with a CutSameData describing it. It marks external storage as
 * mounted with free space registered on StatFs, then starts the view model with a plain activity.
 * waitForResult polls uiState, idling the main looper, until a success or error flag is set. The
 * prepared media list is then checked for how the slot's file was changed.
 */
package com.ixdenor.libcutsame

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Looper
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.libcutsame.viewmodel.CutSameComposeViewModel
import com.ixdenor.libvideoedit.data.CutSameData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutSameComposeViewModelTest {

    @Test
    fun oversizePhotoIsScaledDownWhileTheTemplateIsPrepared() {
        // A 3000x1500 photo, wider than the 1920 the prepared file is expected to have.
        val (zip, slot) = photoTemplate("t1", 3000, 1500)
        val photo = slot.path
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CutSameComposeViewModel()
        // No free space: only a toast, no loading.
        viewModel.startCutSame(activity, zip.path, listOf(slot))
        // Storage state and StatFs stats are set only after this call, so the first start finds no
        // usable space.
        assertEquals(activity.getString(R.string.no_enough_disk_space), ShadowToast.getTextOfLatestToast())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Registers 100_000 for the total, free and available counts on the external storage path,
        // which is enough for the second start.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)

        viewModel.startCutSame(activity, zip.path, listOf(slot))
        waitForResult(viewModel)

        // The latest toast goes into the failure message to show why no state arrived.
        val state = viewModel.uiState.value ?: error("no state; toast: " + ShadowToast.getTextOfLatestToast())
        assertTrue(state.toString(), state.showSuccess)
        val prepared = state.preparedMediaList!!.single().path
        // The scaled photo is written to a new path, and the slot's original file is not used as
        // the result.
        assertNotEquals(photo, prepared)
        // Reads only the bounds of the prepared file, without decoding its pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        File(prepared).inputStream().use { BitmapFactory.decodeStream(it, null, size) }
        // 3000x1500 scaled by 1920/3000 = 0.64 gives 1920x960, which keeps the 2:1 ratio.
        assertEquals(1920, size.outWidth)
        assertEquals(960, size.outHeight)
    }

    /** A cancel that comes after a start has delivered its result does not drop the next start's result. */
    @Test
    fun startAfterALateCancelStillDeliversTheResult() {
        // A 72x128 photo, small enough to need no scaling.
        val (zip, slot) = photoTemplate("t3", 72, 128)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CutSameComposeViewModel()

        viewModel.startCutSame(activity, zip.path, listOf(slot))
        assertTrue(waitForResult(viewModel)!!.showSuccess)
        // the loading dialog's cancel, tapped once the result was already in
        viewModel.cancel()
        // Runs everything the cancel posted to the main thread before the next start.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.startCutSame(activity, zip.path, listOf(slot))
        val again = waitForResult(viewModel)!!
        // Passing the state's toString as the message prints the whole UiModel if the check fails.
        assertTrue(again.toString(), again.showSuccess)
    }

    /** A one-slot photo template, named [id], and a photo of the given size for its slot. */
    private fun photoTemplate(id: String, width: Int, height: Int): Pair<File, CutSameData> {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val zip = File(app.cacheDir, "$id.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            // A one-segment template on a 720x1280 canvas, with photo material v1; its times are
            // 1000 times finer than the slot's, 3000000 against the slot's 3000.
            it.write("""{"id":"$id","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"photo","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        val photo = File(app.cacheDir, "$id.png")
        photo.outputStream().use {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The slot id v1 ties the photo to the template's material; these tests use mediaType 0
        // for the photo and 1 for the video.
        return zip to CutSameData(id = "v1", duration = 3000, path = photo.path, mediaType = 0, width = 720, height = 1280)
    }

    private fun waitForResult(viewModel: CutSameComposeViewModel): CutSameComposeViewModel.UiModel? {
        // Gives up after 15 s and returns the current state as it is, which may be null or have
        // neither flag set; callers assert on it.
        val end = System.currentTimeMillis() + 15_000
        // Each turn sleeps 20 ms for background work, then idles the main looper so posted state
        // updates are applied.
        while (viewModel.uiState.value?.let { it.showSuccess || it.showError } != true && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel.uiState.value
    }

    /** A video in a reversed slot of the template is played backwards: it is reversed while the template is prepared. */
    @Test
    fun videoInAReversedSlotIsReversedWhileTheTemplateIsPrepared() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val zip = File(app.cacheDir, "reversed.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            it.write("""{"id":"t2","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"video","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1","reverse":true,
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        // The file's bytes are arbitrary; its size and duration come from the metadata shadow
        // below.
        val video = File(app.cacheDir, "walk.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        // A clip length of 10000, the same as the slot's totalDuration.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        // The slot takes 3000 starting 1000 into the 10000-long clip.
        val slot = CutSameData(id = "v1", duration = 3000, path = video.path, mediaType = 1, start = 1000,
            totalDuration = 10000, width = 720, height = 1280)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CutSameComposeViewModel()

        viewModel.startCutSame(activity, zip.path, listOf(slot))
        waitForResult(viewModel)

        // The backward start is totalDuration - start - duration: 10000 - 1000 - 3000 = 6000.
        val prepared = viewModel.uiState.value!!.preparedMediaList!!.single()
        assertTrue(File(prepared.path).name.startsWith("reverse_"))
        // Only the prefix and an identical byte content are checked for the reversed copy.
        assertTrue(File(prepared.path).readBytes().contentEquals(video.readBytes()))
        // the slot's 3 s from 1 s into the clip are, backwards, the 3 s ending 1 s before its end
        assertEquals(6000L, prepared.start)
    }
}
