/*
 * Replaces the base scorers with threshold tables. Most scores start from a band chosen by one
 * attribute, then add or subtract fixed amounts when other attributes fall in set ranges. Bands
 * are mostly half-open [low, high), and negative inputs usually miss every band and fall to the
 * final else. Some scores are floored at 0, 20 or 25 before truncation, while others have no
 * floor.
 */
package com.garreza.beautyplus.smartbeauty.engine

class FaceBeautyRules : BaseBeautyRules() {

    /**
     * The base drops 22, 17, 8, 0 as faceLong passes 0.005, 0.215 and 0.355. The floor at 0 comes
     * before the chin bonus, so the bonus always counts in full. For example, faceLong 0.1,
     * faceWidth 0.1, eyeSlant 0.1 and chin 0.05 give 17 − 5 + 8 = 20.
     */
    override fun cheekScore(faceAttr: FaceAttributes): Int {
        var score = when {
            faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.005f -> 22
            faceAttr.faceLong >= 0.005f && faceAttr.faceLong < 0.215f -> 17
            faceAttr.faceLong >= 0.215f && faceAttr.faceLong < 0.355f -> 8
            else -> 0
        }
        if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.2f && faceAttr.eyeSlant >= 0 && faceAttr.eyeSlant < 0.155f) score -= 5
        if (score < 0) score = 0
        if (faceAttr.faceLong >= 0.005f && faceAttr.faceLong < 0.355f && faceAttr.chin >= 0 && faceAttr.chin < 0.105f) score += 8
        return score
    }

    /**
     * Short faces add and long faces subtract either a fixed amount (narrow widths) or a multiple
     * of (1 − faceWidth). faceLong in [0.355, 0.805), or negative, changes nothing. For example,
     * faceWidth 0.25, faceLong 0.1 and eyeSlant 0.5 give 15 + 5 = 20, while faceWidth 0.75 with
     * faceLong 0.9 gives −5, floored to 0.
     */
    override fun templeScore(faceAttr: FaceAttributes): Int {
        var score = if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) 30 - 60 * faceAttr.faceWidth else 0f
        when {
            faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.005f -> {
                score += if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) 7f else (14 * (1 - faceAttr.faceWidth))
            }
            faceAttr.faceLong >= 0.005f && faceAttr.faceLong < 0.215f -> {
                score += if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) 5f else (10 * (1 - faceAttr.faceWidth))
            }
            faceAttr.faceLong >= 0.215f && faceAttr.faceLong < 0.355f -> {
                score += if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) 3f else (6 * (1 - faceAttr.faceWidth))
            }
            faceAttr.faceLong >= 0.355f && faceAttr.faceLong < 0.805f -> {
            }
            faceAttr.faceLong >= 0.805f && faceAttr.faceLong < 0.995f -> {
                score -= if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) 10f else (20 * (1 - faceAttr.faceWidth))
            }
            faceAttr.faceLong >= 0.995f -> {
                score -= if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) 15f else (30 * (1 - faceAttr.faceWidth))
            }
        }
        if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.2f && faceAttr.eyeSlant >= 0 && faceAttr.eyeSlant < 0.155f) score -= 5 * 1f
        return (if (score < 0) 0f else score).toInt()
    }

    /**
     * Zero below faceWidth 0.5, then 20 × (2w − 1), and faceLong ≥ 0.645 adds 8w at any width; no
     * floor applies. For example, w 0.75 with faceLong 0.7 gives 10 + 6 = 16.
     */
    override fun faceWidthScore(faceAttr: FaceAttributes): Int {
        var score = 0f
        if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) score = 0f
        else score = 20 * (2 * faceAttr.faceWidth - 1)
        when {
            faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.005f -> {
                if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) score += 0 else score += 6 * (2 * faceAttr.faceWidth - 1)
            }
            faceAttr.faceLong >= 0.005f && faceAttr.faceLong < 0.215f -> {
                if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) score += 0 else score += 4 * (2 * faceAttr.faceWidth - 1)
            }
            faceAttr.faceLong >= 0.645f -> {
                score += 8 * faceAttr.faceWidth
            }
        }
        return score.toInt()
    }

    /**
     * The base falls from 70 to 20 as lowerFace passes 0.055, 0.255, 0.505 and 0.825, and the
     * result is floored at 0. For example, lowerFace 0.3, faceLong 0.1, chin 0.05 and mouthOpen
     * 0.5 give 50 − 3 − 5 = 42.
     */
    override fun chinScore(faceAttr: FaceAttributes): Int {
        var score = 0f
        if (faceAttr.lowerFace >= 0 && faceAttr.lowerFace < 0.055f) score = 70f
        else if (faceAttr.lowerFace >= 0.055f && faceAttr.lowerFace < 0.255f) score = 57f
        else if (faceAttr.lowerFace >= 0.255f && faceAttr.lowerFace < 0.505f) score = 50f
        else if (faceAttr.lowerFace >= 0.505f && faceAttr.lowerFace < 0.825f) score = 38f
        else score = 20f
        if (faceAttr.lowerFace >= 0.455f && faceAttr.lowerFace <= 1f && faceAttr.mouthOpen >= 0.915) score -= 7f
        // This range is closed, so lowerFace of exactly 0.055 takes this penalty and also the one
        // in the [0.055, 0.505] block below.
        if (faceAttr.lowerFace >= 0f && faceAttr.lowerFace <= 0.055f) {
            if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.005f) {
                score -= 8f
            } else if (faceAttr.faceLong >= 0.005f && faceAttr.faceLong < 0.355f) {
                score -= 5f
            }
        }
        if (faceAttr.lowerFace >= 0 && faceAttr.lowerFace <= 0.505f && faceAttr.faceLong >= 0.805f) score += 3
        if (faceAttr.lowerFace >= 0.055f && faceAttr.lowerFace <= 0.505f) {
            // The else-if has no lower bound, so a negative faceLong also takes the −3.
            if (faceAttr.faceLong >= 0 && faceAttr.faceLong <= 0.005f) score -= 5f
            else if (faceAttr.faceLong < 0.355f) score -= 3f
        } else if (faceAttr.lowerFace >= 0.505f) {
            if (faceAttr.faceLong >= 0.645f && faceAttr.faceLong <= 0.805f) score += 3
            else if (faceAttr.faceLong >= 0.805f) score += 5
        }
        if (faceAttr.lowerFace >= 0.265f && faceAttr.lowerFace < 0.505f) {
            if (faceAttr.chin >= 0 && faceAttr.chin < 0.105f) score -= 5f
            else if (faceAttr.chin >= 0.105f && faceAttr.chin <= 0.665f) score -= 3f
        }
        return (if (score < 0) 0f else score).toInt()
    }

    /**
     * Unlike the base version, this ignores isWideFace; foreHead 0.5 gives 52.
     */
    override fun foreheadScore(faceAttr: FaceAttributes): Int = (faceAttr.foreHead * 25f + 40).toInt()

    /**
     * For example, mouthOpen 0.93, lowerFace 0.9 and faceLong 0.5 give 54 + 25 − 10 = 69.
     */
    override fun mouthScore(faceAttr: FaceAttributes): Int {
        var score = 0
        score = when {
            faceAttr.mouthOpen >= 0 && faceAttr.mouthOpen < 0.605f -> 50
            faceAttr.mouthOpen >= 0.605f && faceAttr.mouthOpen < 0.955f -> 54
            else -> 60
        }
        if (faceAttr.mouthOpen >= 0.925f && faceAttr.lowerFace >= 0.805f) score += 25
        if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.355f) score += 5 else score -= 10
        return score
    }

    /**
     * For example, chin 0.05, lowerFace 0.9 and faceLong 0.7 give 66 + 9 + 5 = 80.
     */
    override fun lipScore(faceAttr: FaceAttributes): Int {
        var score = if (faceAttr.chin >= 0 && faceAttr.chin < 0.105f) 66 else 50
        if (faceAttr.lowerFace >= 0.495f && faceAttr.lowerFace < 0.825f) score +=
            if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.215f) 4 else 8
        else if (faceAttr.lowerFace >= 0.825f) score +=
            if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.215f) 6 else 9
        if (faceAttr.faceLong >= 0.645f) score += 5
        return score
    }

    /**
     * faceLong in [0.215, 0.355) gets no final adjustment. For example, chin 0.7, lowerFace 0.9,
     * faceLong 0.7 and eyeDistance 0.95 give 68 + 13 + 6 − 5 = 82.
     */
    override fun chinLengthScore(faceAttr: FaceAttributes): Int {
        var score = 0f
        score = if (faceAttr.chin >= 0 && faceAttr.chin < 0.505f) 50f
        else if (faceAttr.chin >= 0.505f && faceAttr.chin < 0.665f) 62f else 68f
        if (faceAttr.lowerFace >= 0 && faceAttr.lowerFace < 0.055f) score -= 5
        else if (faceAttr.lowerFace >= 0.055 && faceAttr.lowerFace < 0.495f) score += 0
        else if (faceAttr.lowerFace >= 0.495 && faceAttr.lowerFace < 0.825f) {
            if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.215f) score += 5
            else if (faceAttr.faceLong >= 0.215f && faceAttr.faceLong < 0.645f) score += 9
            else if (faceAttr.faceLong >= 0.645f) score += 11
        } else if (faceAttr.lowerFace >= 0.825f) {
            if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.215f) score += 7
            else if (faceAttr.faceLong >= 0.215f && faceAttr.faceLong < 0.645f) score += 12
            else if (faceAttr.faceLong >= 0.645f) score += 13
        }
        if (faceAttr.chin >= 0.665f && faceAttr.eyeDistance >= 0.935f) score += 6f
        if (faceAttr.faceLong >= 0 && faceAttr.faceLong < 0.215f) score += 5f
        else if (faceAttr.faceLong >= 0.355f && faceAttr.faceLong < 0.645f) score -= 2f
        else if (faceAttr.faceLong >= 0.645) score -= 5f
        return score.toInt()
    }

    /**
     * Larger eye values score lower, and the result is floored at 20. For example, eye 0.2,
     * eyeTilt 0.6, faceWidth 0.25, faceLong 0.7 and eyeSlant 0.7 give 54 − 10 − 5 − 4 + 5 = 40.
     */
    override fun eyeScore(faceAttr: FaceAttributes): Int {
        var score = 0f
        score = if (faceAttr.eye >= 0 && faceAttr.eye < 0.5f) 60 - 30 * faceAttr.eye else (45 - 20 * (2 * faceAttr.eye - 1).toFloat())
        if (faceAttr.eyeTilt >= 0.505f && faceAttr.eyeTilt < 0.805f) score -= 10f else if (faceAttr.eyeTilt >= 0.805f) score -= 18f
        if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) score = score - 10 + 20 * faceAttr.faceWidth else score -= 8 * (2 * faceAttr.faceWidth - 1)
        when {
            faceAttr.faceLong >= 0.645 && faceAttr.faceLong < 0.805f -> score -= 4f
            faceAttr.faceLong >= 0.805f && faceAttr.faceLong < 0.995f -> score -= 7f
            faceAttr.faceLong >= 0.995f -> score -= 10f
        }
        if (faceAttr.eyeSlant >= 0 && faceAttr.eyeSlant < 0.155f) score -= 5f
        else if (faceAttr.eyeSlant >= 0.665f) score += 5f
        return (if (score < 20) 20f else score).toInt()
    }

    /**
     * Lower eyeSlant scores higher. For example, eyeSlant 0.2 with faceWidth 0.2 gives 65 + 3 =
     * 68.
     */
    override fun eyebrowScore(faceAttr: FaceAttributes): Int {
        var score = 0f
        score = when {
            faceAttr.eyeSlant >= 0 && faceAttr.eyeSlant < 0.135f -> 70f
            faceAttr.eyeSlant >= 0.135f && faceAttr.eyeSlant < 0.475f -> 65f
            faceAttr.eyeSlant >= 0.475 && faceAttr.eyeSlant < 0.685 -> 50f
            else -> 30f
        }
        if (faceAttr.faceWidth >= 0 && faceAttr.faceWidth < 0.5f) score += 5 - 10 * faceAttr.faceWidth
        return score.toInt()
    }

    /**
     * This ignores isWideFace, and the floor is 25. For example, noseWidth 0.8 with lowerFace 0.9
     * gives 30 + 15 − 5 = 40.
     */
    override fun noseScore(faceAttr: FaceAttributes): Int {
        var score = 0f
        if (faceAttr.noseWidth >= 0 && faceAttr.noseWidth < 0.5f) score = 25 + 10 * faceAttr.noseWidth
        else score = 30f + 25 * (2 * faceAttr.noseWidth - 1)
        if (faceAttr.lowerFace >= 0.805f) score -= 5f
        return (if (score < 25) 25f else score).toInt()
    }

    /**
     * A negative eyeDistance misses both ranges and gets 73.
     */
    override fun eyeDistanceScore(faceAttr: FaceAttributes): Int =
        if (faceAttr.eyeDistance >= 0 && faceAttr.eyeDistance < 0.515f) 50
        else if (faceAttr.eyeDistance >= 0.515f && faceAttr.eyeDistance < 0.935f) 68
        else 73

    /**
     * Neck and shoulder scores are constants that do not depend on the attributes.
     */
    override fun neckScore(faceAttr: FaceAttributes): Int = 40

    override fun shoulderScore(faceAttr: FaceAttributes): Int = 50

}
