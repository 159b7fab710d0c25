/*
 * Maps effect type codes and effect ids to tag strings and fixed numeric codes, implementing
 * EffectUtil. Two tag sets are filled at initialisation: the beauty set is handed out by
 * getBeautyTags, and the deform set gives getTagWeight its answer. The lookups getTagByType and
 * getTagById log each query and return an empty string for unknown input. getFilterConfig pairs a
 * path under the filter directory with a numeric filter type. normalizeValue converts slider
 * values to floats, scaling beauty types differently from the rest.
 */
package com.lemon.faceu.plugin.file

import android.util.Log

import com.lemon.faceu.plugin.camera.config.FilterConstants

object CommonEffectUtil : EffectUtil {

    const val TAG = "CommonEffectUtil"

    private val beautyTags = HashSet<String>()

    /**
     * Kotlin runs property initialisers and init blocks in textual order. Each init block must
     * therefore stay below the set it fills.
     */
    init {
        beautyTags.add("Internal_Filter")
        beautyTags.add("smooth")
        beautyTags.add("Internal_Makeup")

    }

    /**
     * Consulted only by getTagWeight. Its entries other than SLIM_HIP_ are the tags getTagById
     * returns for the ids isDeformId accepts.
     */
    private val deformTags = HashSet<String>()

    init {
        deformTags.add("Internal_Deform_Chin")
        deformTags.add("Internal_Deform_Forehead")
        deformTags.add("Internal_Deform_MovNose")
        deformTags.add("Internal_Deform_ZoomMouth")
        deformTags.add("Internal_Eye_Spacing")
        deformTags.add("Internal_Deform_MovMouth")
        deformTags.add("Internal_Deform_MoveEye")
        deformTags.add("Internal_Deform_ChinSharp")
        deformTags.add("SLIM_HIP_")
    }

    /**
     * Codes not listed, such as 2 and 4, fall to the empty string. Type 5 maps to Internal_Filter,
     * the same code isFilterType checks.
     */
    override fun getTagByType(type: Int): String {
        var tagName = ""
        when (type) {
            1 -> tagName = "Beauty_Analyze_State"

            3 -> tagName = "smooth"

            5 -> tagName = "Internal_Filter"

            6 -> tagName = "Internal_Makeup_Lips"

            7 -> tagName = "Internal_Makeup_Blusher"

            8 -> tagName = "Internal_Makeup_Brow"

            9 -> tagName = "Internal_Makeup_Facial"

            10 -> tagName = "Internal_Makeup_Eye"

            18 -> tagName = "whitenIntensity"

            19 -> tagName = "Internal_Makeup_Pupil"

            21 -> tagName = "All_SLIM_BODY_"

            23 -> tagName = "yaguang"

            else -> tagName = ""
        }
        Log.i(TAG, "type:$type, tag:$tagName")
        return tagName
    }

    /**
     * Ids 90018 through 90021 are absent and yield the empty string. The seven-digit 900018L is
     * the same value isEyeDetailId accepts.
     */
    override fun getTagById(id: Long): String {
        var tagName = ""
        when (id) {
            90001L -> tagName = "Internal_Deform_Face"
            90002L -> tagName = "Internal_Deform_CutFace"
            90003L -> tagName = "Internal_Deform_SmallFace"
            90004L -> tagName = "Internal_Deform_Eye"
            90005L -> tagName = "Internal_Deform_Nose"

            90006L -> tagName = "Internal_Deform_Chin"

            90007L -> tagName = "Internal_Deform_Forehead"

            90008L -> tagName = "Internal_Deform_MovNose"

            90009L -> tagName = "Internal_Deform_ZoomMouth"

            90010L -> tagName = "Internal_Deform_MouthCorner"

            90011L -> tagName = "Internal_Deform_CornerEye"

            90012L -> tagName = "Internal_Deform_Zoom_Cheekbone"

            90013L -> tagName = "Internal_Deform_Zoom_Jawbone"

            90014L -> tagName = "Internal_Deform_MovMouth"

            // These four composite '+' strings belong to exactly the ids isEyeDetailId accepts.
            90015L -> tagName = "eye_detail_faceu+eyeDetailIntensity+50001"

            90016L -> tagName = "teeth+TeethIntensity+3"

            90017L -> tagName = "eye_detail_faceu+removePouchIntensity+50001"

            900018L -> tagName = "eye_detail_faceu+removeNasolabialFoldsIntensity+50001"


            90022L -> tagName = "Internal_Eye_Spacing"

            90023L -> tagName = "Internal_Deform_MoveEye"

            90024L -> tagName = "Internal_Deform_VFace"

            90025L -> tagName = "Internal_Deform_ChinSharp"

            90026L -> tagName = "SMALL_HEAD_"
            90027L -> tagName = "STRETCH_LEG_"
            90028L -> tagName = "SLIM_LEG_"
            90029L -> tagName = "SLIM_WAIST_"
            90030L -> tagName = "SLIM_BREAST_"
            90031L -> tagName = "SLIM_HIP_"
            90032L -> tagName = "SLIM_ARM_"
            90033L -> tagName = "SLIM_SHO_"
            90034L -> tagName = "All_SLIM_BODY_"
            90035L -> tagName = "DERIVE_"

            else -> tagName = ""
        }

        Log.i(TAG, "type:$id, tag:$tagName")
        return tagName
    }

