/*
 * Maps one track segment to and from JSON through Gson. The constructor properties hold the main
 * keys, such as ids, time ranges, clip settings, audio values and material references. The body
 * holds several values (beauty and reshape material ids, enable, category text, audio task id),
 * each kept in a private primary field plus alternative fields under short JSON keys. The getters
 * resolve each value by taking the first non-blank field, and the setters write only the primary
 * field. equals and hashCode compare these resolved values rather than the raw fields, so two
 * segments that store a value in different fields can still be equal. clone copies the constructor
 * properties with copy() and then copies the body fields one by one.
 */
package com.ixdenor.drafeupgrade.material

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixdenor.drafeupgrade.material.model.ClipInfo
import com.ixdenor.drafeupgrade.material.model.ClipPoint
import com.ixdenor.drafeupgrade.material.model.ClipCrop
import com.ixdenor.drafeupgrade.material.model.MajorInfo
import com.ixdenor.drafeupgrade.material.model.Position
import com.ixdenor.drafeupgrade.material.model.TimeRange

data class SegmentDescription(@SerializedName("id") var id:String = "",
                              @SerializedName("mid")  var materialId:String = "",
                              @SerializedName("ref_track") var trackId:String = "",
                              @Expose(serialize = false, deserialize = false) var veTrackIndex:Int = -1,
                              @Expose(serialize = false, deserialize = false) var veFilterIndex:Int = -1,
                              @Expose(serialize = false, deserialize = false) var veFadeIndex:Int = -1,
                              @SerializedName("type")  var type:String = "",
                              @SerializedName("meta_type")  var metaType: String = "",
                              @SerializedName("source_timerange") val sourceTimeRange: TimeRange = TimeRange(0,0),
                              @SerializedName("target_timerange") val targetTimeRange: TimeRange = TimeRange(0,0),
                              @SerializedName("clip") var clipInfo: ClipInfo = ClipInfo(ClipPoint(1F,1F), Position(0F,0F), ClipCrop(),0,
                                      com.ixdenor.drafeupgrade.material.model.ClipFlags(false,false)),
                              @SerializedName("speed") var speed:Double = 1.0,
                              @SerializedName("mirror") var mirror:Boolean = false,
                              @SerializedName("reverse") var reverse:Boolean = false,
                              @SerializedName("canvas_mid") var canvasMaterialId:String? = null,
                              @SerializedName("transition_mid") var transitionMaterialId:String? = null,
                              @SerializedName("filter_mid") var filterMaterialId:String? = null,
                              @SerializedName("path") var path:String = "",
                              @SerializedName("source_duration") var sourceDuration:Long = 0,
                              @SerializedName("volume") var volume:Float = 1F,
                              @SerializedName("wave_point") var wavePoint:FloatArray? = null,
                              @SerializedName("last_not_zero_volume") var lastNotZeroVolume:Float = 1F,
                              @SerializedName("is_all_mute") var isAllMute:Boolean = false,
                              @SerializedName("audio_effect_mid") var audioEffectMaterialId:String? = null,
                              @SerializedName("image") var image:String? = null,
                              @SerializedName("placeholder") var placeholder:String? = null,
                              @SerializedName("text") var text:String = "",
                              @SerializedName("real_duration")var realDuration:Long = 0,
                              @SerializedName("major_video_info")var majorInfo:MajorInfo? = null,
                              @SerializedName("beats_mid")var beatMaterialId:String? = null
) {
    // Private, so outside code reads it only through getBeautyMaterialId, which also checks the
    // two alternative fields below.
    @SerializedName("beautyMaterialId")
    private var beautyMaterialId: String? = null
    @SerializedName("y")
    var beautyMaterialId_112: String? = null
    // Checked before beautyMaterialId_112 when the primary value is blank.
    @SerializedName("B")
    var beautyMaterialId_131: String? = null
    @SerializedName("reshapeMaterialId")
    private var reshapeMaterialId: String? = null
    @SerializedName("z")
    var reshapeMaterialId_112: String? = null
    @SerializedName("C")
    var reshapeMaterialId_131: String? = null
    @SerializedName("enable")
    private var enable: Boolean = false
    // Has no @SerializedName, so Gson uses the field name itself as the JSON key; categoryText_112
    // works the same way.
    var enable_112: Boolean = false
    @SerializedName("E")
    var enable_131: Boolean = false
    @SerializedName("categoryText")
    private var categoryText: String = ""
    @SerializedName("F")
    var categoryText_131: String = ""
    var categoryText_112: String = ""
    @SerializedName("audioTaskId")
    private var audioTaskId: String = ""
    @SerializedName("I")
    var audioTaskId_131: String = ""


    // Falls back to the alternative fields when the primary value is blank
    fun getBeautyMaterialId(): String? {
        // Example: a primary value of " " (blank) and a beautyMaterialId_131 of "abc" returns
        // "abc". If all three are null or blank the result is "", so this getter never returns
        // null despite its String? type.
        if(!beautyMaterialId.isNullOrBlank())
            return beautyMaterialId
        else if (!beautyMaterialId_131.isNullOrBlank())
            return beautyMaterialId_131
        else if(!beautyMaterialId_112.isNullOrBlank())
            return beautyMaterialId_112
        return ""
    }

    fun setBeautyMaterialId(beautyMaterialId: String?) {
        // The primary field wins in the getter, so a non-blank value set here hides both
        // alternatives. Setting null or blank lets them show through again.
        this.beautyMaterialId = beautyMaterialId
    }

    fun getReshapeMaterialId(): String? {
        // Uses the same order as the beauty id (primary, then _131, then _112), and returns ""
        // when all are blank.
        if(!reshapeMaterialId.isNullOrBlank())
            return reshapeMaterialId
        else if (!reshapeMaterialId_131.isNullOrBlank())
            return reshapeMaterialId_131
        else if(!reshapeMaterialId_112.isNullOrBlank())
            return reshapeMaterialId_112
        return ""
    }

    fun setReshapeMaterialId(reshapeMaterialId: String?) {
        this.reshapeMaterialId = reshapeMaterialId
    }

    fun setEnable(enable: Boolean) {
        // Setting false does not make getEnable return false if enable_131 or enable_112 is still
        // true.
        this.enable = enable
    }

    fun getEnable(): Boolean {
        // Unlike the string getters, this uses no priority order: any one true flag makes the
        // result true.
        return this.enable or this.enable_131 or this.enable_112
    }

    fun getCategoryText(): String {
        // Uses the same fallback order as the material ids. For example, a blank primary value
        // with categoryText_131 "x" yields "x".
        if(!categoryText.isNullOrBlank())
            return categoryText
        else if(!categoryText_131.isNullOrBlank())
            return categoryText_131
        else if(!categoryText_112.isNullOrBlank())
            return categoryText_112
        return ""
    }

    fun setCategoryText(categoryText: String) {
        this.categoryText = categoryText
    }

    fun getAudioTaskId(): String {
        // Only one alternative field exists here, so a blank primary value and a blank
        // audioTaskId_131 yield "".
        if(!audioTaskId.isNullOrBlank())
            return audioTaskId
        else if(!audioTaskId_131.isNullOrBlank())
            return audioTaskId_131
        return ""
    }

    fun setAudioTaskId(audioTaskId: String) {
        this.audioTaskId = audioTaskId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance is never equal to a
        // SegmentDescription.
        if (javaClass != other?.javaClass) return false
        
        other as SegmentDescription
        
        if (id != other.id) return false
        if (materialId != other.materialId) return false
        if (trackId != other.trackId) return false
        if (veTrackIndex != other.veTrackIndex) return false
        if (veFilterIndex != other.veFilterIndex) return false
        if (veFadeIndex != other.veFadeIndex) return false
        if (type != other.type) return false
        if (metaType != other.metaType) return false
        if (sourceTimeRange != other.sourceTimeRange) return false
        if (targetTimeRange != other.targetTimeRange) return false
        if (clipInfo != other.clipInfo) return false
        if (speed != other.speed) return false
        if (mirror != other.mirror) return false
        if (reverse != other.reverse) return false
        if (canvasMaterialId != other.canvasMaterialId) return false
        if (transitionMaterialId != other.transitionMaterialId) return false
        if (filterMaterialId != other.filterMaterialId) return false
        if (path != other.path) return false
        if (sourceDuration != other.sourceDuration) return false
        if (volume != other.volume) return false
        // Arrays compare by identity by default, so wavePoint is compared by contents. Two null
        // arrays count as equal, and one null array against one non-null array does not.
        if (wavePoint != null) {
            if (other.wavePoint == null) return false
            if (!wavePoint!!.contentEquals(other.wavePoint!!)) return false
        }
        else if (other.wavePoint != null) return false
        if (audioEffectMaterialId != other.audioEffectMaterialId) return false
        if (image != other.image) return false
        if (placeholder != other.placeholder) return false
        if (text != other.text) return false
        // These compare the values resolved by the getters, not the raw fields. A segment holding
        // "a" in beautyMaterialId_112 equals one holding "a" in the primary field when everything
        // else matches.
        if (getBeautyMaterialId() != other.getBeautyMaterialId()) return false
        if (getReshapeMaterialId() != other.getReshapeMaterialId()) return false
        if (realDuration != other.realDuration) return false
        if (getEnable() != other.getEnable()) return false
        if (getCategoryText() != other.getCategoryText()) return false
        if (majorInfo != other.majorInfo) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Folds in the same fields that equals checks, using the same getters and contentHashCode
        // for wavePoint, so equal segments get equal hashes. Each step multiplies the running
        // value by 31 before adding, so the order of fields changes the result.
        var result = id.hashCode()
        result = 31 * result + materialId.hashCode()
        result = 31 * result + trackId.hashCode()
        // Int fields are added directly as their own hash.
        result = 31 * result + veTrackIndex
        result = 31 * result + veFilterIndex
        result = 31 * result + veFadeIndex
        result = 31 * result + type.hashCode()
        result = 31 * result + metaType.hashCode()
        result = 31 * result + sourceTimeRange.hashCode()
        result = 31 * result + targetTimeRange.hashCode()
        result = 31 * result + clipInfo.hashCode()
        result = 31 * result + speed.hashCode()
        result = 31 * result + mirror.hashCode()
        result = 31 * result + reverse.hashCode()
        // A null field contributes 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (canvasMaterialId?.hashCode() ?: 0)
        result = 31 * result + (transitionMaterialId?.hashCode() ?: 0)
        result = 31 * result + (filterMaterialId?.hashCode() ?: 0)
        result = 31 * result + path.hashCode()
        result = 31 * result + sourceDuration.hashCode()
        result = 31 * result + volume.hashCode()
        // contentHashCode pairs with contentEquals in equals; the array's identity hash would give
        // different values for arrays with equal contents.
        result = 31 * result + (wavePoint?.contentHashCode() ?: 0)
        result = 31 * result + (audioEffectMaterialId?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (placeholder?.hashCode() ?: 0)
        result = 31 * result + text.hashCode()
        // The getter never returns null, so the 0 fallback is not reached here. The call still
        // hashes the resolved value rather than the raw primary field.
        result = 31 * result + (getBeautyMaterialId()?.hashCode() ?: 0)
        result = 31 * result + (getReshapeMaterialId()?.hashCode() ?: 0)
        result = 31 * result + realDuration.hashCode()
        result = 31 * result + getEnable().hashCode()
        result = 31 * result + getCategoryText().hashCode()
        result = 31 * result + (majorInfo?.hashCode() ?: 0)
        return result
    }

    // Only constructor properties pass through copy(), so the fields declared in the body are
    // copied over afterwards. Time ranges, clip info and major info are copied so edits to
    // the clone's nested objects leave this segment alone. wavePoint is still the same array in
    // both.
    fun clone(newId: String): SegmentDescription {
        // The new id replaces the old one. Every other constructor property, including
        // vetrackIndex-style indexes and material ids, keeps this segment's value.
        return this.copy(
            id = newId,
            sourceTimeRange = this.sourceTimeRange.copy(),
            targetTimeRange = this.targetTimeRange.copy(),
            clipInfo = this.clipInfo.deepCopy(),
            majorInfo = this.majorInfo?.copy()
        ).also {
            // The private fields of the copy can be assigned directly because the code runs inside
            // the same class.
            it.beautyMaterialId = beautyMaterialId
            it.beautyMaterialId_112 = beautyMaterialId_112
            it.beautyMaterialId_131 = beautyMaterialId_131
            it.reshapeMaterialId = reshapeMaterialId
            it.reshapeMaterialId_112 = reshapeMaterialId_112
            it.reshapeMaterialId_131 = reshapeMaterialId_131
            // Copying all three flags keeps getEnable on the clone equal to getEnable on this
            // segment.
            it.enable = enable
            it.enable_112 = enable_112
            it.enable_131 = enable_131
            it.categoryText = categoryText
            it.categoryText_131 = categoryText_131
            it.categoryText_112 = categoryText_112
            // The audio task id fields are copied as well, so getAudioTaskId returns the same
            // value on the clone.
            it.audioTaskId = audioTaskId
            it.audioTaskId_131 = audioTaskId_131
        }
    }
}
