/*
 * Drives the cut-same preview screen end to end under Robolectric with native graphics. Each test
 * builds a one-slot template zip and media files in the cache directory and passes them in the
 * intent extras the screen reads. The first test checks the drawn frame, then walks the slot menu
 * through edit, replace with a picture and replace with a video, feeding each started activity's
 * answer back with receiveResult. The second long-presses the slot to start the recorder and
 * checks the background audio and the slot filled from the recorded clip. Both poll with waitFor,
 * which runs the main looper's queued work while background loading finishes.
 */
package com.ixdenor.libcutsame

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.widget.ImageView
import android.view.View
import com.garreza.beautyplus.cutsame.CutSameInitializer
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity
import com.ixdenor.libcutsame.activity.IntentExtras
import com.ixdenor.libcutsame.view.SelectMaterialView
import com.ixdenor.libvideoedit.activity.CutSameEditActivity
import com.ixdenor.libvideoedit.data.CutSameData
import com.ss.android.ugc.lv.LVRecordActivity
import com.ss.android.ugc.lv.LVSinglePlayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutSamePreviewActivityTest {

    @Test
    fun filledTemplateIsPreviewedAndAnEditedSlotReplacesItsMedia() {
        // Each test calls CutSameInitializer.init on the Robolectric application before it builds
        // any screen.
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        // The zip holds a single template.json with a 720×1280 canvas, one material v1 and a video
        // segment over 0 to 3,000,000. The slot below reuses the id v1, and its duration 3000 is
        // that segment length divided by 1000.
        val zip = File(app.cacheDir, "template.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            it.write("""{"id":"t1","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"photo","width":720,"height":1280}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                "target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        val photo = File(app.cacheDir, "red.png")
        photo.outputStream().use {
            // red top half, blue bottom half
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
                // Rows 0 to 49 are red and rows 50 to 99 are blue, so the colour just above the
                // image's middle shows which part of the photo the frame displays.
                for (y in 0 until 100) for (x in 0 until 100) setPixel(x, y, if (y < 50) Color.RED else Color.BLUE)
            }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The slot points at the two-colour photo and carries the canvas size 720×1280.
        val slot = CutSameData(id = "v1", duration = 3000, path = photo.path, mediaType = 0, width = 720, height = 1280, editType = 1)
        val intent = Intent(app, CutSamePreviewActivity::class.java)
            .putExtra("template_zip_url", zip.path)
            .putParcelableArrayListExtra("template_data", arrayListOf(slot))

        // setup() runs create, start and resume, but the template loads after that, so the test
        // waits until both the project and a drawn frame exist.
        val activity = Robolectric.buildActivity(CutSamePreviewActivity::class.java, intent).setup().get()
        val frame = activity.findViewById<ImageView>(R.id.cut_same_preview_frame)
        waitFor { activity.project != null && frame.drawable != null }

        // The canvas width must be the 720 written into template.json.
        assertEquals(720, activity.project!!.canvasConfig.width)
        val shown = (frame.drawable as BitmapDrawable).bitmap
        // The frame must be exactly 405 pixels wide, which is 720 × 720 / 1280, so any change to
        // how the preview sizes its frame fails here.
        assertEquals(405, shown.width)
        // The sample point sits 20 pixels above the middle to keep clear of the red/blue boundary
        // that the middle lands on. A frame showing the whole photo therefore reads red there.
        assertEquals(Color.RED, shown.getPixel(shown.width / 2, shown.height / 2 - 20))

        // A slot tapped twice offers its menu; "edit" (a picture that allows editing) opens the slot
        // editor with it and its answer replaces the slot.
        slotMenu(activity).findViewById<View>(R.id.editMaterial).performClick()
        // nextStartedActivityForResult removes the entry it returns, so each menu action's started
        // intent is read exactly once.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CutSameEditActivity::class.java.name, started.intent.component!!.className)
        // The edited slot differs from the original only by veTranslateLUY = 0.5f and is handed
        // back as the editor's result.
        val edited = slot.copy(veTranslateLUY = 0.5f)
        // Clearing the frame first makes the next waitFor wait for a redraw from the returned
        // data, instead of passing at once on the old bitmap.
        frame.setImageDrawable(null)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("edit_video_outputdata", edited))
        waitFor { frame.drawable != null }
        // cropped to the photo's lower half
        val edited2 = (frame.drawable as BitmapDrawable).bitmap
        // This is the same sample point as before, and it now reads blue because the returned
        // offset changed which part of the photo fills the frame.
        assertEquals(Color.BLUE, edited2.getPixel(edited2.width / 2, edited2.height / 2 - 20))

        // "replace" opens the replace gallery on this slot; the picked picture replaces it.
        slotMenu(activity).findViewById<View>(R.id.changeMaterial).performClick()
        val replace = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CutSameReplaceMediaActivity::class.java.name, replace.intent.component!!.className)
        // The replace gallery must receive the slot's position, 0 for the only slot. The -1 only
        // marks a missing extra.
        assertEquals(0, replace.intent.getIntExtra(IntentExtras.EXTRA_REPLACE_INDEX, -1))
        val green = File(app.cacheDir, "green.png")
        green.outputStream().use { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        frame.setImageDrawable(null)
        // The answer names the slot by id v1 and carries a 100×100 all-green picture, so even the
        // frame's exact centre must read green.
        shadowOf(activity).receiveResult(replace.intent, Activity.RESULT_OK, Intent()
            .putExtra(IntentExtras.EXTRA_REPLACE_DATA_ID, "v1")
            .putExtra(IntentExtras.EXTRA_REPLACE_MEDIA, MediaData(0, green.path, green.path, 0, 0, 100, 100)))
        waitFor { frame.drawable != null }
        val replaced = (frame.drawable as BitmapDrawable).bitmap
        assertEquals(Color.GREEN, replaced.getPixel(replaced.width / 2, replaced.height / 2))

        // a video picked in "replace" keeps its length, which the slot editor's frame strip spans
        slotMenu(activity).findViewById<View>(R.id.changeMaterial).performClick()
        val again = shadowOf(activity).nextStartedActivityForResult
        // The clip file holds only 16 bytes, so the length the editor is checked for is the 6000
        // set on the MediaData below.
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent()
            .putExtra(IntentExtras.EXTRA_REPLACE_DATA_ID, "v1")
            .putExtra(IntentExtras.EXTRA_REPLACE_MEDIA, MediaData(1, clip.path, clip.path, 0, 0, 720, 1280).apply { duration = 6000 }))
        slotMenu(activity).findViewById<View>(R.id.editMaterial).performClick()
        // The editor's input must carry totalDuration 6000 from the picked video, not the slot's
        // original 3000.
        val edit = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(6000L, edit.getParcelableExtra<CutSameData>("edit_video_inputdata")!!.totalDuration)
    }

    /** Taps the first slot twice (select, then menu) and hands back the menu's view. */
    private fun slotMenu(activity: CutSamePreviewActivity): View {
        // Measuring and laying out the strip at 1080×200 makes it bind its items, so getChildAt(0)
        // returns the first slot.
        val strip = activity.findViewById<SelectMaterialView>(R.id.smSelectMaterial)
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1080, 200)
        // A first tap only selects a slot. When slot 0 is not yet selected it is tapped once, the
        // looper is drained, and the strip is laid out again because selecting can rebind its
        // children.
        if ((strip.adapter as SelectMaterialView.SelectMaterialAdapter).selectPosition != 0) {
            strip.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            strip.layout(0, 0, 1080, 200)
        }
        // A tap on the already selected slot opens its menu as a popup window, and that window's
        // content view is returned.
        strip.getChildAt(0).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    @Test
    fun longPressedSlotIsRecordedWithTheSegmentsLengthOverTheTemplatesVoiceChangedMusic() {
        val app = RuntimeEnvironment.getApplication()
        CutSameInitializer.init(app)
        // The template's music file is 64 bytes valued 0 to 63, so the recorder's background audio
        // can be compared with it byte for byte.
        val music = File(app.cacheDir, "music.aac").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val zip = File(app.cacheDir, "template.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("template.json"))
            // This template adds music a1, linked through extra_material_refs to the audio effect
            // e1. The video segment spans 2,000,000 and the audio segment 3,000,000.
            it.write("""{"id":"t1","duration":3000000,"canvas_config":{"width":720,"height":1280},
                "materials":{"videos":[{"id":"v1","type":"video","width":720,"height":1280}],
                  "audios":[{"id":"a1","type":"music","path":"${music.path}"}],
                  "audio_effects":[{"id":"e1","type":"audio_effect","name":"boy"}]},
                "tracks":[{"id":"k","type":"video","segments":[{"id":"s","material_id":"v1",
                  "source_timerange":{"start":0,"duration":2000000},"target_timerange":{"start":0,"duration":2000000}}]},
                  {"id":"m","type":"audio","segments":[{"id":"sa","material_id":"a1","extra_material_refs":["e1"],
                  "source_timerange":{"start":0,"duration":3000000},"target_timerange":{"start":0,"duration":3000000}}]}]}""".toByteArray())
        }
        // The empty path leaves the slot unfilled, and its duration 2000 matches the video
        // segment.
        val slot = CutSameData(id = "v1", duration = 2000, path = "", mediaType = 1, width = 720, height = 1280)
        val intent = Intent(app, CutSamePreviewActivity::class.java)
            .putExtra("template_zip_url", zip.path)
            .putParcelableArrayListExtra("template_data", arrayListOf(slot))
        val activity = Robolectric.buildActivity(CutSamePreviewActivity::class.java, intent).setup().get()
        waitFor { activity.project != null }

        val strip = activity.findViewById<SelectMaterialView>(R.id.smSelectMaterial)
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1080, 200)
        // A long press on the slot starts the recorder rather than opening the menu.
        strip.getChildAt(0).performLongClick()
        // The started intent is cached because nextStartedActivityForResult removes what it
        // returns, and a second poll would get null. The loop also waits for the background audio
        // file to appear under externalCacheDir.
        var started: Intent? = null
        val bgAudio = File(app.externalCacheDir, "lvRecorder/clip/record_bg_audio.aac")
        waitFor { (started ?: shadowOf(activity).nextStartedActivityForResult?.intent.also { started = it }) != null && bgAudio.exists() }

        assertEquals(LVRecordActivity::class.java.name, started!!.component!!.className)
        // The recorder gets the segment's length 2000, not the 3,000,000 of the whole template or
        // its music.
        assertEquals(2000L, started!!.getLongExtra(LVRecordActivity.KEY_VIEO_LENGTH, 0))
        assertEquals(1, started!!.getIntExtra(LVRecordActivity.KEY_RECORD_MODE, -1))
        assertEquals("v1", started!!.getParcelableExtra<CutSameData>(LVRecordActivity.KEY_MATERIAL)!!.id)
        // the template's music, with its voice change, was mixed for the recorder to play along
        assertEquals(music.readBytes().toList(), bgAudio.readBytes().toList())

        // the recorded clip fills the slot with its length
        val clip = File(app.cacheDir, "recorded.mp4").apply { writeBytes(ByteArray(16)) }
        // Robolectric's MediaMetadataRetriever reports only registered values, so the clip's
        // duration "2000" is registered for its path.
        ShadowMediaMetadataRetriever.addMetadata(clip.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        shadowOf(activity).receiveResult(started!!, Activity.RESULT_OK, Intent()
            .putExtra(LVRecordActivity.KEY_MATERIAL, slot).putExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH, clip.path))
        // The filled slot is read back from the activity's own intent, where the screen rewrites
        // template_data after the result arrives.
        val filled = activity.intent.getParcelableArrayListExtra<CutSameData>("template_data")!!.single()
        assertEquals(clip.path, filled.path)
        assertEquals(2000L, filled.totalDuration)
    }

    /**
     * Polls for up to 10 seconds, sleeping 20 ms and then running every task queued on the main
     * looper. On timeout it returns quietly, and the caller's next assertion fails instead.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
