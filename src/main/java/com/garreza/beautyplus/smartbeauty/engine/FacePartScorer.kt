/*
 * Scores face, feature and body parts from FaceAttributes without consulting isMale(). Most
 * methods pick a base value from bands of one attribute. They then add or subtract fixed or
 * width-scaled amounts keyed to other attributes such as getFaceLong(), mouthWidth() or
 * cheekRatio(), and some clamp the sum to a floor. Bands are half-open and tested in order, so the
 * first match wins, and values outside them usually reach a method's final else. No state is kept;
 * every call rereads the attributes.
 */
package com.garreza.beautyplus.smartbeauty.engine

class FacePartScorer : BaseBeautyRules() {
    /**
     * The base comes from face length alone: 22, 17 or 8 for short faces, and 0 for lengths of
     * 0.355 and up or below 0.
     */
    override fun cheekScore(faceAttr: FaceAttributes): Int {
        var result = if (faceAttr.getFaceLong() >= 0.0f && faceAttr.getFaceLong() < 0.005f)
            22
        else if (faceAttr.getFaceLong() >= 0.005f && faceAttr.getFaceLong() < 0.205f)
            17
        else if (faceAttr.getFaceLong() >= 0.205f && faceAttr.getFaceLong() < 0.355f)
            8
        else
            0

        if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.2f
            && faceAttr.cheekRatio() >= 0.0f && faceAttr.cheekRatio() < 0.155f)
            result -= 5

        // The floor is applied before the chin bonus, so the bonus is always added in full; length
        // 0.1, width 0.1, cheek ratio 0.1 and chin 0.05 give 17 - 5 + 8 = 20.
        if (result < 0)
            result = 0

        if (faceAttr.getFaceLong() >= 0.005f && faceAttr.getFaceLong() < 0.355f
            && faceAttr.getChin() >= 0.0f && faceAttr.getChin() < 0.105f)
            result += 8

