/*
 * Chooses camera picture and preview sizes from lists of supported sizes. choosePictureSize picks
 * one of three searches: with the max-size flag it looks for the widest size within the cap that
 * has the preview's exact aspect ratio, and can then try the narrowest same-ratio size above the
 * cap; otherwise it takes the largest same-ratio size within a default cap. choosePreviewSize
 * either builds a size from the given profile dimensions or searches the supported previews for
 * one near the requested size. Ratios are compared by exact float equality, so a size matches only
 * when its width/height quotient rounds to the very same float.
 */
package com.lemon.faceu.plugin.file

import com.ixdenor.infrastructure.logging.InfrastructureLogger
import com.ss.android.vesdk.VESize

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

object CameraSizeUtil {

    const val TAG = "CameraUtil"

    fun choosePictureSize(
            isUseMaxPictureSize: Boolean, isCaptureAspectRatio: Boolean,
            isEnableCalcBigPictureSize: Boolean, pictureSize: Int, maxPictureSize: Int,
            pictureSizes: List<VESize>, previewSize: VESize?
    ): VESize? {

        // With the max-size flag, sizes within the cap are searched first; a size above the cap is
        // tried only when that search finds nothing.
        return if (isUseMaxPictureSize) {

            var matchPictureSize: VESize? = null

            matchPictureSize = findMatchingPictureSize(maxPictureSize, pictureSizes, previewSize)
            // Both conditions must hold: no fitting size under the cap, and big-size calculation
            // enabled. Otherwise the null result is returned as is.
            if (matchPictureSize == null && isEnableCalcBigPictureSize) {

                matchPictureSize = findLargestPictureSize(maxPictureSize, pictureSizes, previewSize)
            }
            matchPictureSize
        } else {

            // Here pictureSize serves as the cap on the longer side, and the result is not checked
            // against the preview's dimensions.
            findDefaultPictureSize(pictureSize, pictureSizes, previewSize)
        }
    }

    /**
     * Keeps the widest size whose longer side is within the cap and whose ratio equals the
     * preview's. Example: cap 1920, preview 1280x720, sizes [3840x2160, 1920x1080, 1280x720]. 3840
     * is over the cap, so 1920x1080 wins over 1280x720 because it is wider.
     */
    private fun findMatchingPictureSize(maxPictureSize: Int, pictureSizes: List<VESize>, previewSize: VESize?): VESize? {
        if (previewSize == null) {
            return null
        }
        var matchSize: VESize? = null
        val previewRatio = previewSize.width.toFloat() / previewSize.height
        InfrastructureLogger.i(TAG, "maxSide: $maxPictureSize")
        for (size in pictureSizes) {
            InfrastructureLogger.i(TAG, "calcPictureSize support picture size:$pictureSizes")

            if (Math.max(size.width, size.height) <= maxPictureSize && size.width.toFloat() / size.height == previewRatio && (matchSize == null || size.width > matchSize.width)) {

                matchSize = size
            }
        }
        // A candidate smaller than the preview in either dimension is rejected, and null is
        // returned. That null is what lets choosePictureSize fall back to the above-cap search.
        if (matchSize != null && matchSize.width >= previewSize.width && matchSize.height >= previewSize.height) {
            InfrastructureLogger.i(
                TAG, "calcPictureSize previewSize:$previewSize"
                        + " , matchSize:" + matchSize
            )
        } else {
            matchSize = null
            InfrastructureLogger.i(TAG, "calcPictureSize unsupport high quality~~")
            return matchSize
        }
        return matchSize
    }

    /**
     * Keeps the narrowest size whose longer side exceeds the cap and whose ratio equals the
     * preview's. Example: cap 1920, sizes [3840x2160, 2560x1440] gives 2560x1440. The same
     * at-least-preview check then applies.
     */
    private fun findLargestPictureSize(maxPictureSize: Int, pictureSizes: List<VESize>, previewSize: VESize?): VESize? {
        if (previewSize == null) {
            return null
        }
        var matchSize: VESize? = null
        val previewRatio = previewSize.width.toFloat() / previewSize.height
        InfrastructureLogger.i(TAG, "maxSide: $maxPictureSize")
        for (size in pictureSizes) {
            InfrastructureLogger.i(
                TAG, "calcPictureSize support picture size, width:${size.width}, " +
                        "height:${size.height}"
            )

            if (Math.max(size.width, size.height) > maxPictureSize && size.width.toFloat() / size.height == previewRatio && (matchSize == null || size.width < matchSize.width)) {
                matchSize = size
            }
        }
        if (matchSize != null && matchSize.width >= previewSize.width && matchSize.height >= previewSize.height) {
            InfrastructureLogger.i(
                TAG, "calcPictureSize previewSize, width:${previewSize.width}, " +
                        "height:${previewSize.height}, matchSize, width:${matchSize.width}, height:${matchSize.height}"
            )
        } else {
            matchSize = null
            InfrastructureLogger.i(TAG, "calcPictureSize unsupport high quality~~")
            return matchSize
        }
        return matchSize
    }

    /**
     * The three comparators are identical. Each computes obj2 area minus obj1 area, which sorts
     * sizes by area from largest to smallest. Example: comparing 1920x1080 (2073600) with 1280x720
     * (921600) gives a negative result, so 1920x1080 comes first.
     */
    private object MatchRatioComparator : Comparator<VESize> {
        override fun compare(o1: VESize, o2: VESize): Int {
            return compareArea(o1, o2)
        }

        fun compareArea(obj1: VESize, obj2: VESize): Int {
            return obj2.width * obj2.height - obj1.width * obj1.height
        }
    }

