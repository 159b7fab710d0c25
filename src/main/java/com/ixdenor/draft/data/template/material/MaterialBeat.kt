/*
 * Describes a serializable beat material made of user-placed beat times, the sources of
 * AI-detected beats, the AI points the user removed, and a mode and gear that pick which AI set
 * applies. AI beat lists are held in aiBeatSparseArray under the key toKey(mode, gear).
 * updateAiBeats reads the list for the current mode and gear, filters out removed points, adds the
 * user beats and stores the result in mergedBeats. copyWithId and copyAiBeatsFrom move that extra
 * state between instances, because a data-class copy only carries constructor properties.
 */
package com.ixdenor.draft.data.template.material

import android.os.Bundle
import androidx.core.util.putAll
import com.ixdenor.draft.annotation.NeedHandleDraftPathField
import com.ixdenor.draft.data.extension.aiBeatSparseArray
import com.ixdenor.draft.data.state.IdList
import com.ixdenor.draft.data.extension.mergedBeats
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 节拍素材
 */
@Serializable
data class MaterialBeat(
    override val id: String = "",

    var type: String = DEFAULT_TYPE,
    // 是否启用ai节拍
    @SerialName("enable_ai_beats")
    var enableAiBeats: Boolean = false,
    // 档位
    var gear: Int = GEAR_ALL,
    // 节拍模式
    var mode: Int = MODE_BEAT0,
    // 用户自定义节拍
    @SerialName("user_beats")
    val userBeats: MutableList<Long> = mutableListOf(),
    // ai节拍信息
    @NeedHandleDraftPathField
    @SerialName("ai_beats")
    val aiBeats: AiBeats = AiBeats(),
    // 用户删除的ai点
    @SerialName("user_delete_ai_beats")
    val userDeleteAiBeat: UserDeleteAiBeat = UserDeleteAiBeat()
) : Material() {

    /**
     * ai节拍信息
     */
    @Serializable
    data class AiBeats(
        // 旋律链接
        @SerialName("melody_url")
        val melodyUrl: String? = null,
        // 本地旋律路径
        @NeedHandleDraftPathField
        @SerialName("melody_path")
        var melodyPath: String? = null,
        // 节拍链接
        @SerialName("beats_url")
        val beatsUrl: String? = null,
        // 本地节拍路径
        @NeedHandleDraftPathField
        @SerialName("beats_path")
        var beatPath: String? = null,
        // 旋律百分比
        @SerialName("melody_percents")
        val melodyPercents: FloatArray = floatArrayOf()
    ) {
        // 本地路径不参与比较
        override fun equals(other: Any?): Boolean {
            // The three compared fields are the ones hashCode uses, so equal objects hash alike.
            // The FloatArray needs contentEquals because array equals compares identity.
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AiBeats

            if (melodyUrl != other.melodyUrl) return false
            if (beatsUrl != other.beatsUrl) return false
            if (!melodyPercents.contentEquals(other.melodyPercents)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = melodyUrl?.hashCode() ?: 0
            result = 31 * result + (beatsUrl?.hashCode() ?: 0)
            result = 31 * result + melodyPercents.contentHashCode()
            return result
        }
    }

    /**
     * 用户删除的ai节拍点
     */
    @Serializable
    data class UserDeleteAiBeat(
        @SerialName("melody_0")
        var melodyO: LongArray? = null,
        @SerialName("beat_0")
        var beat0: LongArray? = null,
        @SerialName("beat_1")
        var beat1: LongArray? = null
    ) {
        /**
         * The generated copy would share the same arrays, so each array is duplicated. A null
         * array stays null.
         */
        fun deepCopy() = copy(
            melodyO = melodyO?.copyOf(),
            beat0 = beat0?.copyOf(),
            beat1 = beat1?.copyOf()
        )
    }

    /**
     * This replaces the whole sparse array rather than merging into it. mergedBeats is not
     * recomputed here; updateAiBeats does that.
     */
    fun copyAiBeatsFrom(beats: MaterialBeat) {
        aiBeatSparseArray.clear()
        aiBeatSparseArray.putAll(beats.aiBeatSparseArray)
    }

    /**
     * Lists and arrays are duplicated so that edits on the copy do not reach this instance.
     * aiBeats otherwise keeps its URLs and local paths.
     */
    override fun copyWithId(newId: String): Material {
        return this.copy(
            id = newId,
            userBeats = ArrayList(userBeats),
            aiBeats = this.aiBeats.copy(melodyPercents = this.aiBeats.melodyPercents.let { it.copyOf(it.size) }),
            userDeleteAiBeat = userDeleteAiBeat.deepCopy()
        ).also {
            // bundle, mergedBeats and aiBeatSparseArray are not constructor properties, so copy()
            // leaves them out and they are cloned onto the new instance here.
            it.bundle.putAll(this.bundle.clone() as Bundle)
            it.mergedBeats = this.mergedBeats.clone() as IdList
            it.aiBeatSparseArray = this.aiBeatSparseArray.clone()
        }
    }

    /**
     * 根据 [mode] 和 [gear] 获取ai节拍列表
     */
    private fun getAiBeatsAt(mode: Int, gear :Int) = aiBeatSparseArray.get(toKey(mode, gear))

    /**
     * 更新合并后的节拍列表, 合并规则:
     * - mode 1
     *  - 除 user_delete_ai_beats/melody_0 中的id
     * - 其他 mode
     *  - 对于gear 1, 除 user_delete_ai_beats/beat_0 中的id
     *  - 对于其他gear, 除 user_delete_ai_beats/beat_1 中的id
     * - 合并上 user_beats
     */
    fun updateAiBeats() {
        // With no AI beats stored for the current mode and gear, mergedBeats falls back to the user
        // beats, deduplicated; every path replaces mergedBeats.
        getAiBeatsAt(this.mode, this.gear)?.let {
            // With AI disabled, any stored AI beats are ignored and only the user beats are used.
            if (enableAiBeats) {
                val dest = IdList()
                dest.addAll(it.toMutableList())
                // MODE_BEAT0 (1) filters by melody_0. Any other mode filters by beat_0 when gear
                // is GEAR_1, and by beat_1 otherwise.
                if (mode == MODE_BEAT0) {
                    userDeleteAiBeat.melodyO?.forEach { id -> dest.remove(id) }
                } else if (gear == GEAR_1){
                    userDeleteAiBeat.beat0?.forEach { id -> dest.remove(id) }
                } else userDeleteAiBeat.beat1?.forEach { id -> dest.remove(id) }
                // 添加自定义节拍
                dest.addAll(userBeats)
                // Ordering is by magnitude, so [-300, 200] becomes [200, -300]. Unlike the other
                // branches, this path does not remove duplicates, so a user beat equal to an AI
                // beat appears twice.
                dest.sortWith(AbsoluteComparator())
                this.mergedBeats = dest
            } else {
                // distinct keeps the first occurrence of each value, so [5, 3, 5] gives [5, 3].
                val dest = IdList()
                dest.addAll(userBeats.distinct())
                this.mergedBeats = dest
            }
        }?: run {
            val dest = IdList()
            dest.addAll(userBeats.distinct())
            this.mergedBeats = dest
        }
    }

    /**
     * The material is valid only when its id is not blank and its type is exactly DEFAULT_TYPE.
     */
    override fun checkValid() = isValid(this)

    // userDeleteAiBeat 不参与比较
    override fun equals(other: Any?): Boolean {
        // Bundle, mergedBeats and the sparse array are also left out.
        if (this === other) return true
        // The exact class must match, so a subclass instance never compares equal.
        if (javaClass != other?.javaClass) return false

        other as MaterialBeat

        if (id != other.id) return false
        if (type != other.type) return false
        if (enableAiBeats != other.enableAiBeats) return false
        if (gear != other.gear) return false
        if (mode != other.mode) return false
        if (userBeats != other.userBeats) return false
        if (aiBeats != other.aiBeats) return false

        return true
    }

    /**
     * This uses the same seven fields as equals, so objects that compare equal produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + enableAiBeats.hashCode()
        result = 31 * result + gear
        result = 31 * result + mode
        result = 31 * result + userBeats.hashCode()
        result = 31 * result + aiBeats.hashCode()
        return result
    }

    /**
     * toKey stores mode in the bits above the low four and gear in the low four. For example, mode
     * 2 and gear 3 give 32 or 3 = 35. Keys stay distinct only while gear is between 0 and 15.
     */
    companion object {
        const val DEFAULT_TYPE = "beats"

        const val MODE_MELODY = 0
        const val MODE_BEAT0 = 1
        const val MODE_BEAT1 = 2

        const val GEAR_ALL = 0
        const val GEAR_1 = 1
        const val GEAR_2 = 2
        const val GEAR_3 = 3

        /**
         * 由 mode 和 gear 组成ai节拍稀疏数组的键
         */
        fun toKey(mode: Int, gear: Int) = (mode shl 4) or gear

        /**
         * A blank or whitespace-only id fails, and so does any type other than "beats".
         */
        fun isValid(it: MaterialBeat) = it.id.isNotBlank() && it.type == DEFAULT_TYPE
    }
}
