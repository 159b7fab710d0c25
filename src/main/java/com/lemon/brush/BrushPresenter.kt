/*
 * Keeps a local brush library in step with a server config and serves it to callers. A background
 * fetch posts the stored config version, writes category, resource-id, palette, version and
 * fetch-time data into PreferenceStore, and merges the server's resource list into the brush
 * database against the list read by loadLocalBrushes. Downloads go through BrushDownloader, then
 * BrushUnzipper, and end with a database status update. The read-side helpers parse the stored
 * strings back into lists and maps. Resources found to be stale during the merge stay in staleList
 * so onDestroy can delete their unzipped folders.
 */
package com.lemon.brush

import android.util.Log
import com.google.gson.Gson
import com.lemon.brush.db.BrushDatabaseHolder
import com.lemon.brush.core.BrushConfig
import com.lemon.brush.utils.BrushDownloader
import com.lemon.brush.core.BrushFileUtils
import com.lemon.brush.utils.BrushUnzipper
import com.lemon.brush.data.BrushRespData
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.network.manager.NetworkManager
import com.lemon.faceu.common.storage.PreferenceStore
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.thread.AsyncExecutor
import org.json.JSONObject
import java.io.File

/**
 * Holds in-memory state shared between the fetch thread and callers: localList is the database
 * snapshot and staleList holds resources the last merge removed. Call loadLocalBrushes before
 * refreshBrushData so that mergeWithLocal compares against real local rows.
 */
class BrushPresenter {

    val tag = "BrushPresenter"
    /**
     * Replaced only by loadLocalBrushes. If that was never called, it is empty and mergeWithLocal
     * inserts the whole server list.
     */
    private var localList: List<BrushRespData.BrushResource> = mutableListOf()
    /**
     * Reassigned on each non-empty merge, so onDestroy only cleans up after the most recent one.
     */
    private var staleList = mutableListOf<BrushRespData.BrushResource>()

    /**
     * Reads every row through BrushDatabaseHolder and caches them as the baseline for the next
     * merge.
     */
    fun loadLocalBrushes(): List<BrushRespData.BrushResource> {
        val context = FuCore.getCore().getContext()
        localList = BrushDatabaseHolder.getDatabase(context).loadAll()

        return localList
    }

    /**
     * Reverses joinWithSeparator. A stored value with no separator becomes a one-item list, and a
     * null or empty value gives an empty list.
     */
    fun getPalette(): MutableList<String> {
        val paletteString = PreferenceStore.getInstance().getString(BrushConfig.paletteKey)
        val palette = ArrayList<String>()
        paletteString ?: return palette
        if (paletteString.isEmpty()) {
            return palette
        } else if (!paletteString.contains(BrushConfig.separator)) {
            palette.add(paletteString)
        } else {
            palette.addAll(paletteString.split(BrushConfig.separator))
        }
        return palette
    }


