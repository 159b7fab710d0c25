/*
 * Lets the user pick a gallery item to replace one segment of a template's media list, then
 * returns the processed media to the caller. The launching intent supplies the segment list and
 * the index to replace. buildParams uses them to mark the template's current paths and to filter
 * out items too short for the segment. Picking an item goes through the stub data source to
 * applyReplacement, which runs MediaPretreatment behind a progress dialog and, on success, sets
 * the result and finishes.
 */
package com.ixdenor.libcutsame.activity

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.Toast
import com.bytedance.router.annotation.RouteUri
import com.alvalix.ve.data.TransMediaData
import com.ixdenor.gallery.MediaSelector
import com.ixdenor.gallery.media.MediaData
import com.ixdenor.gallery.ui.GalleryParams
import com.ixdenor.gallery.ui.StandardNoSelectGalleryActivity
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.activity.IntentExtras.EXTRA_CUT_SAME_LIST
import com.ixdenor.libcutsame.activity.IntentExtras.EXTRA_REPLACE_DATA_ID
import com.ixdenor.libcutsame.activity.IntentExtras.EXTRA_REPLACE_INDEX
import com.ixdenor.libcutsame.activity.IntentExtras.EXTRA_REPLACE_MEDIA
import com.ixdenor.libcutsame.utils.CutSameTracker
import com.ixdenor.libcutsame.utils.MediaPretreatment
import com.ixdenor.libcutsame.widget.dialog.LvProgressDialog
import com.ixdenor.libvideoedit.data.CutSameData
import java.io.Serializable

@RouteUri("//cut_same_replace")
class CutSameReplaceMediaActivity : StandardNoSelectGalleryActivity() {
    /**
     * Segments read from the launching intent; it stays empty when the extra is absent.
     */
    private val cutSameList = mutableListOf<CutSameData>()
    /**
     * Position in cutSameList to replace. -1 means none was given, which makes every item
     * selectable and each pick a no-op.
     */
    private var replaceIndex = -1
    /**
     * Dialog from the latest showLoadingDialog call; the pretreatment callbacks update or dismiss
     * it.
     */
    private var progressDialog: LvProgressDialog? = null

    override fun setupContent(layout: ViewGroup) {
        setupRootBackground(layout)
        super.setupContent(layout)
    }

    override fun onIntentReceived(intent: Intent?) {
        super.onIntentReceived(intent)
        intent?.getParcelableArrayListExtra<CutSameData>(EXTRA_CUT_SAME_LIST)?.let { cutSameList.addAll(it) }
        replaceIndex = intent?.getIntExtra(EXTRA_REPLACE_INDEX, -1) ?: -1
    }

    override fun buildParams(params: GalleryParams.Builder): GalleryParams {
        params.showCamera = false
        // Stub selector that keeps no selection of its own: count 0, no items, and select forwards
        // straight to applyReplacement, so a single tap starts the replacement.
        params.dataSource = (object : MediaSelector<MediaData> {
            override fun getCount() = 0
            override fun select(item: MediaData) = applyReplacement(item)
            override fun deselect(item: MediaData) = Unit
            override fun indexOf(item: MediaData) = -1
            override fun getItem(index: Int) = null
            // Single-choice mode, matching the one segment being replaced.
            override val mode = MediaSelector.SelectionMode.RADIO

            override fun getSelectedItems(): List<MediaData> = emptyList()
            override fun removeInvalid() = Unit
        })

        // Filter example: with a target segment of duration 3000, an item that is not type 0
        // passes at duration 3000 and is rejected at 2500; type 0 items pass whatever their
        // duration.
        return params.build().apply {
            title = getString(com.ixdenor.libcutsame.R.string.segment_too_short_to_add_transition)
            // Done goes through onBackPressed, so dispatchBackPressed gets the first chance to
            // handle it.
            onDoneClick = {
                onBackPressed()
            }
            // Appends the template's current paths, so they show as chosen alongside any paths the
            // builder already set.
            selectedPaths = selectedPaths + cutSameList.map { it.path }
            // selectable when there is no valid target segment, for type 0 media, or when the media is long enough
            itemFilter = {
                cutSameList.size <= replaceIndex || replaceIndex < 0 || it.type == 0 || (cutSameList[replaceIndex].duration <= it.duration)
            }
            onAlbumSelected = {
                CutSameTracker.logPath(it)
            }
            scene = "cutcame_replace"
        }
    }

