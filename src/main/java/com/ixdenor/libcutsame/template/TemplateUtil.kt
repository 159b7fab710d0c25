/*
 * Drives the loading dialog shown while a template is prepared, then reports errors or opens the
 * preview screen. The dialog and the highest progress seen so far are shared state:
 * showLoadingDialog replaces both, updateProgress only raises progress, and the other two methods
 * close the dialog. Calls made before any dialog exists pass through the null checks and leave the
 * dialog untouched.
 */
package com.ixdenor.libcutsame.template

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.widget.Toast

import com.bytedance.router.k
import com.ss.android.ugc.cut_android.TemplateError
import com.ss.android.ugc.lv.util.runOnUiThread
import com.ss.android.ugc.prepare.MediaPrepareHelper
import com.ixdenor.infrastructure.device.FastClickGuard
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.utils.CutSameTracker
import com.ixdenor.libcutsame.viewmodel.CutSameComposeViewModel
import com.ixdenor.libcutsame.widget.dialog.LvProgressDialog
import com.ixdenor.libvideoedit.data.CutSameData

class TemplateUtil {

    /**
     * The most recently created dialog, still referenced after it is dismissed.
     */
    private var progressDialog: LvProgressDialog? = null
    /**
     * Reset to 0 whenever a new loading dialog is shown.
     */
    private var progress: Int = 0

    fun showLoadingDialog(context: Context, viewModel: CutSameComposeViewModel?) {

        // A previous dialog still on screen is cancelled before its reference is replaced.
        progressDialog?.run {
            if (isShowing) {
                cancel()
            }
        }

        progress = 0

        LvProgressDialog(context).run {
            setLoadingText(context.getString(R.string.template_loading))
            setSuccessText(context.getString(R.string.load_success))
            setFailText(context.getString(R.string.load_fail))
            setCancelEnable(true)
            setCancelable(false)
            // The callback cancels the view model if one was given, stops media preparation, and
            // reports the time since CutSameTracker.startTime; for example, 12500 minus 10000 is
            // reported as "2500".
            setCancelCallback {
                viewModel?.cancel()
                CutSameLogger.i(TAG, "cancel loading")
                MediaPrepareHelper.cancel()
                CutSameTracker.reportDuration("cancel", (SystemClock.uptimeMillis() - CutSameTracker.startTime).toString())
                CutSameTracker.report("cancel")
            }
            // If show throws, the stack trace is printed and the progress update and show report
            // are skipped, but the dialog is still stored below.
            try {
                show()
                // Applies the current progress to the new dialog.
                setProgress(progress)
                CutSameTracker.report("show")
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            progressDialog = this
        }
    }

    fun updateProgress(value: Int) {
        runOnUiThread {
            // The check reduces to progress < value < 100. With progress at 40, a value of 40 or
            // 100 is dropped and 55 is stored, so progress never goes back down or reaches 100
            // here.
            if (progress <= value && 100 > value && value > progress) {
                progress = value
                progressDialog?.let {
                    if (it.isShowing) {
                        Log.i("lolxp", "dialog updateProgress enter, progress = $value")
                        it.setProgress(value)
                    }
                }
            }
        }
    }

    fun handleTemplateError(context: Context, err: Int) {
        CutSameLogger.i(TAG, "handleRequestTemplateCode")
        // The branch is chosen from TemplateError.mainError(err), and the full err is logged only
        // in the else case.
        when (TemplateError.mainError(err)) {
            -11 -> {
                CutSameLogger.e(TAG, "download zip file error")
                Toast.makeText(context, R.string.download_template_error, Toast.LENGTH_SHORT).show()
            }
            -13 -> {
                CutSameLogger.e(TAG, "load project from zip file error")
                Toast.makeText(context, R.string.parse_template_error, Toast.LENGTH_SHORT).show()
            }
            -15 -> {
                CutSameLogger.e(TAG, "download effect error")
                Toast.makeText(context, R.string.download_template_error, Toast.LENGTH_SHORT).show()
            }
            0 -> {
                CutSameLogger.i(TAG, "request template success!")
            }
            else -> {
                CutSameLogger.e(TAG, "unknow error $err")
                Toast.makeText(context, R.string.unknow_error, Toast.LENGTH_SHORT).show()
            }
        }

        // The dialog is dismissed on every branch, including success.
        progressDialog?.dismiss()
    }

    fun openCutSamePreview(
        context: Context,
        cutSameData: List<CutSameData>,
        templateSourceZipUrl: String,
        templateIdSymbol: String?,
        enterFrom: Int,
        pictureScale: String? = null,
        looksId: Long = -1,
        looksName: String? = null
    ) {
        // onFinish runs before the fast-click check, so the dialog is finished even when the
        // preview is not opened.
        progressDialog?.onFinish()
        if (FastClickGuard.isFastClick(1000)) return
        // The list is copied into an ArrayList before it is passed, while null optional strings
        // and the default looksId of -1 are passed unchanged.
        k.ak(context, "//cut_same_preview")
            .aV("template_zip_url", templateSourceZipUrl)
            .b("template_data", ArrayList(cutSameData))
            .aV("template_id_symbol", templateIdSymbol)
            .x("key_enter_from", enterFrom)
            .aV("key_picture_scale", pictureScale)
            .r("key_looks_id", looksId)
            .aV("key_looks_name", looksName)
            .open()
    }

    companion object{
        const val TAG = "TemplateUtil"
    }
}