    /**
     * Runs on the AsyncExecutor thread named fetch-brush-data, so both callbacks are invoked off
     * the caller's thread. When a response arrives, onFetchComplete runs once, after onDataReady
     * if that fires.
     */
    private fun requestBrushData(callback: BrushDataCallback) {
        AsyncExecutor.execute({
            val headers = mutableMapOf<String, String>()
            // Defaults to 0 when no version is stored, so the first request sends config_version
            // 0.
            val version = PreferenceStore.getInstance().getLong(BrushConfig.configVersionKey, 0)
            Log.e(tag, "configVersion: $version")
            headers["loc"] = "CN"
            val jsonParams = JSONObject()
            jsonParams.put("config_version", version)
            val ssResponse = NetworkManager.getInstance()
                .postJsonWithHeaders(BrushConfig.fetchUrl, jsonParams, headers)

            Log.e(tag, "ssResponse: " + ssResponse)
            // The response body comes from Rt() and is parsed with Gson into BrushRespData; a null
            // body skips parsing and goes straight to onFetchComplete.
            if (ssResponse != null) {
                Log.e(tag, "ssResponse: " + ssResponse.`Rt`())
                val jSONStr = ssResponse.`Rt`() as String?
                jSONStr?.let {
                    val responeData = Gson().fromJson<BrushRespData>(it, BrushRespData::class.java)
                    // Only ret "0" with non-null data writes categories and resources. Any ret
                    // other than "0" or "3502" changes nothing and only completes.
                    if (responeData.ret == "0"
                    ) {
                        val data = responeData.data
                        data?.let {
                            val urlPrefix = it.url_prefix
                            val categoryList = mutableListOf<String>()
                            val resourceBuilder = StringBuilder()

                            //存放分类和资源Id
                            for (category in it.category) {
                                // For each category, the ids are stored under "key_" plus the
                                // display name and also appended to one running list. For example,
                                // categories A [1,2] and B [3] give key_A "1,2", key_B "3" and the
                                // combined value "1,2,3".
                                val resourceString = joinIdsToString(category.resource)
                                PreferenceStore.getInstance()
                                    .setString("key_" + category.display_name, resourceString)
                                resourceBuilder.append(resourceString).append(",")
                                categoryList.add(category.display_name)
                            }
                            // The loop leaves a trailing comma after the last category, which is
                            // why removeSuffix runs before saving.
                            val result = resourceBuilder.toString()
                            PreferenceStore.getInstance()
                                .setString("sys.brush_resources.string", result.removeSuffix(","))
                            PreferenceStore.getInstance()
                                .setString("sys.brush.category.string", joinCommaSeparated(categoryList))

                            //存放资源库信息
                            if (it.resource.size > 0) {
                                // Runs only when the server sent resources. With an empty resource
                                // list, the palette, config version and fetch time all stay
                                // unchanged.
                                val currentResources = mergeWithLocal(it.resource, urlPrefix)

                                PreferenceStore.getInstance().setString(
                                    BrushConfig.paletteKey,
                                    joinWithSeparator(it.palette)
                                )
                                PreferenceStore.getInstance().setLong(
                                    BrushConfig.configVersionKey,
                                    it.config_version
                                )

                                //记录上次请求时间
                                PreferenceStore.getInstance()
                                    .setLong(
                                        BrushConfig.lastFetchTimeKey,
                                        System.currentTimeMillis()
                                    )

                                // Receives serverList with prefix_url set and local download state
                                // copied in, not the raw database rows.
                                callback.onDataReady(currentResources, it.palette)
                            }
                        }


                    } else if (responeData.ret == "3502") {
                        // Records the fetch time without new data, which postpones the next
                        // non-forced refresh by a full interval.
                        PreferenceStore.getInstance()
                            .setLong(BrushConfig.lastFetchTimeKey, System.currentTimeMillis())
                    }
                    callback.onFetchComplete()
                } ?: callback.onFetchComplete()
            }
            // Completes the null-response case, which skips the block above.
            if (ssResponse == null) {
                callback.onFetchComplete()
            }


        }, "fetch-brush-data")
    }

    /**
     * Returns resources in the order of the stored id string, not the order of srcDataList. Ids
     * with no match are skipped, and a repeated id adds the same resource twice.
     */
    fun filterByStoredIds(srcDataList: List<BrushRespData.BrushResource>): List<BrushRespData.BrushResource> {
        val tmpList = mutableListOf<BrushRespData.BrushResource>()
        if (srcDataList.isEmpty()) {
            return tmpList
        }
        val listString =
            PreferenceStore.getInstance().getString("sys.brush_resources.string", "")
        if (listString.isEmpty()) return tmpList

        val forceGetList = parseIdList(listString)
        for (forceId in forceGetList) {
            val res = findResourceById(srcDataList, forceId)
            if (res != null) {
                tmpList.add(res)
            }
        }
        return tmpList
    }

