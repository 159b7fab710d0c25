/*
 * Decodes a picture cheaply and writes it back as an upright JPEG of bounded size. A bounds-only
 * pass picks a power-of-two sample size and the full decode uses it. A matrix then applies the
 * exact scale and the EXIF rotation, and the result is compressed at quality 95.
 */
package com.alvalix.ve.effect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

object ImageProcessor {

    /**
     * Writes the image at inputPath to outputPath upright (its EXIF rotation applied) with its
     * longer side at most maxSide. Answers the written size, or (0, 0) when the image can't be read.
     */
    fun fixImageRotationAndLimit(inputPath: String, outputPath: String, maxSide: Int): Pair<Int, Int> {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { File(inputPath).inputStream().use { BitmapFactory.decodeStream(it, null, bounds) } }
        // A missing or undecodable file leaves the bounds at zero or below, so the method answers
        // (0, 0) here.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return 0 to 0
        var sample = 1
        // Doubles the sample while a further halving still reaches maxSide. With a longest side of
        // 3000 and maxSide 1000, 1500 passes and 750 does not, so sample is 2. maxSide is expected
        // to be positive.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
        val decoded = File(inputPath).inputStream().use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
            ?: return 0 to 0
        val degrees = runCatching { ExifInterface(inputPath).rotationDegrees }.getOrDefault(0)
        // Continuing the example, the 1500 decoded pixels scale by 1000/1500 to 1000; an image
        // already within maxSide keeps scale 1.
        val scale = minOf(1f, maxSide.toFloat() / maxOf(decoded.width, decoded.height))
        val matrix = Matrix().apply {
            postScale(scale, scale)
            // Rotating after scaling swaps the output's width and height for 90 or 270, so the
            // answered size is the upright one.
            postRotate(degrees.toFloat())
        }
        val result = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        File(outputPath).parentFile?.mkdirs()
        FileOutputStream(outputPath).use { result.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return result.width to result.height
    }
}
