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
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val zip = File(app.cacheDir, "template.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            it.write("""{"id":"t1","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"photo","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        val photo = File(app.cacheDir, "big.png")
        photo.outputStream().use {
            Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val slot = CutSameData(id = "v1", duration = 3000, path = photo.path, mediaType = 0, width = 720, height = 1280)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CutSameComposeViewModel()
        // No free space: only a toast, no loading.
        viewModel.startCutSame(activity, zip.path, listOf(slot))
        assertEquals(activity.getString(R.string.no_enough_disk_space), ShadowToast.getTextOfLatestToast())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)

        viewModel.startCutSame(activity, zip.path, listOf(slot))
        val end = System.currentTimeMillis() + 15_000
        while (viewModel.uiState.value?.let { it.showSuccess || it.showError } != true && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val state = viewModel.uiState.value ?: error("no state; toast: " + ShadowToast.getTextOfLatestToast())
        assertTrue(state.toString(), state.showSuccess)
        val prepared = state.preparedMediaList!!.single().path
        assertNotEquals(photo.path, prepared)
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        File(prepared).inputStream().use { BitmapFactory.decodeStream(it, null, size) }
        assertEquals(1920, size.outWidth)
        assertEquals(960, size.outHeight)
    }

    /** A cancel that comes after a start has delivered its result does not drop the next start's result. */
    @Test
    fun startAfterALateCancelStillDeliversTheResult() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        val zip = File(app.cacheDir, "again.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            it.write("""{"id":"t3","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"photo","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        val photo = File(app.cacheDir, "small.png")
        photo.outputStream().use {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val slot = CutSameData(id = "v1", duration = 3000, path = photo.path, mediaType = 0, width = 720, height = 1280)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CutSameComposeViewModel()
        fun startAndWait(): CutSameComposeViewModel.UiModel? {
            viewModel.startCutSame(activity, zip.path, listOf(slot))
            val end = System.currentTimeMillis() + 15_000
            while (viewModel.uiState.value?.let { it.showSuccess || it.showError } != true && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return viewModel.uiState.value
        }

        assertTrue(startAndWait()!!.showSuccess)
        // the loading dialog's cancel, tapped once the result was already in
        viewModel.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        val again = startAndWait()!!
        assertTrue(again.toString(), again.showSuccess)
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
        val video = File(app.cacheDir, "walk.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        val slot = CutSameData(id = "v1", duration = 3000, path = video.path, mediaType = 1, start = 1000,
            totalDuration = 10000, width = 720, height = 1280)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().path, 100_000, 100_000, 100_000)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CutSameComposeViewModel()

        viewModel.startCutSame(activity, zip.path, listOf(slot))
        val end = System.currentTimeMillis() + 15_000
        while (viewModel.uiState.value?.let { it.showSuccess || it.showError } != true && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val prepared = viewModel.uiState.value!!.preparedMediaList!!.single()
        assertTrue(File(prepared.path).name.startsWith("reverse_"))
        assertTrue(File(prepared.path).readBytes().contentEquals(video.readBytes()))
        // the slot's 3 s from 1 s into the clip are, backwards, the 3 s ending 1 s before its end
        assertEquals(6000L, prepared.start)
    }
}
