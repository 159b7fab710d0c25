/*
 * Holds six fixed parameter sets as JSON text and exposes them only through audioEffectMap, so
 * callers look a preset up by its lowercase key and pass the string on. The constants are private
 * compile-time raw strings that nothing here parses or validates. In every preset formatShiftOn is
 * false and phaseAdjustMethod is 0.
 */
package com.alvalix.ve.data

// Voice effect parameters as JSON, keyed by effect name.
object AudioEffectPresets {

    /**
     * Every preset carries the same fourteen keys. This one matches MALE in all of them except
     * type (2 vs 0) and semiton (9 vs about -8.5).
     */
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
     * Differs from FEMALE only in type, semiton (-4 vs 0) and octative (0 vs about 0.45). The two
     * share blockSize 1024 and the zeroed mode fields.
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
     * The only preset with phaseResetMode 1 and windowMode 1. semiton appears as a whole number in
     * some presets and as a fraction in others, here and in MALE, so a parser has to accept both.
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
     * Reached under the key none, not normal. It is the only preset with speedRatio 1; the others
     * hold 0 or a fraction.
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

    /**
     * Reached under the key boy. The type values 0, 1, 2, 3, 5 and 6 are each used once, so type
     * alone tells the six presets apart.
     */
    private const val MALE = """{
                "type":0,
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
     * Reached under the key girl. Apart from type and blockSize, octative is its only nonzero
     * numeric field.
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

    /**
     * mapOf keeps the listed order when iterating, and get returns null for any other key,
     * including normal or a differently cased name.
     */
    val audioEffectMap: Map<String, String> = mapOf(
        "boy" to MALE,
        "girl" to FEMALE,
        "loli" to LOLI,
        "uncle" to UNCLE,
        "monster" to MONSTER,
        "none" to NORMAL,
    )
}