    /**
     * Performs a linear scan and returns the first resource with a matching id.
     */
    private fun findResourceById(
        list: List<BrushRespData.BrushResource>,
        id: Long
    ): BrushRespData.BrushResource? {
        for (resource in list) {
            if (resource.resource_id == id) {
                return resource
            }
        }
        return null
    }

    /**
     * Joins the palette strings with BrushConfig.separator. For example, ["x","y"] becomes "x" +
     * separator + "y", which getPalette splits back apart.
     */
    private fun joinWithSeparator(list: MutableList<String>): String {
        if (list.isEmpty()) return ""
        if (list.size == 1) {//如果只有一个，则直接返回
            return list[0]
        }
        val finalResult = list[0] //拿出第一个备用
        var result = finalResult
        for (str in list.drop(1)) {
            //                拼接文字
            result = result + BrushConfig.separator
            result += str
        }
        return result
    }


    /**
     * Locks the presenter, the same lock as onDestroy, so staleList is not reassigned while
     * onDestroy walks it.
     */
    @Synchronized
    private fun mergeWithLocal(
        serverList: MutableList<BrushRespData.BrushResource>,
        urlPrefix: String
    ): MutableList<BrushRespData.BrushResource> {
        val local = localList
        FuLog.i(tag, "localList.size: ${local.size}")

        //每个资源都要加上urlPrefix作为前缀
        for (item in serverList) {
            // Every server item gets the current prefix before any comparison or database write.
            item.prefix_url = urlPrefix
        }

        // With no local baseline, everything is inserted and nothing is updated or deleted.
        if (local.isEmpty()) {
            BrushDatabaseHolder.getDatabase(FuCore.getCore().getContext()).insertAll(serverList)
            return serverList
        }

        // Starts as a copy of all local rows; each local row matched by a server id is removed, so
        // what remains is local-only. For example, with local ids 5 and 9 and server ids 5 and 7,
        // id 9 stays stale and id 7 is inserted.
        staleList = mutableListOf()

        val updateList = mutableListOf<BrushRespData.BrushResource>()
        val insertList = mutableListOf<BrushRespData.BrushResource>()
        staleList.addAll(local)

        for (item in serverList) {
            var itemExists = false
            for (localItem in local) {
                if (localItem.resource_id == item.resource_id) {
                    itemExists = true
                    staleList.remove(localItem)
                    // A version change always queues an update. Download status, unzip path and
                    // selection carry over only when the effect value is the same; otherwise the
                    // server item keeps its own values.
                    if (localItem.version != item.version) {
                        if (localItem.effect == item.effect) {
                            item.downloadStatus = localItem.downloadStatus
                            item.unzipUrl = localItem.unzipUrl
                            item.isSelectd = localItem.isSelectd
                        }
                        updateList.add(item)
                    } else if (localItem.prefix_url != urlPrefix) {
                        localItem.prefix_url = urlPrefix
                        localItem.downloadStatus = BrushConfig.statusPending
                        item.isSelectd = localItem.isSelectd
                        updateList.add(item)
                    } else {
                        // Same version and same prefix means no database write, but the returned
                        // item still gets the local download state and selection.
                        item.downloadStatus = localItem.downloadStatus
                        item.unzipUrl = localItem.unzipUrl
                        item.isSelectd = localItem.isSelectd
                    }
                    // Stops at the first local row with this id.
                    break
                }
            }
            if (!itemExists) {
                insertList.add(item)
            }
        }

        FuLog.i(
            tag,
            "deleteList.size: ${serverList.size}  updateList.size: ${updateList.size}  insertList.size: ${insertList.size}"
        )
        // Deletes only the database rows here; their unzipped folders are removed later by
        // onDestroy.
        if (staleList.size > 0) {
            val context = FuCore.getCore().getContext()
            BrushDatabaseHolder.getDatabase(context).deleteAll(staleList)
        }
        if (updateList.size > 0) {
            BrushDatabaseHolder.getDatabase(FuCore.getCore().getContext()).updateAll(updateList)
        }
        if (insertList.size > 0) {
            BrushDatabaseHolder.getDatabase(FuCore.getCore().getContext()).insertAll(insertList)
        }
        return serverList
    }

