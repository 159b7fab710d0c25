/*
 * Holds fixed JSON parameter strings for voice effects and maps each public voice name to one of
 * them. Callers get the raw text by looking up a VoiceName in AUDIO_EFFECT_MAP; nothing here
 * parses or checks it. Every preset has the same fourteen keys and differs only in their values.
 * The map pairs names with strings that have different names: boy goes to MALE, girl to FEMALE,
 * and none to NORMAL.
 */
package com.ss.android.ugc.veadapter

/**
 * Each preset is a raw multi-line string, so its line breaks and indentation are part of the
 * value. Each preset also has its own type number.
 */
private const val FEMALE = """{
                "type":1,
                "phaseResetMode":0,
                "semiton":0,
                "formatShiftOn":false,
                "blockSize":1024,
                "phaseAdjustMethod":0,
                "octative":0.448803186416626,
                "smoothOn":false,
                "centtone":0,
                "transientDetectMode":0,
                "speedRatio":0,
                "windowMode":0,
                "pitchTunerMode":0,
                "processChMode":0
            }"""

private const val LOLI = """{
                "type":2,
                "phaseResetMode":2,
                "semiton":9,
                "formatShiftOn":false,
                "blockSize":2048,
                "phaseAdjustMethod":0,
                "octative":0.14029255509376526,
                "smoothOn":true,
                "centtone":3.0110294818878174,
                "transientDetectMode":2,
                "speedRatio":-0.030373087152838707,
                "windowMode":2,
                "pitchTunerMode":2,
                "processChMode":1
            }"""

/**
 * Differs from FEMALE only in type, semiton -4 and octative 0.
 */
private const val UNCLE = """{
                "type":3,
                "phaseResetMode":0,
                "semiton":-4,
                "formatShiftOn":false,
                "blockSize":1024,
                "phaseAdjustMethod":0,
                "octative":0,
                "smoothOn":false,
                "centtone":0,
                "transientDetectMode":0,
                "speedRatio":0,
                "windowMode":0,
                "pitchTunerMode":0,
                "processChMode":0
            }"""

/**
 * This is the only preset with phaseResetMode 1, windowMode 1 or a negative octative.
 */
private const val MONSTER = """{
                "type":5,
                "phaseResetMode":1,
                "semiton":9.702205657958984,
                "formatShiftOn":false,
                "blockSize":2048,
                "phaseAdjustMethod":0,
                "octative":-1.6893284320831299,
                "smoothOn":true,
                "centtone":-0.2054227888584137,
                "transientDetectMode":2,
                "speedRatio":0.30875319242477417,
                "windowMode":1,
                "pitchTunerMode":0,
                "processChMode":1
            }"""

/**
 * Differs from LOLI only in type and in its negative semiton; the other thirteen values match.
 */
private const val MALE = """{
                "type":7,
                "phaseResetMode":2,
                "semiton":-8.495404243469238,
                "formatShiftOn":false,
                "blockSize":2048,
                "phaseAdjustMethod":0,
                "octative":0.14029255509376526,
                "smoothOn":true,
                "centtone":3.0110294818878174,
                "transientDetectMode":2,
                "speedRatio":-0.030373087152838707,
                "windowMode":2,
                "pitchTunerMode":2,
                "processChMode":1
            }"""

/**
 * This is the only preset with speedRatio 1. Its semiton, octative and centtone are all zero.
 */
private const val NORMAL = """{
                "type":6,
                "phaseResetMode":2,
                "semiton":0,
                "formatShiftOn":false,
                "blockSize":2048,
                "phaseAdjustMethod":0,
                "octative":0,
                "smoothOn":false,
                "centtone":0,
                "transientDetectMode":2,
                "speedRatio":1,
                "windowMode":2,
                "pitchTunerMode":2,
                "processChMode":1
            }"""

object VEVoiceEffectData {

    /**
     * These six strings are the only keys in AUDIO_EFFECT_MAP, and each has exactly one entry.
     */
    object VoiceName {
        const val UNCLE = "uncle"
        const val BOY = "boy"
        const val GIRL = "girl"
        const val LOLI = "loli"
        const val MONSTER = "monster"
        const val NONE = "none"
    }

    /**
     * Bare names such as LOLI resolve to the file-private JSON constants, not to the VoiceName
     * members. Keys are distinct, so no entry overwrites another. A name that is not listed
     * returns null from get.
     */
    val AUDIO_EFFECT_MAP =
        mapOf(
            VoiceName.BOY to MALE,
            VoiceName.GIRL to FEMALE,
            VoiceName.LOLI to LOLI,
            VoiceName.UNCLE to UNCLE,
            VoiceName.MONSTER to MONSTER,
            VoiceName.NONE to NORMAL
        )
}
