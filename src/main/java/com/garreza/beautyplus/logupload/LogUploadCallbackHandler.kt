/*
 * Keeps a persisted list of failed log uploads and retries them when the app comes back to the
 * foreground. init restores the list from UploadListStore as JSON, drops expired entries and
 * subscribes to foreground changes. onUploadFailed and onUploadSuccess add or remove entries by
 * id, and retryUploads resends the entries that are due. Every change is written back through
 * flush. Until init runs, the list is null, so all these calls do nothing.
 */
package com.garreza.beautyplus.logupload

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.faceu.sdk.utils.FuLog
import com.lemon.ltcommon.reflect.ActivityStack
import com.ixdenor.logupload.LogUploader
import com.ixdenor.logupload.UploadListStore
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LogUploadCallbackHandler {

    private const val TAG = "ALogUploadCallbackHandler"

    /**
     * The minimum gap in seconds between two attempts on one entry, measured from lastUploadTime.
     */
    private const val UPLOAD_INTERVAL_SECONDS = 120

    /**
     * Once an entry's uploadTimes reaches this count, the next foreground pass removes it instead
     * of resending it.
     */
    private const val MAX_UPLOAD_TIMES = 3

    /**
     * Seven days in seconds. Only removeExpired, during init, checks entries against this age
     * limit.
     */
    private const val EXPIRE_SECONDS = 60 * 60 * 24 * 7

    private var uploadList: CopyOnWriteArrayList<ReUploadInfo>? = null

    private var disposable: Disposable? = null

    /**
     * Each call replaces the list with a new one. A JSON parse failure is caught and logged, which
     * leaves the new list in place, and the foreground subscription is still made.
     */
    fun init(){
        runCatching {
            uploadList = CopyOnWriteArrayList()
            val jsonList = UploadListStore.uploadListJson
            if(jsonList.isNotEmpty()){
                val gson = Gson()
                val tempList: List<ReUploadInfo>? = gson.fromJson<List<ReUploadInfo>>(
                    jsonList, UploadListType().type
                )
                if(tempList != null){
                    uploadList?.addAll(tempList)
                }
                removeExpired()
                FuLog.i(TAG, "init get upload size = ${uploadList?.size}")
            }else{
                FuLog.i(TAG, "load jsonList is empty")
            }
        }.onFailure {
            FuLog.e(TAG, "error on get upload list : ${it.message}")
        }
        disposable = ActivityStack.observeForeground().subscribe(ForegroundObserver)
    }

    /**
     * Casts each emitted value to Boolean, so the foreground stream must emit Booleans. Only true
     * starts retryUploads.
     */
    private object ForegroundObserver : Consumer<Any> {
        override fun accept(t: Any?) {
            onForegroundChanged(t as Boolean)
        }

        private fun onForegroundChanged(isForeground: Boolean) {
            if (isForeground) {
                // 从后台到前台
                retryUploads()
            }
        }
    }

    /**
     * Captures the generic List<ReUploadInfo> type so that Gson builds typed elements.
     */
    private class UploadListType : TypeToken<List<ReUploadInfo>>()


    /**
     * Removes the first entry with this id and persists the list. An id that was never recorded is
     * only logged.
     */
    fun onUploadSuccess(id: String) {
        val removeIndex = uploadList?.indexOfFirst {
            it.id == id
        }
        if(removeIndex != null && removeIndex != -1){
            val retryInfo = uploadList?.removeAt(removeIndex)
            flush()
            FuLog.i(TAG, "onUploadSuccess, id = ${retryInfo?.id} remain size = ${uploadList?.size}")
        }else{
            FuLog.i(TAG, "onUploadSuccess")
        }
    }

    /**
     * Records a failed id only once, with zero attempts and lastUploadTime 0, so the next
     * foreground pass retries it at once. A repeated failure for a known id leaves its counters as
     * they are.
     */
    fun onUploadFailed(id: String, startTime: Long, endTime: Long) {
        val removeIndex = uploadList?.indexOfFirst {
            it.id == id
        }
        if(removeIndex == null || removeIndex == -1){
            uploadList?.add(
                ReUploadInfo(
                id = id,
                startTime = startTime,
                endTime = endTime,
                lastUploadTime = 0L,
                uploadTimes = 0
                )
            )
            flush()
        }
        FuLog.i(TAG, "onUploadFailed, id = $id remain size = ${uploadList?.size}")
    }

    /**
     * A due entry under MAX_UPLOAD_TIMES is counted and resent, an entry at the limit is collected
     * for removal, and an entry still waiting is skipped without marking a change. Example:
     * uploadTimes 2 with the last attempt 130 s ago gets a third attempt, and on the next pass,
     * with uploadTimes 3, the entry is dropped.
     */
    private fun retryUploads() {
        var needFlush = false
        val shouldRemoveList = mutableListOf<ReUploadInfo>()
        if(uploadList?.isNotEmpty() == true){
            uploadList?.forEach {
                val currentSecond = System.currentTimeMillis() / 1000
                if(it.uploadTimes < MAX_UPLOAD_TIMES){
                    if(currentSecond - it.lastUploadTime >= UPLOAD_INTERVAL_SECONDS){
                        // The counters change on the stored object itself, so the flush below
                        // persists them.
                        it.uploadTimes++
                        it.lastUploadTime = currentSecond
                        val logUploader = LogUploader()
                        logUploader.uploadLogs(
                            it.id,
                            it.endTime,
                            it.startTime
                        )
                        FuLog.i(TAG, "reUpload, id = ${it.id}")
                    }else{
                        return@forEach
                    }
                }else{
                    // 重试次数 >= MAX_UPLOAD_TIMES 删除
                    shouldRemoveList.add(it)
                    FuLog.d(TAG, "reUpload, > MAX_UPLOAD_TIMES, remove id = ${it.id}")
                }
                needFlush = true
            }
        }
        if(needFlush){
            if(shouldRemoveList.isNotEmpty()){
                uploadList?.removeAll(shouldRemoveList)
            }
            flush()
        }
    }


    /**
     * Compares endTime with the current time in seconds and drops entries more than EXPIRE_SECONDS
     * past it, then persists the list.
     */
    private fun removeExpired() {
        if(uploadList?.isNotEmpty() == true){
            val currentSecond = System.currentTimeMillis() / 1000
            val removeList = uploadList?.filter {
                it.endTime + EXPIRE_SECONDS < currentSecond
            }
            if(removeList?.isNotEmpty() == true){
                uploadList?.removeAll(removeList)
                FuLog.i(TAG, "removeExpired, remove size = ${removeList.size}")
                flush()
            }
        }
    }

    /**
     * The JSON is built and stored on an IO coroutine, so the write finishes after flush returns.
     * It serializes whatever the list holds when the coroutine runs, and the size log may print
     * first.
     */
    private fun flush(){
        uploadList?.apply {
            CoroutineScope(Dispatchers.IO).launch {
                val json = Gson().toJson(this@apply)
                json?.apply {
                    UploadListStore.uploadListJson = json
                    FuLog.d(TAG, "flush json : $json")
                }?:run {
                    FuLog.d(TAG, "flush json null")
                }
            }
            FuLog.i(TAG, "flush, last size = ${size}")
        }
    }
}
