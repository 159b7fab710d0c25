/*
 * Provides fixed voice-change presets as a read-only map from the six LV_CHANGE_VOICE_TYPE keys to
 * JSON object strings of audio effect parameters. Callers look a preset up by one of those keys.
 * Each preset string has the same fourteen fields in the same order and differs only in values, so
 * code that reads one preset can read all of them. The newlines and indentation inside the strings
 * are ordinary JSON whitespace.
 */
package com.ss.android.ugc.asve.audio

import android.annotation.SuppressLint

object VEVoiceEffectData {

    /**
     * The constants declared below are compile-time const values inlined here, so this forward
     * reference yields the strings and never null. mapOf keeps insertion order, so iteration
     * yields boy, girl, loli, uncle, monster, none. All six keys are distinct, so no entry
     * replaces another.
     */
    private val audioEffectMap: Map<String, String> =
        mapOf(
            Pair(LV_CHANGE_VOICE_TYPE.BOY, MALE),
            Pair(LV_CHANGE_VOICE_TYPE.GIRL, FEMALE),
            Pair(LV_CHANGE_VOICE_TYPE.LOLI, LOLI),
            Pair(LV_CHANGE_VOICE_TYPE.UNCLE, UNCLE),
            Pair(LV_CHANGE_VOICE_TYPE.MONSTER, MONSTER),
            Pair(LV_CHANGE_VOICE_TYPE.NONE, NORMAL))

    /**
     * Returns the same map instance on every call, typed as read-only. Lookup is case-sensitive,
     * so get with a key outside the six, such as "Boy" or "robot", returns null and the caller
     * must handle that.
     */
    fun getAudioEffectMap(): Map<String, String> {
        return audioEffectMap
    }

    /**
     * Nested object that only groups the key strings; because they are const, they can be used in
     * when branches and annotations.
     */
    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    object LV_CHANGE_VOICE_TYPE {
        /**
         * These lower-case values are the exact map keys, so changing one changes what callers
         * must pass to find a preset.
         */
        const val BOY: String = "boy"
        const val GIRL: String = "girl"
        const val LOLI: String = "loli"
        const val UNCLE: String = "uncle"
        const val MONSTER: String = "monster"
        /**
         * "none" maps to the NORMAL preset, an explicit entry, so looking it up returns a string
         * rather than null.
         */
        const val NONE: String = "none"
    }

    //男
    private const val MALE = "{\n                \"type\":0,\n                \"phaseResetMode\":2,\n                \"semiton\":-8.495404243469238,\n                \"formatShiftOn\":false,\n                \"blockSize\":2048,\n                \"phaseAdjustMethod\":0,\n                \"octative\":0.14029255509376526,\n                \"smoothOn\":true,\n                \"centtone\":3.0110294818878174,\n                \"transientDetectMode\":2,\n                \"speedRatio\":-0.030373087152838707,\n                \"windowMode\":2,\n                \"pitchTunerMode\":2,\n                \"processChMode\":1\n            }"

    //女
    private const val FEMALE = "{\n                \"type\":1,\n                \"phaseResetMode\":0,\n                \"semiton\":0,\n                \"formatShiftOn\":false,\n                \"blockSize\":1024,\n                \"phaseAdjustMethod\":0,\n                \"octative\":0.448803186416626,\n                \"smoothOn\":false,\n                \"centtone\":0,\n                \"transientDetectMode\":0,\n                \"speedRatio\":0,\n                \"windowMode\":0,\n                \"pitchTunerMode\":0,\n                \"processChMode\":0\n            }"

    //萝莉
    private const val LOLI = "{\n                \"type\":2,\n                \"phaseResetMode\":2,\n                \"semiton\":9,\n                \"formatShiftOn\":false,\n                \"blockSize\":2048,\n                \"phaseAdjustMethod\":0,\n                \"octative\":0.14029255509376526,\n                \"smoothOn\":true,\n                \"centtone\":3.0110294818878174,\n                \"transientDetectMode\":2,\n                \"speedRatio\":-0.030373087152838707,\n                \"windowMode\":2,\n                \"pitchTunerMode\":2,\n                \"processChMode\":1\n            }"

    //大叔
    private const val UNCLE = "{\n                \"type\":3,\n                \"phaseResetMode\":0,\n                \"semiton\":-4,\n                \"formatShiftOn\":false,\n                \"blockSize\":1024,\n                \"phaseAdjustMethod\":0,\n                \"octative\":0,\n                \"smoothOn\":false,\n                \"centtone\":0,\n                \"transientDetectMode\":0,\n                \"speedRatio\":0,\n                \"windowMode\":0,\n                \"pitchTunerMode\":0,\n                \"processChMode\":0\n            }"

    //怪兽
    private const val MONSTER = "{\n                \"type\":5,\n                \"phaseResetMode\":1,\n                \"semiton\":9.702205657958984,\n                \"formatShiftOn\":false,\n                \"blockSize\":2048,\n                \"phaseAdjustMethod\":0,\n                \"octative\":-1.6893284320831299,\n                \"smoothOn\":true,\n                \"centtone\":-0.2054227888584137,\n                \"transientDetectMode\":2,\n                \"speedRatio\":0.30875319242477417,\n                \"windowMode\":1,\n                \"pitchTunerMode\":0,\n                \"processChMode\":1\n            }"

    //正常
    private const val NORMAL = "{\n                \"type\":6,\n                \"phaseResetMode\":2,\n                \"semiton\":0,\n                \"formatShiftOn\":false,\n                \"blockSize\":2048,\n                \"phaseAdjustMethod\":0,\n                \"octative\":0,\n                \"smoothOn\":false,\n                \"centtone\":0,\n                \"transientDetectMode\":2,\n                \"speedRatio\":1,\n                \"windowMode\":2,\n                \"pitchTunerMode\":2,\n                \"processChMode\":1\n            }"
}