    /**
     * Returns silently when replaceIndex is outside the list, so a pick never starts pretreatment
     * without a target segment.
     */
    private fun applyReplacement(mediaData: MediaData) {
        if (replaceIndex < 0 || cutSameList.size <= replaceIndex) return

        showLoadingDialog()
        val path = cutSameList[replaceIndex]
        // Pairs the target segment's id with the picked item's path, given for both path
        // arguments, and its type.
        var oldMedia = TransMediaData(
            path.id,
            mediaData.path,
            mediaData.path,
            mediaData.type,

            )
        // The reversed flag from the intent, false when it is absent, goes as a one-element list
        // beside the single media item.
        MediaPretreatment.pretreat(
            this,
            intent?.let { listOf(it.getBooleanExtra("is_replacing_reversed", false)) } ?: emptyList(),
            listOf(oldMedia),
            object : MediaPretreatment.PretreatmentListener {
                override fun onSucceed(result: List<TransMediaData>) {
                    // An empty result ends here without setting a result.
                    if (result.isEmpty())
                        return
                    setResult(Activity.RESULT_OK, Intent().apply {
                        // The processed file's path overwrites the picked item's path, so the
                        // returned media points at the pretreated output. The last result's id
                        // goes out as the data id.
                        mediaData.path = result.last().path
                        putExtra(EXTRA_REPLACE_DATA_ID, result.last().id)
                        putExtra(EXTRA_REPLACE_MEDIA, mediaData as Serializable)
                    })
                    finish()
                }

                override fun onCancel() = Unit

                override fun onProgress(progress: Int) {
                    // Posted to the UI thread because it touches the dialog; progress updates only
                    // while the dialog is showing.
                    runOnUiThread {
                        progressDialog?.apply {
                            if (isShowing) setProgress(progress)
                        }
                    }
                }

                override fun onFailed() {
                    // Dismisses the dialog and shows the load-failed toast on the UI thread.
                    runOnUiThread {
                        progressDialog?.dismiss()
                        Toast.makeText(this@CutSameReplaceMediaActivity, R.string.load_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            },
        )
    }

    /**
     * Replaces any earlier dialog with a fresh one that cannot be cancelled by the user and shows
     * percent progress.
     */
    private fun showLoadingDialog() {
//        前一个拦截dialog未消失直接cancel
        progressDialog?.let {
            if (it.isShowing) it.cancel()
        }

        progressDialog = LvProgressDialog(this).apply {
            setLoadingText(getString(R.string.template_loading))
            setSuccessText(getString(R.string.load_success))
            setFailText(getString(R.string.load_fail))
            setShowPercent(true)
            setCancelable(false)
            // Cancelling aborts the running pretreatment and logs the time elapsed since
            // CutSameTracker.startTime along with the cancel events.
            setCancelCallback {
                MediaPretreatment.cancel()
                CutSameTracker.logVideoCutClick("cancel", (SystemClock.uptimeMillis() - CutSameTracker.startTime).toString())
                CutSameTracker.logCutsameReplaceVideo("cancel")
            }
            // An exception from show is printed, not thrown. The show event is logged only when
            // show returns.
            runCatching {
                show()
                CutSameTracker.logCutsameReplaceVideo("show")
            }.onFailure(Throwable::printStackTrace)
        }
    }

    override fun onBackPressed() {
        // Default back handling runs only when dispatchBackPressed returns false.
        if (!dispatchBackPressed()) {
            super.onBackPressed()
        }
    }
}