    /**
     * Skips the network unless the last fetch time is older than fetchIntervalMs or force is true.
     */
    fun refreshBrushData(callback: BrushDataCallback, force: Boolean = false) {
        if (!isFetchExpired() && !force) {
            return
        }
        requestBrushData(callback)
    }

    /**
     * When no time is stored, the default 0 makes the elapsed value the entire current epoch time.
     */
    private fun isFetchExpired(): Boolean {
        val lastFetchTime =
            PreferenceStore.getInstance().getLong(BrushConfig.lastFetchTimeKey, 0)
        return (System.currentTimeMillis() - lastFetchTime) > BrushConfig.fetchIntervalMs
    }

    fun downloadBrush(
        brushData: BrushRespData.BrushResource,
        downloadCallback: BrushDownloadCallback
    ) {
        BrushDownloader.download(
            brushData,
            object : BrushDownloader.DownloadListener {
                override fun onSuccess(url: String?, path: String?) {
                    FuLog.i(tag, "downLoad onSuccess: url$url, path: $path")
                    // Each resource unzips into a folder named by its resource_id under
                    // brushDirPrefix.
                    val unzipDir =
                        BrushConfig.brushDirPrefix + File.separator + brushData.resource_id
                    // A null path throws inside the download listener, so neither
                    // onDownloadSuccess nor onDownloadFailed is called for that download.
                    path ?: throw NullPointerException()
                    unzipAndRegister(brushData, unzipDir, path, downloadCallback)
                }

                override fun onFailed(url: String?) {
                    FuLog.i(tag, "downLoad onFailed: url$url ")
                    downloadCallback.onDownloadFailed(brushData.resource_id)
                }
            })
    }

    /**
     * Completes a download by unzipping into dir, recording dir and statusDownloaded for the
     * resource, and then notifying the caller.
     */
    private fun unzipAndRegister(
        brushData: BrushRespData.BrushResource, dir: String,
        zip: String, downloadCallback: BrushDownloadCallback
    ) {
        BrushUnzipper.unzip(
            zip,
            dir,
            object : BrushUnzipper.UnzipListener {
                // This annotation locks the anonymous listener object, not the presenter.
                @Synchronized
                override fun onUnzipSuccess() {
                    FuLog.i(tag, "onUnzipSuccess")
                    BrushDatabaseHolder.getDatabase(FuCore.getCore().getContext())
                        .updateStatus(
                            brushData.resource_id,
                            dir,
                            BrushConfig.statusDownloaded
                        )
                    downloadCallback.onDownloadSuccess(
                        brushData.resource_id,
                        dir
                    )
                }

                override fun onUnzipFailed() {
                    FuLog.i(tag, "onUnzipFailed")
                    downloadCallback.onDownloadFailed(brushData.resource_id)
                }
            })
    }

    /**
     * On the first call, creates BrushConfig.unzipPath and extracts the bundled asset
     * brush_eraser.zip into it. After the flag is set, later calls only return the path.
     */
    fun getUnzipPath(): String {
        val orignalPath = File(BrushConfig.unzipPath)
        // The int flag brush_unzip marks extraction as done once it equals 1.
        val isUnzip = PreferenceStore.getInstance().getInt("brush_unzip", 0)

        if (isUnzip == 1) {
            return BrushConfig.unzipPath
        } else {
            if (!orignalPath.exists()) {
                orignalPath.mkdirs()
            }
            val assets = FuCore.getCore().getContext().assets

            //解压
            BrushFileUtils.extractFileFromZipNormal(
                assets.open("brush_eraser.zip"),
                orignalPath
            )
            // The flag is set only after extraction returns, so an exception from the asset open
            // or the extraction leaves it at 0 and the next call tries again.
            PreferenceStore.getInstance().setInt("brush_unzip", 1)
            return BrushConfig.unzipPath
        }
    }

