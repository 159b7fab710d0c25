/*
 * Holds the state and bookkeeping shared by composer effects. updateFilter first drops null paths
 * and records the filter path. For beauty types it calls the subclass's setPath when the path
 * changes, then delegates to applyFilter, then tells the listener whether the effect was applied
 * or cleared. Every value stored through putComposerParam(s) is cached in composerParamMap so that
 * a subclass can send it again later. bindEffectUtil must run before updateFilter, because
 * effectUtil is lateinit and is read there.
 */
package com.lemon.faceu.plugin.effect.composer

import com.lemon.faceu.plugin.file.EffectUtil
import java.util.concurrent.ConcurrentHashMap

abstract class BaseComposerEffect : EffectComposer {

    lateinit var effectUtil: EffectUtil
    /**
     * The key is filePath immediately followed by tag, with no separator; the value is mutable and
     * gets updated in place.
     */
    val composerParamMap = ConcurrentHashMap<String, ComposerParam>()
    var filterListener: EffectAppliedListener? = null
    /**
     * The last beauty path seen by updateFilter, so that setPath runs only when that path changes.
     */
    var currentPath = ""
    //滤镜的路径
    var filterPath = ""
    //滤镜的值
    var filterValue = 0f

    override fun setListener(listener: EffectAppliedListener?) {
        this@BaseComposerEffect.filterListener = listener
    }

    override fun bindEffectUtil(effectUtil: EffectUtil) {
        this@BaseComposerEffect.effectUtil = effectUtil
    }

    override fun updateFilter(effectType: Int, filePath: String?, tags: Array<String>?, values: FloatArray?) {
        if (filePath == null) {
            return
        }

        //更新滤镜路径
        if (effectType == 5) {
            this@BaseComposerEffect.filterPath = filePath
        }
        //单组件多节点特效路径变化时，同步处理滤镜节点
        if (effectUtil.isBeautyType(effectType)) {
            // setPath runs before applyFilter, so the separate filter node is removed or restored
            // before the new beauty nodes are sent.
            if (currentPath != filePath) {
                setPath(filePath)
            }
            currentPath = filePath
        }

        applyFilter(effectType, filePath, tags, values)
        // An empty path means the effect was removed, so the listener gets onEffectCleared instead
        // of onEffectApplied.
        if (filePath.isEmpty()) {
            filterListener?.onEffectCleared(effectType)
        } else {
            filterListener?.onEffectApplied(effectType)
        }
    }

    /**
     * Builds one "path:tag:value" node per pair, so path "p" with tags [a, b] and values [0.5,
     * 1.0] gives ["p:a:0.5", "p:b:1.0"]; if either array is null or their sizes differ, the result
     * is just ["p"].
     */
    override fun buildComposerNodes(filePath: String, tags: Array<String>?, values: FloatArray?): Array<String> {
        if (tags != null && values != null && tags.size == values.size) {
            return Array(tags.size) {
                "$filePath:${tags[it]}:${values[it]}"
            }
        }
        return arrayOf(filePath)
    }

    /**
     * Pairs are cached only when both arrays exist and match in length; otherwise nothing is
     * stored.
     */
    fun putComposerParams(filePath: String, tags: Array<String>?, values: FloatArray?) {
        if (tags != null && values != null && tags.size == values.size) {
            for (i in tags.indices) {
                putComposerParam(tags[i], filePath, values[i])
            }
        }
    }

    fun putComposerParam(tag: String, filePath: String, value: Float) {
        val composerParam = composerParamMap["$filePath$tag"]
        if (composerParam == null) {
            composerParamMap["$filePath$tag"] = ComposerParam(tag, filePath, value)
        } else {
            composerParam.tag = tag
            composerParam.filePath = filePath
            composerParam.value = value
            composerParamMap["$filePath$tag"] = composerParam
        }
        // Caches the filter's latest intensity so that setPath can append the filter node again
        // with this value.
        if (filePath == filterPath) {
            filterValue = value
        }
    }
}
