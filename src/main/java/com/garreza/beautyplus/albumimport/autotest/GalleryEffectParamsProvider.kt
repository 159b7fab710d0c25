/*
 * Supplies effect parameter names and strengths for an automated gallery test, reading them from
 * the test case that TestCaseCursor currently points at. setup must run before buildEffectParams,
 * because every failure path there calls galleryFragment.onFinish on a lateinit property.
 * buildEffectParams checks that the requested type and effect id match the cursor, then picks a
 * key array and a value array by type, dividing each feature value by 100. On a mismatch or a
 * missing value it reports the error to the cursor, finishes the fragment and returns null.
 */
package com.garreza.beautyplus.albumimport.autotest

import com.garreza.beautyplus.albumimport.EffectParamsProvider
import com.garreza.beautyplus.albumimport.EffectParamsSource
import com.garreza.beautyplus.albumimport.EffectValueCache
import com.garreza.beautyplus.albumimport.GalleryFragment
import com.garreza.beautyplus.albumimport.ParamDefaults
import com.lemon.faceu.plugin.file.CommonEffectUtil
import com.lemon.faceu.sdk.utils.FuLog

class GalleryEffectParamsProvider : EffectParamsSource {
    val TAG = "TestParamsProvider"

    /**
     * Both are assigned only in setup; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentFaceAdjustItemData: EffectValueCache
    lateinit var galleryFragment: GalleryFragment

    override fun setup(
        galleryEffectStrength: ParamDefaults,
        currentFaceAdjustItemData: EffectValueCache,
        galleryFragment: GalleryFragment
    ) {
        this.currentFaceAdjustItemData = currentFaceAdjustItemData
        this.galleryFragment = galleryFragment
    }

    override fun buildEffectParams(type: Int, detailId: Long): Pair<Array<String>, FloatArray>? {
        // Either field differing from the cursor's current case counts as a failure, so parameters
        // are only built for the case under test.
        if (TestCaseCursor.getType() != type || TestCaseCursor.getEffectId() != detailId) {
            FuLog.e(TAG, "EffectInfo can't obtainDetailId!!")
            TestCaseCursor.reportError("has wrong type or effect id")
            galleryFragment.onFinish()
            return null
        }
        val tagAndValue = when (type) {

            // The values come from getDecorateValues and are paired with faceAdjustKeys by
            // position, so the two arrays must list entries in the same order.
            4 -> {
                getDecorateValues(detailId)?.also {
                    FuLog.i(TAG, "get tag and value decorate tag ${it.contentToString()}")
                }?.let {
                    faceAdjustKeys to it
                }
            }

            15 -> {
                // A result is built only when both the makeup and style base values are present;
                // for example, 80 and 50 give [0.8, 0.5].
                val idStyleType =
                    if (TestCaseCursor.getFeatureValue(EffectMapping.makeupBaseId) != null && TestCaseCursor.getFeatureValue(EffectMapping.styleBaseId) != null) {
                        arrayOf("Internal_Makeup", "Internal_Filter") to floatArrayOf(
                            TestCaseCursor.getFeatureValue(EffectMapping.makeupBaseId)!!.toFloat() / 100,
                            TestCaseCursor.getFeatureValue(EffectMapping.styleBaseId)!!.toFloat() / 100
                        ).also { typeId ->
                            FuLog.i(TAG, "get tag and value style type ${typeId.contentToString()}")
                        }
                    } else
                        null

                idStyleType
            }

            20 -> {
                // The `!!` throws if the key is absent from makeupResourceMap, before any null
                // check on the feature value runs.
                val left = TestCaseCursor.getFeatureValue(EffectMapping.makeupResourceMap[90015L]!!)
                val right = TestCaseCursor.getFeatureValue(EffectMapping.makeupResourceMap[90016L]!!)
                val top = TestCaseCursor.getFeatureValue(EffectMapping.makeupResourceMap[90017L]!!)
                val bottom = TestCaseCursor.getFeatureValue(EffectMapping.makeupResourceMap[900018L]!!)
                // Null only when all four are absent; any missing side becomes 0, so left = 30
                // with the rest unset gives [0.3, 0, 0, 0].
                if (left == null && right == null && top == null && bottom == null) {
                    null
                } else {
                    bodyKeys to floatArrayOf(
                        (left ?: 0F) / 100,
                        (right ?: 0F) / 100,
                        (top ?: 0F) / 100,
                        (bottom ?: 0F) / 100
                    ).also { typeId ->
                        FuLog.i(TAG, "get tag and value improve looks ${typeId.contentToString()}")
                    }
                }
            }

            else -> {
                val tag = CommonEffectUtil.getTagByType(type)
                // Only the first feature of the case is used, so at least one feature must exist;
                // a null value leaves the whole branch null.
                TestCaseCursor.getFeatures()[0].getValue()?.let { it / 100 }?.let { value ->
                    arrayOf(tag) to floatArrayOf(value).also { typeId ->
                        FuLog.i(TAG, "get tag and value single ${typeId.contentToString()}")
                    }
                }
            }
        }

        // Each branch signals a missing value by null, and this check turns that into a reported
        // error and a finished fragment.
        if (tagAndValue == null) {
            TestCaseCursor.reportError("found null value")
            galleryFragment.onFinish()
        }

        return tagAndValue
    }

    /**
     * Returns one strength per entry, using defaults for unset entries, or null when none are set.
     */
    private fun getDecorateValues(detailId: Long): FloatArray? {
        // -1 marks an entry the test case leaves unset; the position of each entry is also its
        // index into the default array below.
        val strength = floatArrayOf(
            TestCaseCursor.getFeatureValue(EffectMapping.filterBaseId)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90002L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90003L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90004L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90005L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90006L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90007L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90008L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90009L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90010L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90011L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90012L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90013L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90014L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90022L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90024L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90025L]!!)?.toFloat() ?: -1F,
            TestCaseCursor.getFeatureValue(EffectMapping.resourceToEffectIdMap[90023L]!!)?.toFloat()
                ?: -1F
        )

        // When no entry is set there is nothing to test, and the type 4 branch treats this null as
        // a failure.
        if (strength.all { it == -1F }) {
            return null
        }

        // Defaults are built from a fresh EffectValueCache for this detailId and read by index, so
        // this array needs at least as many entries as strength.
        val default = EffectParamsProvider.buildParams(EffectValueCache(), detailId)

        // Unset strengths (-1) take the default value, set ones are scaled from percent
        strength.indices.forEach {
            // For strength [-1, 40] and defaults [0.7, 0.2], the result is [0.7, 0.4].
            if ((strength[it] == -1F)) {
                strength[it] = default[it]
            } else {
                strength[it] = strength[it] / 100
            }
        }
        return strength
    }
}
