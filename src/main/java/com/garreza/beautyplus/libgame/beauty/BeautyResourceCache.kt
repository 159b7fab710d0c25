/*
 * Keeps the current list of beauty resources in a LiveData and also stores it as JSON in the
 * preference store. It finds a resource type's unzip folder by matching each resource's extra
 * resourceType, and treats a type as downloaded when that folder holds config.json.
 */
package com.garreza.beautyplus.libgame.beauty

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.model.BeautyResource
import com.garreza.beautyplus.libgame.model.BeautyResourceType
import com.garreza.beautyplus.libgame.util.fileExisted
import java.io.File

object BeautyResourceCache {

    private const val CACHE_KEY = "diamond_beauty_cache"

    @SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
    private val resourceList: MutableLiveData<List<BeautyResource>> =
        MutableLiveData<List<BeautyResource>>()

    /**
     * Returns the same MutableLiveData instance, so callers can observe it or also set it.
     */
    fun getResourceList(): MutableLiveData<List<BeautyResource>> {
        return resourceList
    }

    fun updateResources(data: List<BeautyResource>) {
        // LiveData's value setter must be called on the main thread.
        resourceList.value = data
        GameSdkManager.instance.preferenceStore
            .putString(CACHE_KEY, GameSdkManager.instance.gson.toJson(data))
    }

    fun isResourceDownloaded(resType: BeautyResourceType): Boolean {
        val path = getResourcePath(resType)
        return "$path${File.separator}config.json".fileExisted()
    }

    fun getResourcePath(resType: BeautyResourceType): String {
        val resourceList = resourceList.value
        // With no list loaded yet, there is no path, so an empty string is returned.
        if (resourceList.isNullOrEmpty()) {
            return ""
        }
        val resource =
            resourceList.find { resource -> resource.getBeautyExtra()?.resourceType == resType.type }
        return resource?.unzipPath ?: ""
    }
}