    /**
     * Values 1 to 9 give "<filter dir>/<name>" with a type code from 1001 to 1009, not in value
     * order. Example: value 4 gives "<dir>/tone" and 1008. Any other value gives ("", 0).
     */
    override fun getFilterConfig(value: Int): Pair<String, Int> {
        var filterTag = ""
        var filterType = 0

        // The directory prefix is fetched for every value, including unknown ones. For those, the
        // else branch then discards it.
        filterTag = "${FilterConstants.getFilterDir()}/"
        when (value) {
            1 -> {
                filterTag += "brightness"
                filterType = 1001
            }
            2 -> {
                filterTag += "contrast"
                filterType = 1002
            }
            3 -> {
                filterTag += "saturation"
                filterType = 1003
            }
            4 -> {
                filterTag += "tone"
                filterType = 1008
            }
            5 -> {
                filterTag += "temperature"
                filterType = 1007
            }

            6 -> {
                filterTag += "highlight"
                filterType = 1005
            }
            7 -> {
                filterTag += "fade"
                filterType = 1009
            }
            8 -> {
                filterTag += "shadow"
                filterType = 1006
            }

            9 -> {
                filterTag += "sharp"
                filterType = 1004
            }

            else -> {
                filterTag = ""
            }

        }
        return Pair(filterTag, filterType)
    }

    /**
     * Beauty types (1 to 5) map 0..100 onto -1..1 centred on 50: 75 gives (25*2)/100f = 0.5. The
     * multiply runs in Int before the float divide. Other types scale linearly: 75 gives 0.75.
     */
    override fun normalizeValue(type: Int, value: Int): Float {
        if (isBeautyType(type)) {
            return (value - 50) * 2 / 100f
        }

        return value / 100f
    }

    override fun getBeautyTags(): Set<String> {
        return beautyTags
    }

    /**
     * Tags in the deform set weigh 0.5; every other tag weighs 0.
     */
    override fun getTagWeight(tag: String): Float {
        if (deformTags.contains(tag)) {
            return 0.5f
        }
        return 0f
    }

    /**
     * The filter effect type returned here is 4, while isFilterType tests for 5, so the two codes
     * are not interchangeable.
     */
    override fun getFilterEffectType(): Int {
        return 4
    }

    override fun getMakeupStartType(): Int {
        return 20
    }

    override fun getDeformStartType(): Int {
        return 21
    }

    /**
     * The value 15 here and 2000 in getBodyEffectType are the codes that isFaceEffectType and
     * isBodyType test for.
     */
    override fun getEffectType(): Int {
        return 15
    }

    override fun getBodyEffectType(): Int {
        return 2000
    }

    override fun getMakeupTagName(): String {
        return "Internal_Makeup"
    }

    override fun isEyeDetailId(id: Long): Boolean {
        return id == 90015L || id == 90016L ||
                id == 90017L || id == 900018L
    }

    /**
     * Accepts 90026 to 90035, the ids getTagById maps to body tags.
     */
    override fun isBodyId(id: Long): Boolean {
        return id == 90026L
                || id == 90027L
                || id == 90028L
                || id == 90029L
                || id == 90030L
                || id == 90031L
                || id == 90032L
                || id == 90033L
                || id == 90034L
                || id == 90035L
    }


    /**
     * Accepts the eight ids whose getTagById tags are in the deform set. 90031 (SLIM_HIP_) is a
     * body id, not a deform id.
     */
    override fun isDeformId(id: Long): Boolean {
        return id == 90006L
                || id == 90007L
                || id == 90008L
                || id == 90009L
                || id == 90022L
                || id == 90014L
                || id == 90023L
                || id == 90025L
    }

    override fun isBodyType(type: Int): Boolean {
        return type == 2000
    }

    override fun isFaceEffectType(type: Int): Boolean {
        return type == 15
    }

    override fun isFilterType(type: Int): Boolean {
        return type == 5
    }

    override fun isBeautyType(type: Int): Boolean {
        // A new array is built on each call. Types 1 to 5 count as beauty types.
        val beautyType = arrayOf(1,2,3,5,4)
        return  beautyType.contains(type)
    }

    /**
     * Only 90036 selects "clarify"; every other id falls back to "smooth".
     */
    override fun getSmoothTagById(outTypeId: Long): String {
        if (outTypeId == 90036L) {
            return "clarify"
        }
        return "smooth"
    }
}
