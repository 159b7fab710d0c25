/*
 * Drives a CameraRecorder's composer from effect updates. activePaths remembers the bundle path
 * currently applied for each effect type. applyFilter uses that memory to clear, replace or append
 * nodes, and the update methods use it to send values only to a path that is already active.
 * Values sent through putComposerParam(s) also go into the inherited cache, which setEnabled
 * replays. If composer is null, every call here quietly does nothing.
 */
package com.lemon.faceu.plugin.effect.composer

import com.lemon.faceu.plugin.camera.config.FilterConstants
import com.lemon.faceu.plugin.camera.CameraRecorder
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VETouchPointer
import java.util.concurrent.ConcurrentHashMap

class ComposerEffect(private val composer: CameraRecorder?) : BaseComposerEffect() {

    //记录每个特效当前的滤镜路径
    private val activePaths = ConcurrentHashMap<Int, String>()

    override fun applyFilter(effectType: Int, filePath: String, tags: Array<String>?, values: FloatArray?) {
        //是否为单组件多节点类的美化特效
        val isSeparate = effectUtil.isBeautyType(effectType)
        //路径是否发生变化，变化时需要替换旧节点
        var isEarlyReturnEnable = false
        //上一次的文件路径
        var lastPath = ""
        // The old entry is always removed first; it is stored again below only when the new path
        // is not empty.
        val lastPathCache = activePaths[effectType]
        if (lastPathCache != null) {
            activePaths.remove(effectType)
            // lastPath is filled only when the path really changed; otherwise it stays "".
            if (lastPathCache != filePath) {
                lastPath = lastPathCache
                isEarlyReturnEnable = true
            }
        }

        // Clearing: beauty types reset the whole tagged effect, while other types remove only the
        // node stored under lastPath.
        if (filePath.isEmpty()) {
            if (isSeparate) {
                composer?.switchEffectWithTag("", null, null)
            } else {
                composer?.removeComposerNodes(arrayOf(lastPath), 1)
            }
        } else if (filePath.isNotEmpty()) {
            activePaths[effectType] = filePath

            //是否为单组件多节点类的美化特效
            if (isSeparate) {
                //路径变化时先清空Composer节点，再setComposerNodes
                if (isEarlyReturnEnable) {
                    // The old tagged effect is reset before the new one is switched in, so its
                    // nodes do not linger.
                    composer?.switchEffectWithTag("", null, null)
                }
                composer?.switchEffectWithTag(filePath, tags, values)
                // Each tag is pushed one by one after the switch, so the new path starts with the
                // given values.
                if (tags != null && values != null && tags.size == values.size) {
                    for (i in tags.indices) {
                        composer?.updateComposerNode(filePath, tags[i], values[i])
                    }
                }
            } else {
                //多组件节点类的美化特效，使用appendComposerNodes 或替换旧节点
                composer?.setComposerMode(1, 0)

                // Face types ignore the given tags and send a single makeup tag, whose value is
                // read from the active filter path's cache.
                val nodes = if (effectUtil.isFaceEffectType(effectType)) {
                    buildComposerNodes(filePath, arrayOf(effectUtil.getMakeupTagName()), floatArrayOf(getCurrentValue()))
                } else {
                    buildComposerNodes(filePath, tags, values)
                }

                // A changed path swaps the old node for the new ones in place; an unchanged or
                // first path appends instead.
                if (isEarlyReturnEnable) {
                    //用新节点替换上一次路径的节点
                    composer?.replaceComposerNodes(arrayOf(lastPath), nodes)
                } else {
                    composer?.appendComposerNodes(nodes, nodes.size)
                }
            }
            putComposerParams(filePath, tags, values)
        }
    }

    /**
     * Does nothing if this effect type has no active path, for example after it was cleared with
     * an empty path.
     */
    override fun updateParam(effectType: Int, value: Float) {
        val tag = effectUtil.getTagByType(effectType)
        val cacheBeautifyPath = activePaths[effectType]
        if (cacheBeautifyPath != null) {
            composer?.updateComposerNode(cacheBeautifyPath, tag, value)
            putComposerParam(tag, cacheBeautifyPath, value)
        }
    }

    /**
     * Sends every pair to both the beauty path and the filter path when they are active; these
     * values are not put into composerParamMap, so setEnabled(true) will not send them again.
     */
    override fun updateParamList(pairList: List<Pair<String, Float>>) {
        val cacheBeautyPath = activePaths[effectUtil.getEffectType()]
        if (cacheBeautyPath != null) {
            pairList.forEach {
                composer?.updateComposerNode(cacheBeautyPath, it.first, it.second)
            }
        }
        val beautifyPath = activePaths[effectUtil.getFilterEffectType()]
        if (beautifyPath != null) {
            pairList.forEach {
                composer?.updateComposerNode(beautifyPath, it.first, it.second)
            }
        }
    }

    override fun updateTimeParam(time: Long, value: Float) {
        val tag = effectUtil.getSmoothTagById(time)
        // Only the path stored under effect type 3 receives these time-based values.
        val filterCache = activePaths[3]
        if (filterCache != null) {
            composer?.updateComposerNode(filterCache, tag, value)
            putComposerParam(tag, filterCache, value)
        }
    }

