/*
 * Turns stored effect levels into parameter updates for an EffectComposer, which is the only
 * rendering target it drives. setEffectServer has to come first, because every forwarding call
 * goes through a nullable server and is silently dropped until one is set. applyEffect loads an
 * effect through updateFilter, passing parallel key and value arrays built by buildEffectParams,
 * while applyDetailValue pushes the current stored level for an effect that is already loaded.
 * Stored levels are divided by 100 before sending, so a stored 50 becomes 0.5f.
 */
package com.lemon.faceu.plugin.camera.basic.sub

import android.content.Context
import com.lemon.dataprovider.IEffectInfo
import com.lemon.faceu.common.beauty.EffectDefaults
import com.lemon.faceu.common.beauty.BodyShapeLevels
import com.lemon.faceu.common.beauty.BeautyLevelStore
import com.lemon.faceu.common.storage.EffectLevelStore
import com.lemon.faceu.plugin.camera.framerate.CameraStats
import com.lemon.faceu.plugin.effect.composer.EffectComposer
import com.lemon.faceu.plugin.file.CommonEffectUtil
import com.lemon.faceu.sdk.utils.FuLog
import com.ss.android.vesdk.VERecorder

class EffectHelper {

    interface ResultCallback {
        fun onResult(value: String)
    }

    /**
     * Null until setEffectServer is called; each use goes through ?. so updates made before then
     * have no effect.
     */
    private var effectServer: EffectComposer? = null

    fun initWithContext(context: Context) {

    }

    fun onViewportChanged(x: Int, y: Int, width: Int, height: Int) {
    }

    fun setEffectServer(effectServer: EffectComposer) {
        this.effectServer = effectServer
    }

    fun setEffectEnabled(enabled: Boolean) {
        effectServer?.setEnabled(enabled)
    }

    /**
     * Builds the parallel key and value arrays that updateFilter receives, choosing a branch by
     * type code; keys[i] pairs with values[i], so every branch must keep both arrays the same
     * length and order. Returns null for type -1, or when no branch matches and CommonEffectUtil
     * has no tag for the type. Example: type 3 with detailId 7 yields keys smooth and clarify,
     * with values store["7", 3]/100 and the default clarify value/100.
     */
    private fun buildEffectParams(type: Int, detailId: Long): Pair<Array<String>, FloatArray>? {
        if (type == -1) {
            return null
        }
        // Reads two stored levels whose keys combine a prefix with the detail id, and maps them to
        // the internal makeup and filter keys.
        if (type == 15) {
            val values = floatArrayOf(EffectLevelStore.getInstance()["Sytle_Makeup$detailId", type] / 100.0f, EffectLevelStore.getInstance()["Sytle_Filter$detailId", type] / 100.0f)
            val keys = arrayOf("Internal_Makeup", "Internal_Filter")
            return Pair(keys, values)
        }
        // The beauty key and value helpers list their entries in the same order, so the arrays
        // line up index by index.
        if (type == 4) {
            val keys = getBeautyKeys()
            val values = getBeautyValues(detailId)
            return Pair(keys, values)
        }
        if (type == 3) {
            val keys = getSmoothKeys()
            val values = getSmoothValues(detailId)
            return Pair(keys, values)
        }
        // Type 21 values do not depend on detailId, so every style detail sends the same stored
        // values.
        if (type == 21) {
            val keys = getStyleKeys()
            val values = getStyleValues()
            return Pair(keys, values)
        }
        if (type == 20) {
            val keys = getFaceShapeKeys()
            val values = getFaceShapeValues(detailId)
            return Pair(keys, values)
        }
        // Type 1 always sends a single zero for the analyze-state key.
        if (type == 1) {
            val keys = arrayOf("Beauty_Analyze_State")
            return Pair(keys, floatArrayOf(0f))
        }
        // Fallback for any other type: one key from the type's tag and one value from the level
        // stored under the detail id. An empty tag means no parameters, and null is returned.
        val currValue = EffectLevelStore.getInstance()["$detailId", type]
        val mappedType = CommonEffectUtil.getTagByType(type)
        if (!mappedType.isEmpty()) {
            val keys = arrayOf(mappedType)
            val values = floatArrayOf(currValue / 100.0f)
            return Pair(keys, values)
        }
        return null
    }

