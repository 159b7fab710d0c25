package com.lemon.faceu.common.beauty

import android.content.Context
import android.content.SharedPreferences
import com.lemon.faceu.common.core.FuCore

/**
 * The beauty levels the camera applies for one beauty effect (effect type 4): each beauty effect
 * keeps its own state, the level of every beauty item (90001…90025) by item id; the effect's own
 * single level stands under item 90001. Levels never saved read as the item's default. Each
 * item's last saved level is also kept on its own (ValueResolver reads it). Once a smart-beauty
 * face scan is stored, its levels are the defaults of the face items they name.
 */
object BeautyLevelStore {

    private const val DEFAULT_LEVEL = 0

    /** The item under which a beauty effect keeps its own level. */
    private const val OWN_LEVEL_ITEM = 90001L

    /** The beauty tab's items, the ones a reset puts back to their defaults. */
    private val BEAUTY_ITEMS = longArrayOf(90001L, 90002L, 90003L, 90004L, 90005L, 90006L, 90007L,
            90008L, 90009L, 90010L, 90011L, 90012L, 90013L, 90014L, 90015L, 90016L, 90017L, 90018L,
            90022L, 90023L, 90024L, 90025L)

    /** Items that move a feature either way from the middle (chin, forehead, nose, mouth and eye position, eye spacing). */
    private val TWO_WAY_ITEMS = setOf(90006L, 90007L, 90008L, 90014L, 90022L, 90023L)

    private val prefs: SharedPreferences by lazy {
        FuCore.getInstance().context.getSharedPreferences("beauty_state", Context.MODE_PRIVATE)
    }

    class BeautyParams(val detailId: Long) {
        private val state = loadState(detailId)
        val value90001 = level(90001L)
        val value90002 = level(90002L)
        val value90003 = level(90003L)
        val value90004 = level(90004L)
        val value90005 = level(90005L)
        val value90006 = level(90006L)
        val value90007 = level(90007L)
        val value90008 = level(90008L)
        val value90009 = level(90009L)
        val value90010 = level(90010L)
        val value90011 = level(90011L)
        val value90012 = level(90012L)
        val value90013 = level(90013L)
        val value90014 = level(90014L)
        val value90015 = level(90015L)
        val value90016 = level(90016L)
        val value90017 = level(90017L)
        val value90018 = level(90018L)
        val value90022 = level(90022L)
        val value90023 = level(90023L)
        val value90024 = level(90024L)
        val value90025 = level(90025L)

        private fun level(itemId: Long): Int = state.getLevel(itemId)
    }

    /** One beauty effect's levels as the panel changes them; saveState/saveLevel store them. */
    class EffectState(val id: Long) {
        private val levels = HashMap<Long, Int>()

        fun getLevel(itemId: Long): Int = levels[itemId] ?: storedLevel(id, itemId) ?: getDefaultValue(id, itemId)

        fun setLevel(itemId: Long, level: Int) {
            levels[itemId] = level
        }

        fun reset() {
            for (itemId in BEAUTY_ITEMS) {
                levels[itemId] = getDefaultValue(id, itemId)
            }
        }

        internal fun changedLevels(): Map<Long, Int> = levels
    }

    /**
     * An item's level as last saved (in any beauty effect, or with saveValue); for a beauty effect,
     * its own level; [fallback] when none was saved.
     */
    class ValueResolver(private val fallback: Int) {
        fun resolve(itemId: Long): Int =
                if (prefs.contains(valueKey(itemId))) prefs.getInt(valueKey(itemId), fallback)
                else storedLevel(itemId, OWN_LEVEL_ITEM) ?: fallback
    }

    /** The smooth model a beauty effect stands at for the looks report: its own level. */
    class SmooModel(@JvmField val id: Long, @JvmField val level: Int)

    @JvmStatic
    fun getBeautyParams(detailId: Long): BeautyParams = BeautyParams(detailId)

    @JvmStatic
    fun loadState(resId: Long): EffectState = EffectState(resId)

    @JvmStatic
    fun saveState(resId: Long, state: EffectState) {
        val editor = prefs.edit()
        for ((itemId, level) in state.changedLevels()) {
            editor.putInt(levelKey(resId, itemId), level).putInt(valueKey(itemId), level)
        }
        editor.apply()
    }

    @JvmStatic
    fun saveLevel(resId: Long, itemId: Long, state: EffectState) {
        val level = state.getLevel(itemId)
        prefs.edit().putInt(levelKey(resId, itemId), level).putInt(valueKey(itemId), level).apply()
    }

    /**
     * An item's default: the level the smart-beauty face scan computed for it once a scan is
     * stored (SmartBeautyConfigHolder), else 0.
     */
    @JvmStatic
    fun getDefaultValue(resId: Long, itemId: Long): Int {
        val scan = SmartBeautyConfigHolder.getConfig() as? SmartBeautyEvent ?: return DEFAULT_LEVEL
        return when (itemId) {
            90002L -> scan.cutFaceLevel
            90003L -> scan.smallFaceLevel
            90004L -> scan.bigEyeLevel
            90005L -> scan.thinNoseLevel
            90006L -> scan.chinLevel
            90007L -> scan.forHeadLevel
            90008L -> scan.longNoseLevel
            90009L -> scan.mouthLevel
            90012L -> scan.thinCheekboneLevel
            90013L -> scan.thinMandibleLevel
            90017L -> scan.eyeBagLevel
            90018L -> scan.wrinkleLevel
            90022L -> scan.eyeDistLevel
            90023L -> scan.eyeMoveLevel
            90024L -> scan.shrunkLevel
            else -> DEFAULT_LEVEL
        }
    }

    @JvmStatic
    fun isTwoWayMode(itemId: Long): Boolean = itemId in TWO_WAY_ITEMS

    /** A beauty effect without a saved level for [itemId] takes the resolver's value for it. */
    @JvmStatic
    fun applyDefault(resId: Long, itemId: Long, resolver: ValueResolver) {
        if (storedLevel(resId, itemId) == null) {
            prefs.edit().putInt(levelKey(resId, itemId), resolver.resolve(itemId)).apply()
        }
    }

    @JvmStatic
    fun saveValue(itemId: Int, value: Int) {
        prefs.edit().putInt(valueKey(itemId.toLong()), value).apply()
    }

    @JvmStatic
    fun getSmoothModel(resId: Long): SmooModel = SmooModel(resId, loadState(resId).getLevel(OWN_LEVEL_ITEM))

    private fun storedLevel(resId: Long, itemId: Long): Int? {
        val key = levelKey(resId, itemId)
        return if (prefs.contains(key)) prefs.getInt(key, DEFAULT_LEVEL) else null
    }

    private fun levelKey(resId: Long, itemId: Long) = "${resId}_$itemId"

    private fun valueKey(itemId: Long) = "value_$itemId"
}
