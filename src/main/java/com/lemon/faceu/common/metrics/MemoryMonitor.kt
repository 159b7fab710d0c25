package com.lemon.faceu.common.metrics

/**
 * Collects what the gallery reports about one edit: when it was entered and the media clicked,
 * the media's kind, pixel count and length, and when and how the save ended.
 */
object MemoryMonitor {
    private var enterTime = 0L
    private var clickTime = 0L
    private var isVideo = false
    private var pixelCount = 0
    private var durationMs = 0
    private var pictureSize = 0
    private var videoSize = 0
    private var saveStartTime = 0L
    private var saveEndTime = 0L
    private var saveSuccess = false

    fun setEnterTime(time: Long) { enterTime = time }
    fun setClickTime(time: Long) { clickTime = time }
    fun setIsVideo(video: Boolean) { isVideo = video }
    fun setPixelCount(count: Int) { pixelCount = count }
    fun setDurationMs(ms: Int) { durationMs = ms }
    fun recordPictureSize(pixels: Int) { pictureSize = pixels }
    fun recordVideoSize(pixels: Int) { videoSize = pixels }
    fun setSaveStartTime(time: Long) { saveStartTime = time }
    fun setSaveEndTime(time: Long) { saveEndTime = time }
    fun setSaveSuccess(success: Boolean) { saveSuccess = success }

    /** The collected values as report parameters, with the heap in use now. */
    fun getParams(): Map<String, String> {
        val runtime = Runtime.getRuntime()
        return mapOf(
            "is_video" to (if (isVideo) "1" else "0"),
            "pixel_count" to pixelCount.toString(),
            "duration_ms" to durationMs.toString(),
            "picture_size" to pictureSize.toString(),
            "video_size" to videoSize.toString(),
            "enter_to_click_ms" to (if (enterTime > 0 && clickTime >= enterTime) clickTime - enterTime else 0L).toString(),
            "save_ms" to (if (saveEndTime >= saveStartTime) saveEndTime - saveStartTime else 0L).toString(),
            "save_success" to (if (saveSuccess) "1" else "0"),
            "heap_used_kb" to ((runtime.totalMemory() - runtime.freeMemory()) / 1024).toString()
        )
    }
}