    /**
     * The order must match getBeautyValues exactly, because the two arrays are paired by index;
     * the last four ids are out of numeric order, and the values follow the same order.
     */
    private fun getBeautyKeys(): Array<String> {
        return arrayOf(
                CommonEffectUtil.getTagById(90001),
                CommonEffectUtil.getTagById(90002),
                CommonEffectUtil.getTagById(90003),
                CommonEffectUtil.getTagById(90004),
                CommonEffectUtil.getTagById(90005),
                CommonEffectUtil.getTagById(90006),
                CommonEffectUtil.getTagById(90007),
                CommonEffectUtil.getTagById(90008),
                CommonEffectUtil.getTagById(90009),
                CommonEffectUtil.getTagById(90010),
                CommonEffectUtil.getTagById(90011),
                CommonEffectUtil.getTagById(90012),
                CommonEffectUtil.getTagById(90013),
                CommonEffectUtil.getTagById(90014),
                CommonEffectUtil.getTagById(90022),
                CommonEffectUtil.getTagById(90024),
                CommonEffectUtil.getTagById(90025),
                CommonEffectUtil.getTagById(90023))
    }

    /**
     * Reads the per-detail beauty parameters once and scales each one by 1/100, in the same order
     * as getBeautyKeys.
     */
    private fun getBeautyValues(detailId: Long): FloatArray {
        val values = BeautyLevelStore.getBeautyParams(detailId)
        return floatArrayOf(
                values.value90001 / 100.0f,
                values.value90002 / 100.0f,
                values.value90003 / 100.0f,
                values.value90004 / 100.0f,
                values.value90005 / 100.0f,
                values.value90006 / 100.0f,
                values.value90007 / 100.0f,
                values.value90008 / 100.0f,
                values.value90009 / 100.0f,
                values.value90010 / 100.0f,
                values.value90011 / 100.0f,
                values.value90012 / 100.0f,
                values.value90013 / 100.0f,
                values.value90014 / 100.0f,
                values.value90022 / 100.0f,
                values.value90024 / 100.0f,
                values.value90025 / 100.0f,
                values.value90023 / 100.0f
        )

    }

    /**
     * Order pairs index by index with getFaceShapeValues.
     */
    private fun getFaceShapeKeys(): Array<String> {
        return arrayOf(
                CommonEffectUtil.getTagById(90015),
                CommonEffectUtil.getTagById(90016),
                CommonEffectUtil.getTagById(90017),
                CommonEffectUtil.getTagById(900018))
    }

    private fun getFaceShapeValues(detailId: Long): FloatArray {
        val values = BeautyLevelStore.getBeautyParams(detailId)
        return floatArrayOf(
                values.value90015 / 100f,
                values.value90016 / 100f,
                values.value90017 / 100f,
                values.value90018 / 100f
        )

    }

    /**
     * Starts with the 90034 entry and then 90026 to 90033; getStyleValues must keep this order.
     */
    private fun getStyleKeys(): Array<String> {
        return arrayOf(
                CommonEffectUtil.getTagById(90034),
                CommonEffectUtil.getTagById(90026),
                CommonEffectUtil.getTagById(90027),
                CommonEffectUtil.getTagById(90028),
                CommonEffectUtil.getTagById(90029),
                CommonEffectUtil.getTagById(90030),
                CommonEffectUtil.getTagById(90031),
                CommonEffectUtil.getTagById(90032),
                CommonEffectUtil.getTagById(90033))
    }