        return result
    }

    override fun templeScore(faceAttr: FaceAttributes): Int {
        var result = 0
        // Narrow faces start from 30 - 60 * width, e.g. width 0.25 gives 15; width 0.5 and up
        // starts at 0.
        if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) {
            result = (30 - 60 * faceAttr.getFaceWidth()).toInt()
        }

        // Short faces add and long faces subtract, while [0.355, 0.805) changes nothing. Below
        // width 0.5 the shift is fixed; otherwise it scales with (1 - width), so length 0 with
        // width 0.75 adds (14 * 0.25).toInt() = 3.
        if (faceAttr.getFaceLong() >= 0.0f && faceAttr.getFaceLong() < 0.005f) {
            result += if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) 7 else (14 * (1 - faceAttr.getFaceWidth())).toInt()
        } else if (faceAttr.getFaceLong() >= 0.005f && faceAttr.getFaceLong() < 0.205f) {
            result += if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) 5 else (10 * (1 - faceAttr.getFaceWidth())).toInt()
        } else if (faceAttr.getFaceLong() >= 0.205f && faceAttr.getFaceLong() < 0.355f) {
            result += if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) 3 else (6 * (1 - faceAttr.getFaceWidth())).toInt()
        } else if (faceAttr.getFaceLong() >= 0.355f && faceAttr.getFaceLong() < 0.805f) {

        } else if (faceAttr.getFaceLong() >= 0.805f && faceAttr.getFaceLong() < 1.0f) {
            // Length 0.9 with width 0.25 gives 15 - 10 = 5; exactly 1.0 takes the next branch, and
            // lengths above 1.0 match none.
            result -= if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) 10 else (20 * (1 - faceAttr.getFaceWidth())).toInt()
        } else if (faceAttr.getFaceLong() == 1.0f) {
            result -= if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) 15 else (30 * (1 - faceAttr.getFaceWidth())).toInt()
        }

        if (faceAttr.getFaceLong() >= 0.0f && faceAttr.getFaceLong() < 0.205f
            && faceAttr.cheekRatio() >= 0.0f && faceAttr.cheekRatio() < 0.155f)
            result -= 5

        // Floors the sum at 0 after the long-face and cheek-ratio subtractions.
        if (result < 0)
            result = 0

        return result
    }

    override fun faceWidthScore(faceAttr: FaceAttributes): Int {
        var result = 0
        if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) {
            result = 0
        } else {
            // Above width 0.5 the base grows linearly to 20 at width 1; width 0.75 gives 10.
            result = (20 * (2 * faceAttr.getFaceWidth() - 1)).toInt()
        }
        // Short faces, and long faces from 0.655 that are also wide, add a smaller term of the
        // same (2 * width - 1) shape. Length 0 with width 0.75 gives 10 + 2 = 12; lengths in
        // [0.205, 0.655) add nothing, and no floor is applied.
        if (faceAttr.getFaceLong() >= 0.0f && faceAttr.getFaceLong() < 0.005f) {
            if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) {
            } else {
                result += (5 * (2 * faceAttr.getFaceWidth() - 1)).toInt()
            }
        } else if (faceAttr.getFaceLong() >= 0.005f && faceAttr.getFaceLong() < 0.205f) {
            if (faceAttr.getFaceWidth() >= 0.0f && faceAttr.getFaceWidth() < 0.5f) {
            } else {
                result += (4 * (2 * faceAttr.getFaceWidth() - 1)).toInt()
            }
        } else if ((faceAttr.getFaceLong() >= 0.655f) && (faceAttr.getFaceWidth() >= 0.5f)) {
            result += (6 * (2 * faceAttr.getFaceWidth() - 1)).toInt()
        }
        return result
    }

    override fun chinScore(faceAttr: FaceAttributes): Int {
        var result: Int
        // Wider mouths lower the base in five steps from 75 down to 20.
        result = if ((faceAttr.mouthWidth() >= 0.0f && faceAttr.mouthWidth() < 0.055f)) {
            75
        } else if ((faceAttr.mouthWidth() >= 0.055f && faceAttr.mouthWidth() < 0.255f)) {
            60
        } else if ((faceAttr.mouthWidth() >= 0.255f && faceAttr.mouthWidth() < 0.505f)) {
            50
        } else if ((faceAttr.mouthWidth() >= 0.505f && faceAttr.mouthWidth() < 0.825f)) {
            38
        } else {
            20
        }

        // Mouth width 0.6 with lip ratio 0.95 gives 38 - 7 = 31 before the length shift.
        if (faceAttr.mouthWidth() in 0.46f..1.0f && faceAttr.lipRatio() >= 0.915)
            result -= 7

        // Longer faces move the score from -8 up to +8; a negative length matches no band and
        // leaves it unchanged.
        result = if (faceAttr.getFaceLong() >= 0.0f && faceAttr.getFaceLong() < 0.005f) {
            result - 8
        } else if (faceAttr.getFaceLong() >= 0.005f && faceAttr.getFaceLong() < 0.355f) {
            result - 5
        } else if (faceAttr.getFaceLong() >= 0.355f && faceAttr.getFaceLong() < 0.655f) {
            result
        } else if (faceAttr.getFaceLong() >= 0.655f && faceAttr.getFaceLong() < 0.805f) {
            result + 5
        } else if ((faceAttr.getFaceLong() >= 0.805f)) {
            result + 8
        } else {
            result
        }

        // Traced: mouth width 0.3, lip ratio 0.5, length 0.9 and chin 0.05 give 50 + 8 - 5 = 53;
        // the floor matters only when penalties outweigh a low base.
        if (faceAttr.mouthWidth() >= 0.255f && faceAttr.mouthWidth() < 0.505f
            && faceAttr.getChin() >= 0f && faceAttr.getChin() < 0.105f)
            result -= 5
        if (result < 0)
            result = 0
        return result
    }

    override fun foreheadScore(faceAttr: FaceAttributes): Int {
        // Below 0.5 the score rises from 35 at 0 toward 50, e.g. 0.25 gives 42; from 0.5 up it
        // restarts at 0 and climbs to 15 at 1.0.
        return if (faceAttr.getForeHead() >= 0f && faceAttr.getForeHead() < 0.5f)
            (50 - 30 * (0.5 - faceAttr.getForeHead())).toInt()
        else
            (15 * (2 * faceAttr.getForeHead() - 1)).toInt()

    }

    override fun mouthScore(faceAttr: FaceAttributes): Int {
        var result: Int = if ((faceAttr.lipRatio() >= 0.0f && faceAttr.lipRatio() < 0.605f)) {
            50
        } else if ((faceAttr.lipRatio() >= 0.605f && faceAttr.lipRatio() < 0.925f)) {
            58
        } else if ((faceAttr.lipRatio() >= 0.925f && faceAttr.lipRatio() < 0.955f)) {
            65
        } else {
            68
        }

        // The bonus of 25 stacks on the two top lip bands; lip ratio 0.94, mouth width 0.9 and
        // length 0.1 give 65 + 25 + 5 = 95.
        result += if (faceAttr.lipRatio() >= 0.925f && faceAttr.mouthWidth() >= 0.805f) 25 else 0

        // Any length outside [0, 0.655), negatives included, takes the -10 branch, and the method
        // has no floor.
        result = if (faceAttr.getFaceLong() >= 0.0f && faceAttr.getFaceLong() < 0.355f) {
            result + 5
        } else if ((faceAttr.getFaceLong() >= 0.355f) && (faceAttr.getFaceLong() < 0.655f)) {
            result
        } else {
            result - 10
        }
        return result
    }

    override fun lipScore(faceAttr: FaceAttributes): Int {
        var result: Int = if ((faceAttr.getChin() >= 0f && faceAttr.getChin() < 0.105f)) {
            66
        } else {
            50
        }

        // Within each mouth band the length bonus grows with length, and lengths outside [0,
        // 0.355) take the largest step. Chin 0.05, mouth width 0.9 and length 0.7 give 66 + 10 + 5
        // = 81.
        result = if (faceAttr.mouthWidth() >= 0.505f && faceAttr.mouthWidth() < 0.825f) {
            result + if (faceAttr.getFaceLong() >= 0f && faceAttr.getFaceLong() < 0.205f)
                6
            else if (faceAttr.getFaceLong() >= 0.205 && faceAttr.getFaceLong() < 0.355)
                8
            else
                9
        } else if (faceAttr.mouthWidth() >= 0.825f) {
            result + if (faceAttr.getFaceLong() >= 0f && faceAttr.getFaceLong() < 0.205f)
                8
            else if (faceAttr.getFaceLong() >= 0.205 && faceAttr.getFaceLong() < 0.355)
                9
            else
                10
        } else {
            result
        }
        result = if ((faceAttr.getFaceLong() >= 0.655)) {
            result + 5
        } else {
            result
        }
        return result
    }

    override fun eyeScore(faceAttr: FaceAttributes): Int {
        var result = 0
        result = if ((faceAttr.getEye() >= 0f && faceAttr.getEye() < 0.5f)) {
            (60 - 30 * faceAttr.getEye()).toInt()
        } else {
            (45 - 20 * (2 * faceAttr.getEye() - 1)).toInt()
        }

        result = if (faceAttr.browHeight() >= 0.505f && faceAttr.browHeight() < 0.805f) {
            result - 10
        } else if (faceAttr.browHeight() >= 0.805f) {
            result - 18
        } else {
            result
        }

        // This step is truncated again, so the fractional part of the width term is dropped before
        // the whole-number length and cheek shifts.
        result = if (faceAttr.getFaceWidth() >= 0f && faceAttr.getFaceWidth() < 0.5f) {
            (result - 10 + 20 * faceAttr.getFaceWidth()).toInt()
        } else {
            (result - 8 * (2 * faceAttr.getFaceWidth() - 1)).toInt()
        }

        result = if (faceAttr.getFaceLong() >= 0.655 && faceAttr.getFaceLong() < 0.805f) {
            result - 4
        } else if (faceAttr.getFaceLong() >= 0.805f && faceAttr.getFaceLong() < 1.0f) {
            result - 7
        } else if (faceAttr.getFaceLong() == 1.0f) {
            result - 10
        } else {
            result
        }

        result = if (faceAttr.cheekRatio() >= 0f && faceAttr.cheekRatio() < 0.155f) {
            result - 5
        } else if (faceAttr.cheekRatio() >= 0.665f) {
            result + 5
        } else {
            result
        }

        // Traced: eye 0.25 gives 52, brow 0.6 makes it 42, width 0.25 gives 42 - 10 + 5 = 37,
        // length 0.9 gives 30 and cheek ratio 0.7 gives 35. The floor keeps every result at 20 or
        // more.
        if (result < 20)
            result = 20

        return result
    }

    override fun eyebrowScore(faceAttr: FaceAttributes): Int {
        var result = 0
        result = if (faceAttr.cheekRatio() >= 0f && faceAttr.cheekRatio() < 0.135f) {
            70
        } else if (faceAttr.cheekRatio() >= 0.135f && faceAttr.cheekRatio() < 0.475f) {
            65
        } else if (faceAttr.cheekRatio() >= 0.475 && faceAttr.cheekRatio() < 0.685) {
            50
        } else {
            30
        }

        // Narrow faces add up to 5, truncated; width 0.25 adds (5 - 2.5).toInt() = 2, and widths
        // of 0.5 and up add nothing.
        result = if (faceAttr.getFaceWidth() >= 0f && faceAttr.getFaceWidth() < 0.5f) {
            result + ((5 - 10 * faceAttr.getFaceWidth()).toInt())
        } else
            result

        return result
    }

    override fun noseScore(faceAttr: FaceAttributes): Int {
        var result = 0
        result = if (faceAttr.getNoseWidth() >= 0f && faceAttr.getNoseWidth() < 0.5f) {
            (25 + 10 * faceAttr.getNoseWidth()).toInt()
        } else {
            (30 + 25 * (2 * faceAttr.getNoseWidth() - 1)).toInt()
        }

        // The mouth penalty comes after truncation and before the floor of 25; nose 0.75 gives 42,
        // and mouth width 0.9 lowers it to 37.
        result = if (faceAttr.mouthWidth() >= 0.805f) {
            result - 5
        } else {
            result
        }

        if (result < 25) {
            result = 25
        }

        return result
    }

    override fun eyeDistanceScore(faceAttr: FaceAttributes): Int {
        return if (faceAttr.eyeDistanceRatio() >= 0f && faceAttr.eyeDistanceRatio() < 0.515f)
            50
        else if (faceAttr.eyeDistanceRatio() >= 0.515f && faceAttr.eyeDistanceRatio() < 0.935f)
            68
        else
            73
    }

    override fun chinLengthScore(faceAttr: FaceAttributes): Int {
        var result = 0
        result = if (faceAttr.getChin() >= 0f && faceAttr.getChin() < 0.505f) {
            50
        } else if (faceAttr.getChin() >= 0.505f && faceAttr.getChin() < 0.665f) {
            62
        } else {
            68
        }

        // Mouths below 0.055 cost 5. From 0.505 up the bonus grows with face length, and the
        // 0.825-and-up band adds the most.
        result = if (faceAttr.mouthWidth() >= 0f && faceAttr.mouthWidth() < 0.055f) {
            result - 5
        } else if (faceAttr.mouthWidth() >= 0.055 && faceAttr.mouthWidth() < 0.505f) {
            result
        } else if (faceAttr.mouthWidth() >= 0.505 && faceAttr.mouthWidth() < 0.825f) {
            if (faceAttr.getFaceLong() >= 0f && faceAttr.getFaceLong() < 0.205f) {
                result + 5
            } else if (faceAttr.getFaceLong() >= 0.205f && faceAttr.getFaceLong() < 0.355f) {
                result + 9
            } else if (faceAttr.getFaceLong() >= 0.355f) {
                result + 11
            } else {
                result
            }
        } else if (faceAttr.mouthWidth() >= 0.825f) {
            if (faceAttr.getFaceLong() >= 0f && faceAttr.getFaceLong() < 0.205f) {
                result + 7
            } else if (faceAttr.getFaceLong() >= 0.205f && faceAttr.getFaceLong() < 0.355f) {
                result + 12
            } else if (faceAttr.getFaceLong() >= 0.355f) {
                result + 13
            } else {
                result
            }
        } else {
            result
        }

        result = if (faceAttr.getChin() >= 0.665f && faceAttr.eyeDistanceRatio() >= 0.935f) {
            result + 6
        } else {
            result
        }

        // Chin 0.7, mouth width 0.9, length 0.3 and eye distance ratio 0.95 give 68 + 12 + 6 = 86,
        // which this length step leaves unchanged.
        result = if (faceAttr.getFaceLong() >= 0f && faceAttr.getFaceLong() < 0.205f) {
            result + 5
        } else if (faceAttr.getFaceLong() >= 0.655) {
            result - 5
        } else {
            result
        }

        return result
    }

    /**
     * Neck and shoulder scores ignore the attributes and return fixed values.
     */
    override fun neckScore(faceAttr: FaceAttributes): Int {
        return 40
    }

    override fun shoulderScore(faceAttr: FaceAttributes): Int {
        return 50
    }
}