    override fun updateGestureParam(time: Long, value: Float) {
        val isPrimary = effectUtil.isBodyId(time)
        val isSecondary = effectUtil.isEyeDetailId(time)
        // A body id takes priority over an eye-detail id; any other id goes to the filter path.
        val cacheGesturePath = when {
            isPrimary -> activePaths[effectUtil.getBodyEffectType()]
            isSecondary -> activePaths[effectUtil.getMakeupStartType()]
            else -> activePaths[effectUtil.getFilterEffectType()]
        }
        val tag = effectUtil.getTagById(time)
        if (cacheGesturePath != null) {
            composer?.updateComposerNode(cacheGesturePath, tag, value)
            putComposerParam(tag, cacheGesturePath, value)
        }
    }

    /**
     * Enabling re-sends every cached value; disabling sends defaults for non-manual tags.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            applyAllParams()
        } else {
            applyActiveParams()
        }
    }

    /**
     * Sends every cached value again as stored, so the composer shows the last state it was given.
     */
    private fun applyAllParams() {
        composerParamMap.forEach {
            composer?.updateComposerNode(it.value.filePath, it.value.tag, it.value.value)
        }
    }

    /**
     * Tags listed by getBeautyTags are skipped and keep their current values; every other cached
     * tag is set to effectUtil's weight for that tag.
     */
    private fun applyActiveParams() {
        val manualTags = effectUtil.getBeautyTags()
        composerParamMap.forEach {
            if (!manualTags.contains(it.value.tag)) {
                composer?.updateComposerNode(it.value.filePath, it.value.tag, effectUtil.getTagWeight(it.value.tag))
            }
        }
    }

    override fun processTouchEvent(x: Float, y: Float) {
        composer?.processTouchEvent(x, y)
    }

    override fun onTouch(touchPointer: VETouchPointer, pointerCount: Int): Boolean? {
        return composer?.processTouchPointer(touchPointer, pointerCount)
    }

    override fun onScaleGesture(x1: Float, y1: Float, x2: Float, y2: Float, rotateAngle: Float) {
        composer?.processPanEvent(x1, y1, x2, y2, rotateAngle)
    }

    override fun onDragStart(x: Float, y: Float) {
        composer?.processScaleEvent(x, y)
    }

    override fun onDragEnd(x: Float, y: Float) {
        composer?.processRotationEvent(x, y)
    }

    override fun onTouchParam(type: Int, x: Float, y: Float, count: Int) {
        composer?.processTouchEventByType(type, x, y, count)
    }

    override fun setComposerEnabled(enabled: Boolean) {
        composer?.setComposerMode(if (enabled) 1 else 0, 0)
    }

    /**
     * Reads the cached makeup value using the same path-plus-tag key as putComposerParam, and
     * falls back to 0F when nothing is stored under that key.
     */
    private fun getCurrentValue(): Float {
        val path = activePaths[effectUtil.getFilterEffectType()]
        val tag = effectUtil.getMakeupTagName()
        val composerParam = composerParamMap["$path$tag"]
        return composerParam?.value ?: 0F
    }

    override fun enableBeautifyEffect(isEnableBeautifyEffect: Boolean, blurIntensity: Float) {
        // Appends a single blur node, for example "blurPath:blurIntensity:0.6" for an intensity of
        // 0.6; disabling removes that path's node.
        if (isEnableBeautifyEffect) {
            composer?.setComposerMode(1, 0)
            val nodes = buildComposerNodes(FilterConstants.getBlurFilterPath(), arrayOf("blurIntensity"), floatArrayOf(blurIntensity))
            composer?.appendComposerNodes(nodes, 1)
        } else {
            composer?.removeComposerNodes(arrayOf(FilterConstants.getBlurFilterPath()), 1)
        }
    }

    override fun setBlurIntensity(intensity: Float) {
        composer?.updateComposerNode(FilterConstants.getBlurFilterPath(), "blurIntensity", intensity)
    }

    /**
     * Called when a beauty path changes: an empty path puts the saved filter node back with
     * filterValue, and any other path removes the filter node.
     */
    override fun setPath(path: String) {
        if (path.isEmpty()) {
            if (filterPath.isNotEmpty()) {
                val param = effectUtil.getTagByType(5)
                val nodes = buildComposerNodes(filterPath, arrayOf(param), floatArrayOf(filterValue))
                composer?.appendComposerNodes(nodes, nodes.size)
            }
        } else {
            composer?.removeComposerNodes(arrayOf(filterPath), 1)
        }
    }

    /**
     * 查询文本识别的字数上限
     */
    override fun requestTextLimit(onARTextCallback: VERecorder.OnARTextCallback) {
        composer?.getTextLimitCount(onARTextCallback)
    }

    /**
     * 查询文本识别的内容
     */
    override fun requestTextContent(onARTextCallback: VERecorder.OnARTextCallback) {
        composer?.getTextParagraphContent(onARTextCallback)
    }
}