    /**
     * Style values come from BodyShapeLevels and do not depend on any detail id.
     */
    private fun getStyleValues(): FloatArray {
        return floatArrayOf(
                BodyShapeLevels.getStyleValue90034() / 100f,
                BodyShapeLevels.getStyleValue90026() / 100f,
                BodyShapeLevels.getStyleValue90027() / 100f,
                BodyShapeLevels.getStyleValue90028() / 100f,
                BodyShapeLevels.getStyleValue90029() / 100f,
                BodyShapeLevels.getStyleValue90030() / 100f,
                BodyShapeLevels.getStyleValue90031() / 100f,
                BodyShapeLevels.getStyleValue90032() / 100f,
                BodyShapeLevels.getStyleValue90033() / 100f
        )

    }

    /**
     * Fixed keys that pair with getSmoothValues: smooth first, then clarify.
     */
    private fun getSmoothKeys(): Array<String> {
        return arrayOf("smooth",
                "clarify")

    }

    /**
     * smooth comes from the level stored for this detail under type 3; clarify uses the shared
     * default and ignores detailId.
     */
    private fun getSmoothValues(detailId: Long): FloatArray {
        return floatArrayOf(
                EffectLevelStore.getInstance()["$detailId", 3] / 100f,
                EffectDefaults.getClarifyValue() / 100f
        )
    }

    /**
     * Pushes one detail's stored level to the composer without reloading the effect, unlike
     * applyEffect. Type -1 is logged as an error and ignored; type 1002 is ignored silently.
     */
    fun applyDetailValue(type: Int, detailId: Long) {
        if (type == -1) {
            FuLog.e(TAG, "EffectInfo can't obtainDetailId!!")
            return
        }
        // Detail 90036 under type 0 goes to updateTimeParam with the default clarify value instead
        // of a stored level.
        if (type == 0 && detailId == 90036L) {
            effectServer?.updateTimeParam(detailId, EffectDefaults.getClarifyValue() / 100.0f)
            return
        }
        // Uses the same two stored levels as the type 15 branch of buildEffectParams, but sends
        // them as a list of name/value pairs.
        if (type == 15) {
            val params = ArrayList<Pair<String, Float>>()
            var value = EffectLevelStore.getInstance()["Sytle_Makeup$detailId", type]
            params.add(Pair("Internal_Makeup", value/100.0f))
            value = EffectLevelStore.getInstance()["Sytle_Filter$detailId", type]
            params.add(Pair("Internal_Filter", value/100.0f))
            effectServer?.updateParamList(params)
        } else if (type == 4) {
            // Type 4 refreshes every beauty and face-shape parameter, not only the one that
            // detailId names.
            applyBeautyValues(detailId)
        } else if (type == 1002) {
            return
        } else {
            // Example: a stored level of 80 for detail 5 sends updateParam(type, 0.8f).
            var value = EffectLevelStore.getInstance()["$detailId", type]
            effectServer?.updateParam(type, value / 100.0f)
        }
    }