    /**
     * Splits on commas and converts each part with toLong. For example, "3,7" gives [3,7] and ""
     * gives an empty list.
     */
    private fun parseIdList(s: String): MutableList<Long> {
        val idList = mutableListOf<Long>()
        if (s.isEmpty()) {
            return idList
        }
        if (!s.contains(",")) {
            idList.add(s.toLong())
        } else {
            val idArrays = s.split(",")
            for (str in idArrays) {
                idList.add(str.toLong())
            }
        }
        return idList
    }

    /**
     * Builds a comma-joined id string, such as [1,2] giving "1,2", which parseIdList reads back.
     */
    private fun joinIdsToString(list: MutableList<Long>): String {
        val finalResult = StringBuilder()
        if (list.isEmpty()) return ""
        if (list.size == 1) {//如果只有一个，则直接返回
            return list[0].toString()
        }
        val first = list.removeAt(0) //拿出第一个备用
        finalResult.append(first)
        for (str in list) {
            //                拼接文字
            finalResult.append(",")
            finalResult.append(str)
        }
        return finalResult.toString()
    }

    /**
     * Comma-joins the category names for the string that getCategoryList later splits.
     */
    private fun joinCommaSeparated(list: MutableList<String>): String {
        val finalResult = StringBuilder()
        if (list.isEmpty()) return ""
        if (list.size == 1) {//如果只有一个，则直接返回
            return list[0]
        }
        val first = list.removeAt(0) //拿出第一个备用
        finalResult.append(first)
        for (str in list) {
            //                拼接文字
            finalResult.append(",")
            finalResult.append(str)
        }
        return finalResult.toString()
    }

    /**
     * Splits on commas without trimming, so "a,b" gives ["a","b"].
     */
    private fun parseStringList(s: String): MutableList<String> {
        val stringList = mutableListOf<String>()
        if (s.isEmpty()) {
            return stringList
        }
        if (!s.contains(",")) {
            stringList.add(s)
        } else {
            val stringArr = s.split(",")
            for (id in stringArr) {
                stringList.add(id)
            }
        }
        return stringList
    }

    /**
     * Reads back the category names stored by the last successful fetch, in server order.
     */
    fun getCategoryList(): MutableList<String> {
        val categoryList =
            PreferenceStore.getInstance().getString("sys.brush.category.string", "")
        return parseStringList(categoryList)
    }

    /**
     * Maps each given category to the ids stored under its "key_" entry. A category with nothing
     * stored maps to an empty list.
     */
    fun getResourceIdsByCategory(categoryList: MutableList<String>): HashMap<String, MutableList<Long>> {
        val resultHashMap = HashMap<String, MutableList<Long>>()
        for (category in categoryList) {
            val resourceString =
                PreferenceStore.getInstance().getString("key_$category", "")
            val resourceIdList = parseIdList(resourceString)
            resultHashMap[category] = resourceIdList
        }
        return resultHashMap
    }

    /**
     * Deletes the unzip folder of each resource dropped by the latest merge.
     */
    @Synchronized
    fun onDestroy() {
        for (item in staleList) {
            BrushFileUtils.deleteDir(File(item.unzipUrl))
        }
    }


    /**
     * Each download reports through one of these two methods, except when the null-path case
     * throws.
     */
    interface BrushDownloadCallback {
        fun onDownloadSuccess(id: Long, path: String)

        fun onDownloadFailed(id: Long)
    }

    /**
     * Receives results from requestBrushData on the fetch thread.
     */
    interface BrushDataCallback {

        /**
         * Called only for ret "0" with a non-empty resource list, and always before
         * onFetchComplete.
         */
        fun onDataReady(
            brushes: List<BrushRespData.BrushResource>,
            palette: MutableList<String>
        )

        /**
         * Called once per completed request, whatever the result.
         */
        fun onFetchComplete()
    }
}
