/*
 * Holds the beat markers of one material: beats placed by the user plus AI-detected beat lists
 * keyed by a type/gear pair, with Gson field names. The beats property merges these into a
 * BeatList through computeBeats and caches the result. Callers must call computeBeats again after
 * changing type, gear, userBeats, enableAiBeats or aiBeats.
 */
package com.ixdenor.drafeupgrade.material

import android.util.SparseArray
import com.google.gson.annotations.SerializedName
import com.ixdenor.drafeupgrade.BeatList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * 节拍
 */
data class MaterialBeats(
    @SerializedName("mid")
    val materialId: String,

    @SerializedName("type")
    var type: Int = 0,

    @SerializedName("gear")
    var gear: Int = 0,

    @SerializedName("user_beats")
    val userBeats: CopyOnWriteArrayList<Long> = CopyOnWriteArrayList(),

    @SerializedName("enable_ai_beats")
    var enableAiBeats: Boolean = false,

    @SerializedName("ai_beats")
    val aiBeats: SparseArray<List<Long>> = SparseArray()
) : Material() {

    companion object {
        // Key under which the AI beats of a type/gear pair are stored
        fun packKey(type: Int, gear: Int): Int {
            // The key is the bitwise OR of the two values; for example, type 4 and gear 1 give key
            // 5.
            return type or gear
        }
    }

    /**
     * This cache is not serialized. A data-class copy also starts with it null, because it is
     * declared outside the constructor.
     */
    @Transient
    private var _beats: BeatList<Long>? = null

    override fun getId2(): String {
        return materialId
    }

    val beats: BeatList<Long>?
        get() {
            if (_beats == null)
                computeBeats()

            return _beats
        }

    private fun findAiBeats(type: Int, gear: Int): List<Long>? {
        return aiBeats[packKey(type, gear)]
    }

    fun copyAiBeatsFrom(beats: MaterialBeats) {
        // This replaces all existing entries. The list objects are put in as they are, so both
        // instances then share them.
        aiBeats.clear()
        for (i in 0 until beats.aiBeats.size()) {
            aiBeats.put(beats.aiBeats.keyAt(i), beats.aiBeats.valueAt(i))
        }
    }

    fun computeBeats() {
        val jBeats = findAiBeats(this.type, this.gear)
        if (jBeats != null) {
            // With AI beats on, the result is the AI beats plus every user beat as its absolute
            // value, ordered by magnitude; AI [100, 300] and user [-200, 50] give [50, 100, 200,
            // 300].
            if (enableAiBeats) {
                val tempList = ArrayList(jBeats.distinct())
                val localBeats: List<Long> = userBeats
                // Negative user beats are stored negated
                tempList.addAll(localBeats.filter { it < 0 }.map { -it})
                tempList.addAll(localBeats.filter { it >= 0 })
                tempList.sortBy { abs(it) }
                _beats = BeatList.fromList(tempList)
            } else {
                // Otherwise negative user beats are dropped, so user [-200, 50, 50] gives [50].
                val localBeats: List<Long> = userBeats
                val tempList = localBeats.filter { it >= 0 }
                    .distinct().toMutableList().sorted()
                _beats = BeatList.fromList(tempList)
            }
        } else {
            val localBeats: List<Long> = userBeats
            val tempList = localBeats.filter { it >= 0 }
                .distinct().toMutableList().sorted()
            _beats = BeatList.fromList(tempList)
        }
    }



    override fun withNewId(newId: String): MaterialBeats {
        // The copy gets fresh containers, so edits to its beats leave the original's untouched.
        return copy(materialId = newId, userBeats = CopyOnWriteArrayList(userBeats), aiBeats = aiBeats.clone())
    }



}