    /**
     * Reads BeautyLevelStore once for the detail, then sends each beauty and face-shape value as a
     * separate update keyed by its parameter id.
     */
    private fun applyBeautyValues(detailId: Long) {
        val values = BeautyLevelStore.getBeautyParams(detailId)
        effectServer?.updateGestureParam(90001, values.value90001 / 100.0f)
        effectServer?.updateGestureParam(90002, values.value90002 / 100.0f)
        effectServer?.updateGestureParam(90003, values.value90003 / 100.0f)
        effectServer?.updateGestureParam(90004, values.value90004 / 100.0f)
        effectServer?.updateGestureParam(90005, values.value90005 / 100.0f)
        effectServer?.updateGestureParam(90006, values.value90006 / 100.0f)
        effectServer?.updateGestureParam(90007, values.value90007 / 100.0f)
        effectServer?.updateGestureParam(90008, values.value90008 / 100.0f)
        effectServer?.updateGestureParam(90009, values.value90009 / 100.0f)
        effectServer?.updateGestureParam(90010, values.value90010 / 100.0f)
        effectServer?.updateGestureParam(90011, values.value90011 / 100.0f)
        effectServer?.updateGestureParam(90012, values.value90012 / 100.0f)
        effectServer?.updateGestureParam(90013, values.value90013 / 100.0f)
        effectServer?.updateGestureParam(90014, values.value90014 / 100.0f)
        effectServer?.updateGestureParam(90022, values.value90022 / 100.0f)
        effectServer?.updateGestureParam(90024, values.value90024 / 100.0f)
        effectServer?.updateGestureParam(90025, values.value90025 / 100.0f)
        effectServer?.updateGestureParam(90023, values.value90023 / 100.0f)
        effectServer?.updateGestureParam(90015, values.value90015 / 100.0f)
        effectServer?.updateGestureParam(90016, values.value90016 / 100.0f)
        effectServer?.updateGestureParam(90017, values.value90017 / 100.0f)
        effectServer?.updateGestureParam(900018, values.value90018 / 100.0f)
    }

    /**
     * Sends one parameter immediately, scaled by 1/100, without reading or writing the stores; for
     * example, a value of 30 becomes 0.3f.
     */
    fun setDetailValue(detailId: Long, value: Int) {
        effectServer?.updateGestureParam(detailId, value / 100.0f)
    }

    /**
     * Loads the effect through updateFilter together with its initial parameters. When
     * buildEffectParams returns null, both arrays are passed as null. Stats are still recorded
     * even when no server is set.
     */
    fun applyEffect(info: IEffectInfo) {
        FuLog.i(TAG, "apply effect, id:${info.resourceId}, tyep:${info.detailType}, name:${info.displayName}")
        val params = buildEffectParams(info.detailType, info.resourceId)
        effectServer?.updateFilter(info.detailType, info.unzipUrl, params?.first, params?.second)
        // A zero resource id is not counted in CameraStats, but the filter is still updated above.
        if (info.resourceId != 0L) {
            CameraStats.getInstance().onEffectApplied(info.detailType, info.resourceId)
        }
    }

    /**
     * Selects an effect type with an empty path and no parameters.
     */
    fun applyEffectType(type: Int) {
        effectServer?.updateFilter(type, "", null, null)
    }

    fun onTouch(x: Float, y: Float) {
        effectServer?.processTouchEvent(x, y)
    }

    fun setPreviewEnabled(enabled: Boolean) {
        effectServer?.setComposerEnabled(enabled)
    }

    fun setIntensity(enabled: Boolean, value: Float) {
        effectServer?.enableBeautifyEffect(enabled, value)
    }

    fun setStrength(value: Float) {
        effectServer?.setBlurIntensity(value)
    }

    /**
     * Gets the text length in two round trips. requestTextLimit leads to onLimitCountResult, which
     * stores the count and then requests the content on the same callback. onContentResult adds
     * the length of the first string and passes the sum to lengthCallback. Example: a limit result
     * of 10 and content "abc" gives 13.
     */
    fun registerTextLengthCallback(lengthCallback: (Int) -> Unit) {
        val callback = object : VERecorder.OnARTextCallback {

            // Holds the limit result between the two callbacks; each registration creates its own
            // counter.
            var count = 0

            override fun onLimitCountResult(result: Int) {
                FuLog.d("EffectHelper", "onLimitCountResult ${result}")
                count = result
                effectServer?.requestTextContent(this)
            }

            override fun onContentResult(result: Array<out String>?) {
                FuLog.d("EffectHelper", "onContentResult ${result?.firstOrNull()?.length ?: 0}")
                // Only the first string is counted; a null or empty array adds 0.
                count += result?.firstOrNull()?.length ?: 0
                lengthCallback.invoke(count)
            }
        }
        effectServer?.requestTextLimit(callback)
    }

}
