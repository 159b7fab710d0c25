package com.lemon.faceu.plugin.editor.engine.composer

import com.garreza.beautyplus.albumimport.EffectValueCache
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.plugin.camera.basic.sub.handler.DefaultEffectHandler
import com.lemon.faceu.plugin.editor.VideoEditor
import com.lemon.faceu.plugin.file.EffectUtil
import com.ss.android.vesdk.VETouchPointer

/**
 * Stands in for the effect SDK's album-editor composer (ComposerFactory.create over the picture
 * editor): it keeps the effect file applied for each effect type and hands effects, levels and
 * touches to the editor as composer nodes and values; the picture itself is drawn by the editor.
 */
object ComposerFactory {
    @JvmStatic
    fun create(editor: VideoEditor): EditorComposer = EditorComposer(editor)
}

class EditorComposer(private val editor: VideoEditor) {
    private lateinit var effectUtil: EffectUtil
    private val handlers = ArrayList<DefaultEffectHandler>()
    /** Effect type to the effect file applied for it, with its tags and values. */
    private val paths = HashMap<Int, String>()
    private val nodeParams = HashMap<String, Pair<Array<String>?, FloatArray?>>()
    /** Item id to its level, 0..100, as last set by updateValue. */
    private val itemLevels = HashMap<Long, Int>()
    /** Edit (adjust) type to its level, 0..100. */
    val editValues = HashMap<Int, Int>()
    var isDeleteMakeup = false
        private set

    fun setConfig(effectUtil: EffectUtil) {
        this.effectUtil = effectUtil
    }

    fun setDeleteMakeup(deleteMakeup: Boolean) {
        isDeleteMakeup = deleteMakeup
    }

    fun addHandler(handler: DefaultEffectHandler) {
        handlers.add(handler)
    }

    fun getAppliedPath(effectType: Int): String? = paths[effectType]

    /** An empty path removes the type's effect; another path replaces it. */
    fun applyEffect(effectType: Int, path: String, tags: Array<String>?, values: FloatArray?) {
        paths.remove(effectType)?.let { editor.removeNodes(arrayOf(it)) }
        if (path.isEmpty()) {
            return
        }
        paths[effectType] = path
        nodeParams[path] = Pair(tags, values)
        editor.setComposerNodes(path, tags, values)
    }

    /** Applies an effect's file for its detail type; a null effect changes nothing. */
    fun applyEffect(info: IEffectInfo?) {
        val path = info?.getUnzipUrl() ?: return
        applyEffect(info.getDetailType(), path, null, null)
    }

    fun updateIntensity(effectType: Int, value: Float) {
        val path = paths[effectType] ?: return
        editor.setComposerValue(path, effectUtil.getTagByType(effectType), value)
    }

    /** Sub-effects of the skin effect (type 3), e.g. 90036 sets its "clarify" value. */
    fun updateSubEffect(id: Long, value: Float) {
        val path = paths[3] ?: return
        editor.setComposerValue(path, effectUtil.getSmoothTagById(id), value)
    }

    /** One value for each id, set on the retouch effect (type 4). */
    fun updateRetouch(ids: LongArray, values: FloatArray) {
        val path = paths[4] ?: return
        for (i in ids.indices) {
            if (i < values.size) {
                editor.setComposerValue(path, effectUtil.getTagById(ids[i]), values[i])
            }
        }
    }

    /** Tag and value pairs set on the style effect (type 15). */
    fun updateComposerParams(params: List<Pair<String, Float>>) {
        val path = paths[15] ?: return
        params.forEach { editor.setComposerValue(path, it.first, it.second) }
    }

    /** A level (0..100) of a body, eye-detail or face item, set on the effect its id belongs to. */
    fun updateValue(id: Long, level: Int) {
        val type = when {
            effectUtil.isBodyId(id) -> effectUtil.getBodyEffectType()
            effectUtil.isEyeDetailId(id) -> effectUtil.getMakeupStartType()
            else -> effectUtil.getFilterEffectType()
        }
        itemLevels[id] = level
        val path = paths[type] ?: return
        editor.setComposerValue(path, effectUtil.getTagById(id), level / 100f)
    }

    /** Sets again the level of every item set so far, read from [values]. */
    fun applyValues(values: EffectValueCache) {
        itemLevels.keys.toList().forEach { updateValue(it, values.getValue(it)) }
    }

    /** Hands every applied effect file to the editor again. */
    fun refreshEffects() {
        paths.values.forEach { path ->
            val params = nodeParams[path]
            editor.setComposerNodes(path, params?.first, params?.second)
        }
    }

    /** Hands the edit values to the editor again. */
    fun syncEffects() {
        editValues.forEach { (type, level) -> editor.setComposerValue(EDIT_NODE, type.toString(), level / 100f) }
    }

    fun refresh() {
        refreshEffects()
        syncEffects()
    }

    fun updateEditValue(editType: Int, level: Int) {
        editValues[editType] = level
        editor.setComposerValue(EDIT_NODE, editType.toString(), level / 100f)
    }

    fun processTouchEvent(x: Float, y: Float) {
        editor.processTouchEvent(x, y)
    }

    fun processTouchPointer(pointer: VETouchPointer, pointerCount: Int): Boolean? {
        return editor.onTouch(pointer, pointerCount)
    }

    /** Clears every effect and edit value, then lets the handlers apply their defaults. */
    fun reset() {
        editor.resetComposer()
        paths.clear()
        nodeParams.clear()
        itemLevels.clear()
        editValues.clear()
        handlers.forEach { it.applyDefault() }
    }

    companion object {
        const val EDIT_NODE = "image_edit"
    }
}
