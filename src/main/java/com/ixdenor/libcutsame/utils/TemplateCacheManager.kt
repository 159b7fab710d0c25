/*
 * Restores cached template data from a preferences file once, when the object is first
 * initialized. The CutSameData list, zip URL and current project are read and then removed from
 * storage, so the same data is never loaded twice. The current page lives in a separate
 * preference-backed property, which is copied into cacheInfo at startup and written by the switch
 * methods. clearCache resets the in-memory info and can also reset the tracker.
 */
package com.ixdenor.libcutsame.utils

import com.ixdenor.draft.data.template.Project
import com.ixdenor.infrastructure.base.ModuleCommon
import com.ixdenor.infrastructure.serialization.JsonUtil
import com.ixdenor.libcutsame.prefs.createProperty
import com.ixdenor.libcutsame.prefs.PreferenceStore
import com.ixdenor.libvideoedit.data.CutSameData
import kotlinx.serialization.builtins.ListSerializer

object TemplateCacheManager {

    /**
     * Stays null when no list was stored or the stored list failed to parse.
     */
    var cacheInfo: TemplateCacheInfo? = null
        private set

    /**
     * Delegated to createProperty with the current-page key and PAGE_SELECT. loadCacheInfo never
     * removes this key.
     */
    private var kvCurrentPage: String by createProperty(
        ModuleCommon.application,
        TemplateCacheKeys.PREF_FILE_NAME,
        TemplateCacheKeys.KEY_CUT_CURRENT_PAGE,
        TemplateCacheKeys.PAGE_SELECT
    )

    init {
        cacheInfo = loadCacheInfo()
        if (cacheInfo == null) {
            cacheInfo = createDefaultCacheInfo()
        }
        // Overrides the PAGE_SELECT default from the constructor. This is skipped when nothing was
        // loaded.
        cacheInfo?.page = kvCurrentPage
    }

    // Reads the cached template data once, then removes it from the preferences
    private fun loadCacheInfo(): TemplateCacheInfo? {
        val prefStore = PreferenceStore(ModuleCommon.application, TemplateCacheKeys.PREF_FILE_NAME)
        val cutSameDataListJsonStr = prefStore.getString(TemplateCacheKeys.KEY_CUT_SAME_DATA_LIST, "")
        var cutSameDataList: List<CutSameData>? = null
        // A null, empty or blank string leaves the list null, so the method returns null.
        if (!cutSameDataListJsonStr.isNullOrBlank()) {
            try {
                cutSameDataList = JsonUtil.fromJson(
                    ListSerializer(CutSameData.serializer()),
                    cutSameDataListJsonStr
                )
            } catch (e: Exception) {
                // Malformed JSON is only logged. The list stays null, yet the keys are still
                // removed below.
                e.printStackTrace()
            }
        }

        // The project and zip URL are read only when the list parsed successfully.
        val loadedInfo = if (cutSameDataList != null) {
            val currentProjectJsonStr = prefStore.getString(TemplateCacheKeys.KEY_CURRENT_PROJECT, "")
            // A parse failure here is only logged and leaves the project name empty.
            val currentProjectName = if (currentProjectJsonStr.isNullOrBlank()) "" else try {
                JsonUtil.fromJson(Project.serializer(), currentProjectJsonStr).name
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            val zipUrl = prefStore.getString(TemplateCacheKeys.KEY_CUT_ZIP_URL, "")
            // A missing zip URL becomes an empty string, both here and in the returned info.
            setCurrentProject(currentProjectName, zipUrl ?: "")
            TemplateCacheInfo(cutSameDataList, zipUrl ?: "")
        } else {
            null
        }

        // Removal runs on every path, including parse failures, so a broken cache is discarded
        // instead of being read again.
        prefStore.remove(TemplateCacheKeys.KEY_CURRENT_PROJECT)
        prefStore.remove(TemplateCacheKeys.KEY_CUT_ZIP_URL)
        prefStore.remove(TemplateCacheKeys.KEY_CUT_SAME_DATA_LIST)
        return loadedInfo
    }

    private fun createDefaultCacheInfo(): TemplateCacheInfo? {
        return null
    }

    fun validateCutSameData(cutSameDatas: List<CutSameData>) {
    }

    fun setCurrentProject(projectName: String, zipUrl: String) {
    }

    fun switchToEditPage() {
        kvCurrentPage = TemplateCacheKeys.PAGE_EDIT
    }

    fun switchToSelectPage() {
        kvCurrentPage = TemplateCacheKeys.PAGE_SELECT
    }

    fun clearCache(projectName: String? = null, clearCutSameData: Boolean = true, refreshCache: Boolean = true) {
        cacheInfo = null
        // With refreshCache false, only the in-memory cacheInfo is dropped.
        if (refreshCache) {
            CutSameTracker.tracker.setCurrentId("")
            CutSameTracker.tracker.clear()
        }
    }

    private class CacheStateException(message: String?) : IllegalStateException(message)

    /**
     * Fields are mutable so that init can replace page after construction.
     */
    data class TemplateCacheInfo(
        var cutSameData: List<CutSameData>,
        var zipUrl: String,
        var page: String = TemplateCacheKeys.PAGE_SELECT
    )
}
