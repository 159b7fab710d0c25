/*
 * Loads image and video entries from the device's external MediaStore and returns them as one list
 * of MediaData, newest first. loadImages runs the video and image branches at the same time on the
 * IO dispatcher. Each branch first checks its own bits of the mediaType flag, then builds a query
 * and runs it through queryCursor. A parse method then filters the rows, builds MediaData objects
 * and reports timing through GalleryEventDispatcher. The only shared state is the read-only
 * extension set and the stateless comparator object.
 */
package com.ixdenor.gallery.media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import com.ixdenor.gallery.GalleryEventDispatcher
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object MediaLoader {
    /**
     * 查询视频和图片.
     * @param context 上下文.
     * @param mediaType 指定加载图片类型.
     * @return 媒体列表.
     */
    suspend fun loadImages(
        context: Context,
        mediaType: Int
    ): List<MediaData> {
        // Both async jobs are children of this withContext scope. If either one fails, the other
        // is cancelled and the failure is rethrown from its await.
        return withContext(Dispatchers.IO) {
            val startTime = SystemClock.elapsedRealtime()

            // The same flag goes to both loaders, and each reads only its own bits. For example,
            // 0x10003 loads videos plus JPEG and PNG images, while 0x10000 loads only videos.
            val videoJob = async { loadVideos(context, mediaType) }
            val photoJob = async { loadImagesByType(context, mediaType) }

            val result = ArrayList<MediaData>()
            // Videos are added before images. sortWith is stable, so when a video and an image
            // have the same time, the video stays first.
            result.addAll(videoJob.await())
            result.addAll(photoJob.await())
            result.sortWith(ByTimeComparator)

            // The reported duration covers both queries plus the sort. It uses elapsedRealtime, so
            // changes to the wall clock do not affect it.
            GalleryEventDispatcher.onEvent(
                "media_load",
                mapOf(
                    "count" to result.size.toString(),
                    "duration" to (SystemClock.elapsedRealtime() - startTime).toString()
                )
            )
            result
        }
    }

    /**
     * 查询图片.
     * @param context 上下文.
     * @param types 具体查询图片的类型,查询多个类型时使用"|".如<br/>
     * type = 0x01，只查询jpg图片.<br/>
     * type = 0x01 or 0x02,只查询jpg,png图片.<br/>
     * type = 0x01|0x08，只查询jpg和webp图片.<br/>
     * @return 媒体列表.
     */
     internal suspend fun loadImagesByType(
        context: Context,
        types: Int
    ): List<MediaData> {
        // Only the low four bits choose image formats. If none of them is set, the method returns
        // early, so queryImages never gets an empty MIME list.
        if (types and 0xF == 0) {
            return emptyList()
        }

        val typeList = mutableListOf<String>()
        // Bit 0x01 adds two JPEG MIME strings, so a request for 0x01 alone binds two selection
        // arguments.
        if (types and 0x01 != 0) {
            typeList.add("image/jpeg")
            typeList.add("image/jpg")
        }
        if (types and 0x02 != 0) {
            typeList.add("image/png")
        }
        if (types and 0x04 != 0) {
            typeList.add("image/gif")
        }
        if (types and 0x08 != 0) {
            typeList.add("image/webp")
        }

        return queryImages(context, typeList)
    }

    internal suspend fun queryImages(
        context: Context,
        mimeTypes: List<String>
    ): List<MediaData> {
        return withContext(Dispatchers.IO) {
            val selectionBuilder = StringBuilder()
            // The loop adds size-1 "or" clauses, and one final clause follows, so there is exactly
            // one placeholder per MIME type. For ["image/png","image/gif"] the selection is
            // "mime_type=? or mime_type=?".
            for (index in 0 until mimeTypes.size - 1) {
                selectionBuilder.append("mime_type=? or ")
            }
            selectionBuilder.append("mime_type=?")
            val selection = selectionBuilder.toString()

            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Only DATA, SIZE, WIDTH and HEIGHT are required by parseImages. The two date columns
            // fall back to other values when absent.
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            )
            // No sort order is passed here, because loadImages orders the merged list itself.
            val cursor = queryCursor(context, uri, projection, selection, mimeTypes.toTypedArray(), null)
            parseImages(cursor)
        }
    }

    internal suspend fun queryCursor(
        context: Context,
        uri: Uri,
        projection: Array<String>,
        selection: String?,
        args: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // The query runs synchronously inside this block, and its cursor, which may be null, is
        // resumed straight away. If the coroutine is cancelled, the signal is cancelled too, so
        // the resolver can abort the query.
        return suspendCancellableCoroutine {
            val canSignal = CancellationSignal()
            it.invokeOnCancellation {
                canSignal.cancel()
            }
            val cursor =
                ContentResolverCompat.query(context.contentResolver, uri, projection, selection, args, sortOrder, canSignal)
            it.resume(cursor)
        }
    }

    private fun parseImages(cursor: Cursor?): List<MediaData> {
        // A null cursor gives an empty list.
        cursor ?: return emptyList()
        val result = ArrayList<MediaData>()
        val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        val dateAddedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
        val sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
        val widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
        val heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
        val dateModifiedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)

        // If any required column is missing, the method returns an empty list instead of reading
        // bad indexes.
        if (
            dataColumn == -1
            || sizeColumn == -1
            || widthColumn == -1
            || heightColumn == -1
        ) {
            return emptyList()
        }

        val startTime = SystemClock.elapsedRealtime()

        while (cursor.moveToNext()) {
            val path = cursor.getString(dataColumn) ?: continue
            if (path.isEmpty()) {
                continue
            }

            // The suffix keeps its leading dot. "/DCIM/a.PNG" gives ".PNG", which passes.
            // "/DCIM/a.Png" is skipped, because the set lists only all-lowercase and all-uppercase
            // forms. Paths with no dot are skipped too.
            val suffixIndex = path.lastIndexOf(".")
            val suffix = if (suffixIndex < 0) {
                null
            } else {
                path.substring(suffixIndex)
            }
            if (suffix == null || !imageExtensions.contains(suffix)) {
                continue
            }

            // If the date-added column is missing, the current time is used instead.
            val dateAdded = if (dateAddedColumn == -1) {
                System.currentTimeMillis()
            } else {
                cursor.getLong(dateAddedColumn)
            }

            // If the modified column is missing, or its value is zero or negative, the modified
            // date falls back to dateAdded.
            val dateModified = if (dateModifiedColumn == -1) {
                dateAdded
            } else {
                val time = cursor.getLong(dateModifiedColumn)
                if (time > 0) {
                    time
                } else {
                    dateAdded
                }
            }

            val size = cursor.getLong(sizeColumn)
            val width = cursor.getInt(widthColumn)
            val height = cursor.getInt(heightColumn)

            // The stored time is the earlier of the two dates. For example, added 500 and modified
            // 300 gives 300. Image rows pass 0 as the first argument, while video rows pass 1, and
            // the path is passed twice.
            result.add(MediaData(
                0,
                path,
                path,
                min(dateAdded, dateModified),
                size,
                width,
                height
            ))
        }

        // The cursor is closed only after every row has been read.
        cursor.close()

        GalleryEventDispatcher.onEvent(
            "media_image_load",
            mapOf(
                "count" to result.size.toString(),
                "duration" to (SystemClock.elapsedRealtime() - startTime).toString()
            )
        )

        return result
    }

    internal suspend fun loadVideos(
        context: Context,
        mediaType: Int
    ): List<MediaData> {
        // Videos are loaded only when bit 0x10000 is set. This check does not depend on the image
        // bits.
        if (mediaType and 0x10000 == 0) {
            return emptyList()
        }
        return queryVideos(context)
    }

    internal suspend fun queryVideos(
        context: Context
    ): List<MediaData> {
        return withContext(Dispatchers.IO) {
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
            )
            // No selection is used, so every video row is returned and parseVideos does all the
            // filtering.
            val cursor = queryCursor(context, uri, projection, null, null, null)
            parseVideos(cursor)
        }
    }

    private fun parseVideos(cursor: Cursor?): List<MediaData> {
        cursor ?: return emptyList()
        val dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
        val dateAddedColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
        val sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
        val durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
        val widthColumn = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)
        val heightColumn = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)
        val dateModifiedColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
        // Unlike the image parse, duration is also a required column here.
        if (
            dataColumn == -1
            || sizeColumn == -1
            || durationColumn == -1
            || widthColumn == -1
            || heightColumn == -1
        ) {
            return emptyList()
        }

        val startTime = SystemClock.elapsedRealtime()
        val result = ArrayList<MediaData>()
        while (cursor.moveToNext()) {
            val path = cursor.getString(dataColumn)
            val duration = cursor.getLong(durationColumn)
            // The whole lowercased path is searched. Any path containing ".ts", such as "clip.TS",
            // is skipped, along with rows whose duration is zero or negative.
            if (path.isNullOrEmpty()
                || path.lowercase(Locale.getDefault()).contains(".ts")
                || duration <= 0
            ) {
                // 跳过空路径、ts文件和时长为0的视频.
                continue
            }

            val size = cursor.getLong(sizeColumn)
            val width = cursor.getInt(widthColumn)
            val height = cursor.getInt(heightColumn)
            val dateAdded = if (dateAddedColumn == -1) {
                System.currentTimeMillis()
            } else {
                cursor.getLong(dateAddedColumn)
            }

            val dateModified = if (dateModifiedColumn == -1) {
                dateAdded
            } else {
                val time = cursor.getLong(dateModifiedColumn)
                if (time > 0) {
                    time
                } else {
                    dateAdded
                }
            }

            // The time rules match parseImages: the earlier of the added and modified dates is
            // kept, with the same fallbacks.
            val videoData = MediaData(
                1,
                path,
                path,
                min(dateAdded, dateModified),
                size,
                width,
                height
            )
            // Duration is not a constructor argument here, so it is set as a property after the
            // object is built.
            videoData.duration = duration
            result.add(videoData)
        }

        cursor.close()

        // This reports the number of videos kept and the parse time, using the same event key that
        // parseImages uses.
        GalleryEventDispatcher.onEvent(
            "media_image_load",
            mapOf(
                "count" to result.size.toString(),
                "duration" to (SystemClock.elapsedRealtime() - startTime).toString()
            )
        )
        return result
    }

    /**
     * Matching is case-sensitive and must be exact. It is applied only to image paths, not to
     * videos.
     */
    private val imageExtensions: Set<String> = setOf(
        ".jpg", ".JPG",
        ".jpeg",".JPEG",
        ".png", ".PNG",
        ".gif", ".GIF",
        ".webp", ".WEBP"
    )

    /**
     * Sorts newest first, so a larger time comes earlier. With p0.time 200 and p1.time 100,
     * compare returns -1, so p0 comes before p1.
     */
    private object ByTimeComparator:Comparator<MediaData> {
        override fun compare(p0: MediaData, p1: MediaData): Int {
            return compareByTime(p0, p1)
        }

        fun compareByTime(p0: MediaData, p1: MediaData): Int {
            // Three explicit comparisons give -1, 0 or 1, and equal times return 0, so the stable
            // sort keeps their insertion order.
            return if (p1.time < p0.time) {
                -1
            } else if (p1.time == p0.time) {
                0
            } else {
                1
            }
        }
    }

}
