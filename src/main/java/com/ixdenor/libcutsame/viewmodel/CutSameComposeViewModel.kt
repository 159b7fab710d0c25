/*
 * Drives the compose step of a template: a TemplateSource is built from a zip URL, a
 * TemplateSourcePrepareHelper prepares it, and the outcome reaches the screen as one mutable
 * UiModel through uiState. prepareTemplate can start preparing early, so startCutSame may only
 * need to wait on the existing task. If no task exists, or the earlier source failed, startCutSame
 * builds a fresh source and prepares again. Every UI change goes through updateUiState, which
 * applies it on the main thread. A volatile cancel flag, set by cancel and read on the IO
 * coroutine, drops the final result, and release discards the source and task.
 */
package com.ixdenor.libcutsame.viewmodel

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ss.android.ugc.cut_android.TemplateSource
import com.ss.android.ugc.cut_ui.CutSource
import com.ss.android.ugc.cut_ui.CutSourceType
import com.ss.android.ugc.resourcefetcher.EffectResourceFetcher
import com.ss.android.ugc.resourcefetcher.NetworkFileFetcher
import com.ixdenor.draft.templateoperation.EffectRepository
import com.ixdenor.gallery.GalleryUtils
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.utils.CutSameTracker
import com.ixdenor.libcutsame.utils.TemplateNetworkFileFetcher
import com.ixdenor.libcutsame.utils.ScopedEffectResourceFetcher
import com.ixdenor.libcutsame.utils.TemplateSourcePrepareHelper
import com.ixdenor.libvideoedit.data.CutSameData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CutSameComposeViewModel : ViewModel() {

    /**
     * Flags for one screen state. updateUiState keeps a single instance and mutates it in place,
     * so the same reference is emitted to observers each time. errorCode is -1 and process is 0
     * whenever they do not apply.
     */
    data class UiModel(
        var showLoading: Boolean,
        var showError: Boolean,
        var showSuccess: Boolean,
        var showProcess: Boolean,
        var showCancel: Boolean,
        var errorCode: Int,
        var process: Int,
        var preparedMediaList: List<CutSameData>?
    ) {
        /**
         * Read-only alias of showProcess with no extra logic.
         */
        val showingProcess: Boolean
            get() {
                return showProcess
            }

        /**
         * Overwrites all eight fields together, so no flag from an earlier state survives. For
         * example, moving from success to error clears showSuccess and preparedMediaList.
         */
        fun update(
            showLoading: Boolean,
            showError: Boolean,
            showSuccess: Boolean,
            showProcess: Boolean,
            showCancel: Boolean,
            errorCode: Int,
            process: Int,
            preparedMediaList: List<CutSameData>?
        ) {
            this.showLoading = showLoading
            this.showError = showError
            this.showSuccess = showSuccess
            this.showProcess = showProcess
            this.showCancel = showCancel
            this.errorCode = errorCode
            this.process = process
            this.preparedMediaList = preparedMediaList
        }

        /**
         * The printed name is CutSameComposeUiModel, not UiModel, and the text includes the whole
         * media list.
         */
        override fun toString(): String {
            return "CutSameComposeUiModel(showLoading=$showLoading, showError=$showError, showSuccess=$showSuccess, showProcess=$showProcess, showCancel=$showCancel, errorCode=$errorCode, process=$process, preparedMediaList=$preparedMediaList)"
        }

    }

    /**
     * Replaced when prepareTemplate runs or when startCutSame rebuilds after a failure. Released
     * and cleared by release.
     */
    private var templateSource: TemplateSource? = null
    /**
     * Null before prepareTemplate and after release. startCutSame treats null as a sign that it
     * must build a fresh source.
     */
    private var task: TemplateSourcePrepareHelper? = null

    /**
     * The one model instance shared by all updates. It is only read or written inside
     * updateUiState on the main thread.
     */
    private var uiModel: UiModel? = null
    private val _uiState = MutableLiveData<UiModel>()
    val uiState: LiveData<UiModel> = _uiState
    /**
     * Written by cancel on the main thread and read on the IO coroutine in startCutSame. It only
     * suppresses the final result and does not stop waitForPrepare.
     */
    @Volatile
    private var isCancel: Boolean = false

    companion object {
        const val TAG = "CutSameComposeViewModel"
    }

    /**
     * Each call replaces both templateSource and task with new instances.
     */
    fun prepareTemplate(context: Context, zipUrl: String) {
        templateSource = createTemplateSource(context, zipUrl)
        // Progress is passed with immediate = false, so the callback may run off the main
        // thread.
        task = TemplateSourcePrepareHelper(templateSource!!, progressCallback = { process ->
            updateUiState(
                showLoading = false,
                showError = false,
                showSuccess = false,
                showProcess = true,
                showCancel = false,
                errorCode = -1,
                process = process,
                preparedMediaList = null,
                immediate = false
            )
        })
        // Runs in the background. startCutSame later collects the outcome through waitForPrepare.
        task!!.prepareAsync()
    }

    /**
     * Each precondition shows a toast and returns before uiState changes, so no loading state
     * appears when storage or network is missing.
     */
    fun startCutSame(context: Activity, zipUrl: String, materialList: List<CutSameData>) {
        if (!GalleryUtils.hasEnoughStorage) {
            Toast.makeText(context, R.string.no_enough_disk_space, Toast.LENGTH_SHORT).show()
            return
        }
        if (!EffectRepository.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.connect_to_internet_retry, Toast.LENGTH_SHORT).show()
            return
        }
        // Reset before launching, so a cancel from an earlier run cannot swallow this run's
        // result.
        isCancel = false
        // The wait runs on IO. Every UI update inside it is wrapped in withContext(Main) because
        // immediate updates call setValue.
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                updateUiState(
                    showLoading = true,
                    showError = false,
                    showSuccess = false,
                    showProcess = false,
                    showCancel = false,
                    errorCode = -1,
                    process = 0,
                    preparedMediaList = null,
                    immediate = true
                )
            }
            // Null when prepareTemplate was never called or release cleared the task. Both that
            // case and a failed source lead to the rebuild below.
            var result = task?.waitForPrepare(materialList)
            // No prepared task yet, or the previous source failed: rebuild it and prepare again
            if (task == null || result!!.result == TemplateSourcePrepareHelper.PrepareResultCode.SOURCE_ALREADY_FAILED) {
                // The old source is released before it is replaced.
                templateSource?.releaseObject()
                templateSource = createTemplateSource(context, zipUrl)
                task = TemplateSourcePrepareHelper(templateSource!!, progressCallback = { process ->
                    updateUiState(
                        showLoading = false,
                        showError = false,
                        showSuccess = false,
                        showProcess = true,
                        showCancel = false,
                        errorCode = -1,
                        process = process,
                        preparedMediaList = null,
                        immediate = false
                    )
                })
                task!!.prepareAsync()
                // The rebuilt task is awaited with the same materialList, so the retry reuses the
                // caller's input.
                result = task!!.waitForPrepare(materialList)
            }
            // Checked only after the wait ends. cancel has already shown the cancel state, so the
            // result is dropped and the flag is reset for the next run.
            if (isCancel) {
                isCancel = false
                return@launch
            }
            val (prepareResult, errorCode, preparedMediaList) = result
            if (prepareResult == TemplateSourcePrepareHelper.PrepareResultCode.SUCCEED) {
                // Elapsed time is measured from CutSameTracker.startTime, which this class reads
                // but does not set.
                CutSameTracker.report(
                    "success",
                    (SystemClock.uptimeMillis() - CutSameTracker.startTime).toString()
                )
                withContext(Dispatchers.Main) {
                    updateUiState(
                        showLoading = false,
                        showError = false,
                        showSuccess = true,
                        showProcess = false,
                        showCancel = false,
                        errorCode = -1,
                        process = 0,
                        preparedMediaList = preparedMediaList,
                        immediate = true
                    )
                }
            } else {
                // The failure report carries the helper's errorCode, which also goes into the
                // error state below.
                CutSameTracker.report(
                    "fail",
                    (SystemClock.uptimeMillis() - CutSameTracker.startTime).toString(),
                    errorCode
                )
                withContext(Dispatchers.Main) {
                    updateUiState(
                        showLoading = false,
                        showError = true,
                        showSuccess = false,
                        showProcess = false,
                        showCancel = false,
                        errorCode = errorCode,
                        process = 0,
                        preparedMediaList = null,
                        immediate = true
                    )
                }
            }
        }
    }

    /**
     * Every source is built from a URL CutSource. The effect fetcher receives viewModelScope.
     */
    private fun createTemplateSource(context: Context, zipUrl: String): TemplateSource {
        return TemplateSource(
            context, CutSource(zipUrl, CutSourceType.URL)
        ).also {
            it.networkFileFetcher = TemplateNetworkFileFetcher(context)
            it.effectResourceFetcher = ScopedEffectResourceFetcher(viewModelScope)
        }
    }

    /**
     * Shows the cancel state at once but leaves preparation running. startCutSame sees the flag
     * after its wait and skips its own update.
     */
    fun cancel() {
        isCancel = true
        viewModelScope.launch(Dispatchers.Main) {
            updateUiState(
                showLoading = false,
                showError = false,
                showSuccess = false,
                showProcess = false,
                showCancel = true,
                errorCode = -1,
                process = 0,
                preparedMediaList = null,
                immediate = true
            )
        }
    }

    /**
     * Central state setter. Non-immediate calls are reposted to Main, and immediate calls must
     * already be on Main.
     */
    private fun updateUiState(
        showLoading: Boolean,
        showError: Boolean,
        showSuccess: Boolean,
        showProcess: Boolean,
        showCancel: Boolean,
        errorCode: Int,
        process: Int,
        preparedMediaList: List<CutSameData>?,
        immediate: Boolean
    ) {
        // Helper progress arrives with immediate = false. For example, a 90 progress update queued
        // just before success lands after it and is dropped. Loading and cancel states do not
        // block progress, so after a new startCutSame progress shows again.
        if (!immediate) {
            viewModelScope.launch(Dispatchers.Main) {
                // A progress update that arrives after the result must not replace it.
                if (uiModel?.let { it.showSuccess || it.showError } == true) return@launch
                updateUiState(
                    showLoading, showError, showSuccess, showProcess, showCancel,
                    errorCode, process, preparedMediaList, immediate = true
                )
            }
            return
        }
        // The first update creates the model. Later updates mutate it, so the identical object is
        // set again.
        if (uiModel == null) {
            uiModel = UiModel(
                showLoading,
                showError,
                showSuccess,
                showProcess,
                showCancel,
                errorCode,
                process,
                preparedMediaList
            )
        } else {
            uiModel!!.update(
                showLoading,
                showError,
                showSuccess,
                showProcess,
                showCancel,
                errorCode,
                process,
                preparedMediaList
            )
        }
        // setValue must run on the main thread, so immediate updates are only made from Main;
        // non-immediate updates are moved to Main above before reaching here.
        if (immediate) {
            // setValue dispatches even when the same instance is set again, so observers see each
            // mutation.
            _uiState.value = uiModel
        } else {
            _uiState.postValue(uiModel)
        }
    }

    /**
     * After this, the next startCutSame finds task null and builds a new source. uiState and
     * isCancel are left unchanged.
     */
    fun release() {
        templateSource?.releaseObject()
        task = null
        templateSource = null
    }

}
