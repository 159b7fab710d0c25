package com.ixdenor.libvideoedit.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.router.annotation.RouteUri
import com.ixdenor.draft.templateoperation.template.TemplateConstants
import com.ixdenor.libcutsame.widget.gesture.BaseGestureLayout
import com.ixdenor.libvideoedit.CutSameVideoController
import com.ixdenor.libvideoedit.R
import com.ixdenor.libvideoedit.data.CutSameData
import com.ixdenor.libvideoedit.view.CenterMaskView
import com.ixdenor.libvideoedit.view.SingleSelectFrameView

/**
 * Edits one template slot (route //cut_same_edit): the slot's media is played by CutSameVideoController
 * (the video-edit facade on the preview surface) under a crop window of the slot's aspect ratio
 * (CenterMaskView); pinch and move on the preview scale and pan it, for a video the frame scrubber
 * picks where the slot starts and its line follows the playing slot. "Done" returns the slot with
 * its start and crop (edit_video_outputdata) as the controller keeps them.
 */
@RouteUri("//cut_same_edit")
class CutSameEditActivity : AppCompatActivity() {
    private lateinit var data: CutSameData
    private lateinit var preview: ImageView
    private lateinit var mask: CenterMaskView
    private lateinit var controller: CutSameVideoController
    private var media: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<CutSameData>(TemplateConstants.EDIT_VIDEO_INPUTDATA)
        if (input == null) {
            finish()
            return
        }
        data = input.copy()
        setContentView(R.layout.activity_cut_same_edit)
        preview = findViewById(R.id.cut_same_edit_preview)
        mask = findViewById(R.id.cut_same_edit_mask)
        controller = CutSameVideoController(this, findViewById<SurfaceView>(R.id.cut_same_edit_surface), data)
        findViewById<BaseGestureLayout>(R.id.cut_same_edit_gesture).gestureListener = controller.gestureListener
        media = loadFrame(data.start)
        preview.setImageBitmap(media)

        val frames = findViewById<SingleSelectFrameView>(R.id.cut_same_edit_frames)
        if (data.mediaType == CutSameData.MEDIA_TYPE_VIDEO) {
            frames.bindData(data, { data.totalDuration }, { millis, _ ->
                controller.seekTo(millis, true)
                media = loadFrame(millis)
                preview.setImageBitmap(media)
            }, {})
            // the strip's progress line follows the playing slot
            controller.progressListener = { frames.setProgress(it) }
        } else {
            frames.visibility = View.GONE
        }
        mask.post { fitMask() }

        findViewById<View>(R.id.cut_same_edit_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.cut_same_edit_done).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(TemplateConstants.EDIT_VIDEO_OUTPUTDATA, controller.data))
            finish()
        }
    }

    private fun slotSize(): Pair<Int, Int> =
        if (data.width > 0 && data.height > 0) data.width to data.height
        else (media?.width ?: 1) to (media?.height ?: 1)

    /** The crop window is the slot's shape fitted in the view; the controller fits the media to cover it. */
    private fun fitMask() {
        val (w, h) = slotSize()
        val (_, boxWidth, boxHeight) = mask.fitToView(w, h)
        controller.fitToScreen(boxWidth, boxHeight)
    }

    override fun onDestroy() {
        if (::controller.isInitialized) controller.release()
        super.onDestroy()
    }

    private fun loadFrame(millis: Long): Bitmap? {
        if (data.mediaType != CutSameData.MEDIA_TYPE_VIDEO) return BitmapFactory.decodeFile(data.path)
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(data.path)
            retriever.getFrameAtTime(millis * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }
}
