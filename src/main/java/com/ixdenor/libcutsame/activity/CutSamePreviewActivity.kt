/*
 * onCreate reads the slot list and the zip url, builds a TemplatePlayer over a TemplateSource and
 * prepares it asynchronously. onPrepared then parses the project, fills the segments, builds the
 * slots and starts playback. cutSameData is the shared state: replace and edit results overwrite
 * an entry by id through submitTextEdit, while a recorded clip is written into the intent and the
 * activity is recreated. Once export stores the player in ExportHelper.player, release leaves it
 * alive.
 */
package com.ixdenor.libcutsame.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.k
import com.ixdenor.draft.data.extension.getVideoSegment
import com.ixdenor.draft.data.template.Project
import com.ixdenor.draft.templateoperation.template.TemplateConstants
import com.ixdenor.infrastructure.serialization.JsonUtil
import com.ixdenor.libcutsame.CutSameConstants
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.utils.EditGuideSettings
import com.ixdenor.libcutsame.view.SelectMaterialView
import com.ixdenor.libguide.impl.ClickToEditGuide
import com.ixdenor.libcutsame.utils.TemplateNetworkFileFetcher
import com.ixdenor.libcutsame.utils.updateBy
import com.ixdenor.libvideoedit.data.CutSameData
import com.ixdenor.libvideoedit.export.ExportHelper
import com.ss.android.ugc.cut_android.PrepareListener
import com.ss.android.ugc.cut_android.TemplatePlayer
import com.ss.android.ugc.cut_android.TemplateSource
import com.ss.android.ugc.cut_ui.CutSource
import com.ss.android.ugc.cut_ui.CutSourceType
import com.ss.android.ugc.cutsame.model.autogen.TemplateModel
import com.ss.android.ugc.lv.LVRecordActivity
import com.ss.android.ugc.lv.LVSinglePlayActivity
import com.ss.android.ugc.lv.data.bean.VideoTrackInfo
import com.ss.android.vesdk.VEUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Preview of a template filled with the user's media (route //cut_same_preview, extras
 * template_zip_url and template_data): prepares the template, puts each slot's media and crop
 * into the template's video segments, plays it and shows its frame. The slots stand in a
 * SelectMaterialView in edit mode: a tapped slot is selected, tapped again it offers "replace"
 * (the replace gallery, route //cut_same_replace, which reverses the pick for a reversed slot) and
 * "edit" (the slot editor); what they return
 * replaces the slot. Long-pressing a slot records a clip for it (the template's segment gives the
 * length); the recorded clip replaces the slot. Export hands the player to the export screen
 * (route //template_export).
 */
@RouteUri("//cut_same_preview")
class CutSamePreviewActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    /**
     * Null until onCreate builds it, and again after release.
     */
    var player: TemplatePlayer? = null
    /**
     * Set only in onPrepared. It stays null when the template JSON fails to parse, which also
     * stops export, recording and the start in onResume.
     */
    var project: Project? = null
        private set
    private var source: TemplateSource? = null
    /**
     * Slots in the order of the template_data extra. Results overwrite an entry in place, found by
     * id, so positions do not shift.
     */
    private val cutSameData = ArrayList<CutSameData>()
    private lateinit var frameView: ImageView
    private lateinit var slots: SelectMaterialView
    var clickToEditGuide: ClickToEditGuide? = null
    val editGuideSettings by lazy { EditGuideSettings(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cut_same_preview)
        frameView = findViewById(R.id.cut_same_preview_frame)
        slots = findViewById(R.id.smSelectMaterial)
        slots.setOnMenuItemClickListener { menuId, data ->
            if (menuId == R.id.changeMaterial) replaceSlot(data) else editSlot(data)
        }
        // A tapped slot is what the click-to-edit guide asks for: it closes and is not shown again.
        slots.setOnItemClickListener { clickToEditGuide?.let { hideGuide(it, this, true) } }
        // The long-press listener is set on each child as it attaches, and the position is looked
        // up at press time, so a reused view points at its current slot. getOrNull drops
        // NO_POSITION (-1) and out-of-range positions.
        slots.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnLongClickListener {
                    (slots.adapter as SelectMaterialView.SelectMaterialAdapter).materialList
                        .getOrNull(slots.getChildAdapterPosition(view))?.let { recordSlot(it) }
                    // Returning true consumes the long press, so no click follows it.
                    true
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
        findViewById<View>(R.id.cut_same_preview_export).setOnClickListener { export() }
        intent.getParcelableArrayListExtra<CutSameData>("template_data")?.let { cutSameData += it }
        val zipUrl = intent.getStringExtra("template_zip_url")
        // Without a zip url nothing can be prepared, so the activity closes before any player
        // exists.
        if (zipUrl.isNullOrEmpty()) {
            finish()
            return
        }
        val templateSource = TemplateSource(this, CutSource(zipUrl, CutSourceType.URL)).also {
            it.networkFileFetcher = TemplateNetworkFileFetcher(this)
        }
        source = templateSource
        player = TemplatePlayer().apply {
            init(this@CutSamePreviewActivity)
            setSurface(findViewById<SurfaceView>(R.id.cut_same_preview_surface))
            setDataSource(templateSource)
            setPrepareListener(object : PrepareListener {
                override fun onPreSuccess(model: TemplateModel) {
                }

                // runOnUiThread runs at once when already on the main thread and posts otherwise,
                // so onPrepared touches views on the main thread.
                override fun onSuccess(model: TemplateModel) {
                    runOnUiThread { onPrepared(model) }
                }

                override fun onError(errorCode: Int, msg: String?) {
                    CutSameLogger.e(TAG, "prepare failed $errorCode $msg")
                    runOnUiThread {
                        Toast.makeText(this@CutSamePreviewActivity, R.string.load_fail, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

                override fun onProgress(progress: Float, status: String?) {
                }
            })
            // The result comes only through the listener above. Until onPrepared sets project,
            // onResume does not start playback.
            prepareAsync()
        }
    }

    private fun onPrepared(model: TemplateModel) {
        // A parse failure is logged and leaves project null. The slots are still built and
        // playback still starts; only the actions that need the project stay off.
        project = runCatching { JsonUtil.fromJson(Project.serializer(), model.toJson()) }
            .onFailure { CutSameLogger.e(TAG, "template.json", it) }.getOrNull()
        fillSegments()
        buildSlots()
        player?.start()
    }

    /** Puts each slot's media, start and crop into the template's video segments. */
    private fun fillSegments() {
        val templateSource = source ?: return
        // With duplicate ids the last entry wins. A segment whose materialId matches no slot is
        // kept unchanged.
        val byId = cutSameData.associateBy { it.id }
        templateSource.videoSegment = templateSource.videoSegment.map { segment ->
            byId[segment.materialId]?.let { segment.updateBy(it) } ?: segment
        }
        renderFrame()
    }

    private fun renderFrame() {
        val size = player?.getConfigCanvasSize() ?: return
        // Skips a canvas without a positive size.
        if (size.width <= 0 || size.height <= 0) return
        // Scales the longer side down to PREVIEW_MAX_SIDE but never up. For 1080x1920 the scale is
        // min(1, 720/1920) = 0.375, which gives a 405x720 frame; 480x640 keeps scale 1.
        val scale = minOf(1f, PREVIEW_MAX_SIDE.toFloat() / maxOf(size.width, size.height))
        player?.getSpecificImage(0, (size.width * scale).toInt(), (size.height * scale).toInt()) { bitmap: Bitmap ->
            runOnUiThread { frameView.setImageBitmap(bitmap) }
        }
    }

    private fun buildSlots() {
        slots.setEditData(cutSameData, false, true)
        slots.post(ShowGuideRunnable(0, this))
    }

    private fun replaceSlot(data: CutSameData) {
        // Playback stays paused while the other screen is open. It restarts in onActivityResult on
        // RESULT_OK, and otherwise in onResume.
        player?.pause()
        // The list is passed as a copy. The index is -1 when no slot has data's id, and the
        // reversed flag is false when the project or the segment is missing.
        k.ak(this, "//cut_same_replace")
            .b(IntentExtras.EXTRA_CUT_SAME_LIST, ArrayList(cutSameData))
            .x(IntentExtras.EXTRA_REPLACE_INDEX, cutSameData.indexOfFirst { it.id == data.id })
            .b(CutSameConstants.IS_REPLACING_REVERSED_KEY, project?.getVideoSegment(data.id)?.reverse == true)
            .dF(REQUEST_REPLACE)
    }

    private fun editSlot(data: CutSameData) {
        player?.pause()
        k.ak(this, "//cut_same_edit")
            .b(TemplateConstants.EDIT_VIDEO_INPUTDATA, data)
            .dF(REQUEST_EDIT)
    }

    /** Records a clip for the slot: the player is released and the recorder gets the slot's segment (ms). */
    private fun recordSlot(data: CutSameData) {
        // Nothing is recorded when the project did not parse or has no segment for this slot.
        val segment = project?.getVideoSegment(data.id) ?: return
        // Each time is divided by 1000 with integer division, so 2,500,999 becomes 2500.
        val info = VideoTrackInfo(
            segment.sourceTimeRange.start / 1000, segment.sourceTimeRange.end / 1000,
            segment.targetTimeRange.start / 1000, segment.targetTimeRange.end / 1000, segment.speed
        )
        launch { launchRecord(this@CutSamePreviewActivity, info, project, data, Ref.ObjectRef()) }
    }

    /** The preview opens no microphone of its own, so there is none to give up to the recorder. */
    fun releaseAudioRecord() {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The slot is replaced only when both the media and the id came back and the id matches a
        // slot. Its start then resets to 0 and its length becomes the media's duration. Playback
        // resumes on any RESULT_OK, whether or not a slot was replaced.
        if (requestCode == REQUEST_REPLACE && resultCode == RESULT_OK) {
            val media = data?.getSerializableExtra(IntentExtras.EXTRA_REPLACE_MEDIA) as? MediaData
            val id = data?.getStringExtra(IntentExtras.EXTRA_REPLACE_DATA_ID)
            val index = cutSameData.indexOfFirst { it.id == id }
            if (media != null && index >= 0) {
                submitTextEdit(cutSameData[index].copy(path = media.path, mediaType = media.type, start = 0, totalDuration = media.duration))
            }
            player?.start()
        }
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            data?.getParcelableExtra<CutSameData>(TemplateConstants.EDIT_VIDEO_OUTPUTDATA)?.let { submitTextEdit(it) }
            player?.start()
        }
        // Missing extras or an unknown id end the handling with no change. The duration is read
        // from the file and falls back to 0 when VEUtils returns no info.
        if (requestCode == LVRecordActivity.REQUEST_CODE_REPLACE_VIDEO && resultCode == RESULT_OK) {
            val recorded = data?.getParcelableExtra<CutSameData>(LVRecordActivity.KEY_MATERIAL) ?: return
            val path = data.getStringExtra(LVSinglePlayActivity.KEY_PLAY_MATERIAL_PATH) ?: return
            val index = cutSameData.indexOfFirst { it.id == recorded.id }
            if (index < 0) return
            cutSameData[index] = cutSameData[index].copy(path = path, mediaType = CutSameData.MEDIA_TYPE_VIDEO, start = 0,
                totalDuration = VEUtils.getVideoFileInfo(path)?.duration?.toLong() ?: 0L)
            // the player was released for the recorder: the preview starts again with the clip
            intent.putParcelableArrayListExtra("template_data", cutSameData)
            // recreate runs onDestroy, which releases this player, and then onCreate, which reads
            // the updated template_data and prepares a new player.
            recreate()
        }
    }

    /** Replaces the slot with the same id by the edited one and redraws. */
    fun submitTextEdit(data: CutSameData) {
        // An unknown id is ignored. Otherwise the list is updated before fillSegments, which reads
        // from it.
        val index = cutSameData.indexOfFirst { it.id == data.id }
        if (index < 0) return
        cutSameData[index] = data
        slots.replaceMaterialById(data)
        fillSegments()
    }

    private fun export() {
        val templatePlayer = player ?: return
        // Export needs both a player and a parsed project; without either, the tap does nothing.
        if (project == null) return
        templatePlayer.pause()
        // Once the player is stored here, release sees it as ExportHelper.player and does not
        // destroy it.
        ExportHelper.player = templatePlayer
        k.ak(this, "//template_export")
            .aV(CutSameConstants.TEMPLATE_ID_SYMBOL_KEY, intent.getStringExtra(CutSameConstants.TEMPLATE_ID_SYMBOL_KEY))
            .x(CutSameConstants.ENTER_FROM_KEY, intent.getIntExtra(CutSameConstants.ENTER_FROM_KEY, 1))
            .open()
    }

    /** 0: 1080p, 1: 720p. */
    fun getVideoResolution(): Int = if (maxOf(player?.getConfigCanvasSize()?.width ?: 0, player?.getConfigCanvasSize()?.height ?: 0) > 1280) 0 else 1

    fun release(callback: () -> Unit) {
        // Identity check: a player held by ExportHelper is not destroyed here, but either way this
        // activity drops its reference.
        if (player !== ExportHelper.player) {
            player?.destroy()
            player?.releaseObject()
        }
        player = null
        callback()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Before preparation finishes project is null, so playback cannot start early.
        if (project != null) player?.start()
    }

    override fun onDestroy() {
        release {}
        cancel()
        super.onDestroy()
    }

    private companion object {
        const val TAG = "CutSamePreviewActivity"
        /**
         * These codes tell the replace and edit results apart in onActivityResult; the recorder's
         * result uses LVRecordActivity's own code.
         */
        const val REQUEST_EDIT = 0x1002
        const val REQUEST_REPLACE = 0x1003
        const val PREVIEW_MAX_SIDE = 720
    }
}
