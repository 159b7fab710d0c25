/*
 * Holds fixed lookup tables linking resource ids, effect ids, makeup ids and feature ids, filled
 * once in the object initializer. Reverse maps are built from the forward maps, so each forward
 * map's values must be unique or earlier entries are overwritten. parseResourceId turns string ids
 * into a resource id: first through a feature or effect id lookup, then by parsing the resource
 * string directly. The isXResource checks answer membership against the forward and reverse
 * tables.
 */
package com.garreza.beautyplus.albumimport.autotest

import com.lm.components.subscribe.support.SubscribeLog

object EffectMapping {
    val DEFAULT_VALUE = 0
    /**
     * Filled only in the initializer here; keys 900 to 908 map to small type numbers.
     */
    val mainTypeMap = mutableMapOf<Int, Int>()
    val resourceToEffectIdMap = mutableMapOf<Long, Int>()
    val makeupResourceMap = mutableMapOf<Long, Int>()
    val featureToResourceMap = mutableMapOf<Int, Long>()
    val resourceToFeatureMap = mutableMapOf<Long, Int>()
    val effectIdToResourceMap = mutableMapOf<Int, Long>()
    val effectIdToMakeupMap = mutableMapOf<Int, Long>()
    /**
     * These base ids can only be changed inside this object.
     */
    var styleBaseId = 200
        private set
    var makeupBaseId = 201
        private set
    var filterBaseId = 100
        private set

    init {
        mainTypeMap[900] = 1
        mainTypeMap[901] = 2
        mainTypeMap[902] = 3
        mainTypeMap[903] = 9
        mainTypeMap[904] = 6
        mainTypeMap[905] = 8
        mainTypeMap[906] = 5
        mainTypeMap[907] = 4
        mainTypeMap[908] = 7

        // 资源id -> 特效id
        resourceToEffectIdMap[90004L] = 103
        resourceToEffectIdMap[90005L] = 104
        resourceToEffectIdMap[90003L] = 102
        resourceToEffectIdMap[90002L] = 101
        resourceToEffectIdMap[90012L] = 111
        resourceToEffectIdMap[90013L] = 112
        resourceToEffectIdMap[90006L] = 106
        resourceToEffectIdMap[90007L] = 107
        resourceToEffectIdMap[90011L] = 108
        resourceToEffectIdMap[90022L] = 98
        resourceToEffectIdMap[90008L] = 105
        resourceToEffectIdMap[90014L] = 113
        resourceToEffectIdMap[90009L] = 109
        resourceToEffectIdMap[90010L] = 110
        resourceToEffectIdMap[90024L] = 120
        resourceToEffectIdMap[90025L] = 121
        resourceToEffectIdMap[90023L] = 122
        resourceToEffectIdMap[90036L] = 161

        // makeups
        makeupResourceMap[900018L] = 114
        makeupResourceMap[90015L] = 115
        makeupResourceMap[90017L] = 116
        makeupResourceMap[90016L] = 117

        // 特征id -> 资源id
        featureToResourceMap[210] = 90034L
        featureToResourceMap[211] = 90026L
        featureToResourceMap[212] = 90027L
        featureToResourceMap[213] = 90028L
        featureToResourceMap[214] = 90029L
        featureToResourceMap[215] = 90030L
        featureToResourceMap[216] = 90031L
        featureToResourceMap[217] = 90032L
        featureToResourceMap[218] = 90033L

        // 反向映射
        for ((k, v) in resourceToEffectIdMap) {
            effectIdToResourceMap[v] = k
        }

        for ((k, v) in makeupResourceMap) {
            effectIdToMakeupMap[v] = k
        }

        for ((k, v) in featureToResourceMap) {
            resourceToFeatureMap[v] = k
        }
    }

    /**
     * Lookup order is effect ids, then makeup ids, then feature ids, so 101 gives 90002L, 114
     * gives 900018L, 210 gives 90034L, and unknown ids give null.
     */
    private fun resolveResourceId(effectId: Int): Long? {
        if (effectIdToResourceMap.containsKey(effectId))
            return effectIdToResourceMap[effectId]!!

        if (effectIdToMakeupMap.containsKey(effectId)) {
            return effectIdToMakeupMap[effectId]!!
        }

        if (featureToResourceMap.containsKey(effectId)) {
            return featureToResourceMap[effectId]
        }
        return null
    }

    /**
     * A non-empty feature string that resolves wins. Otherwise the resource string is parsed, so
     * ("90002", "101") gives 90002 and ("5", "") gives 5. Any number format error is logged and
     * null is returned, for example ("abc", "") or a non-numeric feature string.
     */
    fun parseResourceId(resourceIdStr: String, featureIdStr: String): Long? {
        try {
            var resourceId: Long? = null
            if ("" != featureIdStr) {
                val featureId = featureIdStr.toInt()
                resourceId = resolveResourceId(featureId)
                if (resourceId != null) return resourceId
            }

            resourceId = resourceIdStr.toLong()
            return resourceId
        } catch (e : Exception) {
            e.printStackTrace()
            SubscribeLog.e("EffectMappingUtils", "number format exception")
        }
        return null
    }

    /**
     * True when the id appears as a key in the effect or makeup maps, or as a value in the feature
     * map.
     */
    fun isMappedResource(resourceId: Long): Boolean {
        return isEffectResource(resourceId) || isFeatureResource(resourceId)
    }

    fun isEffectResource(resourceId: Long): Boolean {
       return resourceToEffectIdMap.containsKey(resourceId) || makeupResourceMap.containsKey(resourceId)
    }

    /**
     * Uses the reversed feature map, so the ids checked here are resource ids.
     */
    fun isFeatureResource(resourceId: Long): Boolean {
        return resourceToFeatureMap.containsKey(resourceId)
    }

}