    private object NotMatchRatioComparator : Comparator<VESize> {
        override fun compare(o1: VESize, o2: VESize): Int {
            return compareArea(o1, o2)
        }

        fun compareArea(obj1: VESize, obj2: VESize): Int {
            return obj2.width * obj2.height - obj1.width * obj1.height
        }
    }

    private object PictureAreaComparator : Comparator<VESize> {
        override fun compare(o1: VESize, o2: VESize): Int {
            return compareArea(o1, o2)
        }

        fun compareArea(obj1: VESize, obj2: VESize): Int {
            return obj2.width * obj2.height - obj1.width * obj1.height
        }
    }

    /**
     * A zero cap, a null list or a null preview returns null. The list is sorted in place, so the
     * caller's list is left in descending-area order.
     */
    private fun findDefaultPictureSize(defaultPictureSize: Int, pictureSizes: List<VESize>?, previewSize: VESize?): VESize? {
        if (defaultPictureSize == 0 || pictureSizes == null || previewSize == null) {
            return null
        }
        var matchSize: VESize? = null
        Collections.sort(pictureSizes, PictureAreaComparator)
        val previewRatio = previewSize.width.toFloat() / previewSize.height
        InfrastructureLogger.i(TAG, "pictureSizes defaultPictureSize:$defaultPictureSize")
        for (size in pictureSizes) {
            InfrastructureLogger.i(TAG, "pictureSizes size, width:${size.width}, height:${size.height}")
            // Because the list is sorted by area, the first hit is the largest same-ratio size
            // within the cap, and the loop breaks there.
            if (size.width.toFloat() / size.height == previewRatio && Math.max(size.width, size.height) <= defaultPictureSize) {
                InfrastructureLogger.i(
                    TAG,
                    "pictureSizes match size, width:${size.width}, height:${size.height}"
                )
                matchSize = size
                break
            }
        }
        return matchSize
    }

    /**
     * Profile dimensions win in two cases: screen-size mode with useProfileWidth, or non-screen
     * mode with useProfileHeight. Every other combination searches sizeLst.
     */
    fun choosePreviewSize(
            isUseScreenSize: Boolean, height: Int, width: Int, useProfileWidth: Boolean,
            useProfileHeight: Boolean, profileWidth: Int, profileHeight: Int,
            largeWidth: Int, height2: Int, sizeLst: List<VESize>
    ): VESize? {
        var previewSize: VESize? = null
        if (isUseScreenSize && useProfileWidth) {
            previewSize = VESize(profileWidth, profileHeight)
        } else if (!isUseScreenSize && useProfileHeight) {
            previewSize = VESize(largeWidth, height2)
        } else {
            // height goes into supportWidth and width into supportHeight. The target ratio inside
            // is therefore width/height, compared against each size's width/height.
            previewSize = findBestPreviewSize(height, width, sizeLst)
        }
        return previewSize
    }

    /**
     * An empty or null list returns null. Sizes are split into those with exactly the target ratio
     * and all others. The non-matching list is used only when no size matches.
     */
    private fun findBestPreviewSize(supportWidth: Int, supportHeight: Int, supportPreview: List<VESize>?): VESize? {
        if (supportPreview == null || supportPreview.size <= 0) {
            return null
        }
        var matchSize: VESize? = null
        val presetRatio = supportHeight.toFloat() / supportWidth
        val matchRatioList = ArrayList<VESize>()
        val notMatchRatioList = ArrayList<VESize>()
        for (size in supportPreview) {
            InfrastructureLogger.i(TAG, "supportPreview, width:$size.x , height:$size.y")

            if (presetRatio.compareTo(size.width.toFloat() / size.height) == 0) {

                matchRatioList.add(size)
            } else {

                notMatchRatioList.add(size)
            }
        }
        InfrastructureLogger.i(
            TAG, "supportPreview, match.size:${matchRatioList.size}, " +
                    "not_match.size:${notMatchRatioList.size}"
        )
        // Starts from the largest match and moves to narrower sizes still wider than the target.
        // It stops on an exact hit or on the first size narrower than the target. Example: target
        // 1280x720, sorted [3840x2160, 1920x1080, 1280x720]: 3840 is taken first, then 1920, then
        // the exact 1280x720 breaks. With [3840x2160, 1920x1080, 960x540] the result is 1920x1080.
        if (!matchRatioList.isEmpty()) {

            Collections.sort(matchRatioList, MatchRatioComparator)

            for (size in matchRatioList) {
                if (matchSize == null) {
                    matchSize = size
                } else {
                    if (size.width == supportHeight && size.height == supportWidth) {
                        matchSize = size
                        break
                    }
                    if (size.width > supportHeight && size.width < matchSize.width) {
                        matchSize = size
                    } else if (size.width < supportHeight) {
                        break
                    }
                }
            }
        } else {

            // Starts from the largest size, and every later size that covers the target in both
            // dimensions replaces it. The loop stops at the first size smaller in both. Sizes
            // smaller in only one dimension are skipped, not treated as a stop.
            Collections.sort(notMatchRatioList, NotMatchRatioComparator)

            for (size in notMatchRatioList) {
                if (matchSize == null) {
                    matchSize = size
                } else if (size.width >= supportHeight && size.height >= supportWidth) {
                    matchSize = size
                } else if (size.width < supportHeight && size.height < supportWidth) {
                    break
                }
            }
        }
        InfrastructureLogger.i(
            TAG, "calcPreviewSizeNew, preset width: " + supportHeight + ", height: "
                    + supportWidth + ", previewSize: " + matchSize
        )
        return matchSize
    }
}
