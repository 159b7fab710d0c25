/*
 * Drives an ASRecorder's camera, media and effect controllers for a record screen and reports
 * state to the UI through LiveData. startRecordAsync adds a segment and starts a main-looper task
 * that copies the recorder's end frame time into the last segment every 10 ms. stopRecordAsync and
 * finishRecord stop that task. finishRecord then concatenates the segments into files under the
 * external cache and either muxes them with audio or reverses and then muxes them, posting the
 * final path to recordVideoPath. Background music arrives through a sticky EventBus event and is
 * applied by setRecordBgIfNeeded. asRecorder must be assigned before recording starts, and destroy
 * must be called to unregister from EventBus and save the camera facing.
 */
package com.ss.android.ugc.lv.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.ugc.asve.AS
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING
import com.ss.android.ugc.asve.recorder.ASRecorder
import com.ss.android.ugc.lv.LVRecordPreviewScene
import com.ss.android.ugc.lv.LVRecorderClient
import com.ss.android.ugc.lv.event.AudioCompileEvent
import com.ss.android.ugc.lv.segment.SegmentInfo
import com.ss.android.ugc.lv.setting.CodecSetting
import com.ss.android.ugc.lv.setting.RecordResolutionSetting
import com.ss.android.ugc.lv.util.EffectResourceManager
import com.ss.android.ugc.lv.util.LVRecordSpManager
import com.ss.android.ugc.lv.util.RecordVideoUtils
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEUtils
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.roundToInt

class LVRecordPreviewViewModel : ViewModel() {

    /**
     * Most calls reach the recorder through safe calls and do nothing while this is null.
     * updateProgressSegmentTask, however, captures it with !! on first use, so it must be set
     * before a recording starts. A recorder assigned later is never seen by that task.
     */
    var asRecorder: ASRecorder? = null
    private val TAG = "PreviewViewModel"
    var audioPath: String? = null
    /**
     * Only written by setCameraInitStatus and read by isCameraInitFinish; nothing in this class
     * acts on it.
     */
    private var cameraInitFinish = false
    /**
     * Set by the mux and reverse callbacks once an output path is posted, so a repeated
     * finishRecord reuses the cached path. deleteLastSegment clears it to force a new compose.
     */
    private var composeFinish = false

    // 是否正在合成中
    private var composing = false
    /**
     * When set, startRecordAsync and shotScreen switch the flash before capturing, and the stop
     * and shot callbacks switch it back to mode 0.
     */
    private var flashWhileRecord = false
    /**
     * Chooses in saveRecord between a plain mux and reverse-then-mux.
     */
    var isReverse = false
    /**
     * Output size written by calculateShotSize (reached only from shotScreen) and read by
     * shotScreen and both mux paths.
     */
    var realWidth = 0
    var realHeight = 0

    // 是否对齐模式
    var alignMode = 1

    /**
     * Null until first set; switchCamera treats null as true, and destroy treats null as the back
     * lens.
     */
    val switchCameraFront: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val showLoadingDialog: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * init posts an empty list. The list is then mutated in place and re-posted so observers are
     * notified, and its last element is the segment currently being recorded.
     */
    val recordSegments: MutableLiveData<MutableList<SegmentInfo>> by lazy {
        MutableLiveData<MutableList<SegmentInfo>>()
    }

    private val updateProgressSegmentTask: UpdateProgressSegmentTask by lazy {
        UpdateProgressSegmentTask(asRecorder!!, this)
    }

    val ratio: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Treated as width divided by height: calculateShotSize takes width = height * ratio, and
     * values below 1 are handled as portrait.
     */
    val ratioValue: MutableLiveData<Float> by lazy {
        MutableLiveData<Float>()
    }

    /**
     * Passed to setMusicTime and to the reverse/mux helpers; null becomes 0, except in
     * muxByEditor, which receives null.
     */
    val recordLength: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }

    /**
     * Posted true in place of the hardware flash when the front camera is active during a shot,
     * and false once the shot succeeds.
     */
    val frontFlashLight: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Main-looper poller that keeps the last segment's duration in step with the recorder while
     * recording.
     */
    class UpdateProgressSegmentTask(
        private val asRecorder: ASRecorder,
        private val lvRecordPreviewViewModel: LVRecordPreviewViewModel
    ) : Runnable {
        /**
         * Holds the previous tick's value, so the log in run shows the last reading, not the new
         * one.
         */
        private var lastEndFrameTime = 0L
        private var stop = false
        private val safeHandler = Handler(Looper.getMainLooper())
        private val TAG = "PreviewViewModel"
        /**
         * Reads the end frame time and divides it by 1000 (e.g. 2500000 becomes 2500), writes it
         * to the last segment, then reposts itself after 10 ms unless stopped.
         */
        override fun run() {
            Log.d(TAG, "current progress is $lastEndFrameTime ")
            lastEndFrameTime = asRecorder.mediaController.endFrameTime / 1000
            lvRecordPreviewViewModel.updateLastEndFrameTime(lastEndFrameTime)
            if (!stop) {
                Log.d(TAG, "post again ")
                safeHandler.postDelayed(this, 10)
            }
        }

        /**
         * The flag stops a run that is already executing from reposting, and removeCallbacks drops
         * any queued run.
         */
        fun stop() {
            this.stop = true
            safeHandler.removeCallbacks(this)
        }

        /**
         * Clears the flag first so the immediately posted run keeps rescheduling.
         */
        fun start() {
            Log.d(TAG, "start  update ")
            stop = false
            safeHandler.post(this)
        }
    }

    /**
     * Receives either the composed video path or, from shotScreen, the photo path.
     */
    val recordVideoPath: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val loadMusicSuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val deviceOrientation: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * postValue delivers later on the main thread, so until then recordSegments.value is null and
     * the segment operations skip. Registration here must be matched by destroy.
     */
    init {
        recordSegments.postValue(ArrayList())
        loadMusicSuccess.postValue(true)
        EventBus.getDefault().register(this)
        Log.d(TAG, "test local add one line code again ")
    }

    /**
     * When false, setRecordBgIfNeeded passes an empty string instead of audioPath.
     */
    private var enableBgMusic = true
    /**
     * Set only on the reverse path, to the muxed output; recordVideoPath gets the reversed file
     * instead.
     */
    var reverseAlbumPath = ""

    /**
     * First read looks up CodecSetting, and a missing entity gives false. The apply block uses
     * value =, so the first access must be on the main thread.
     */
    val hardwareCodec: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            val codecEntity = LVRecorderClient.getEntity(CodecSetting::class.java)
            value = codecEntity?.hwEncoder ?: (false)
            Log.d(
                TAG,
                "hw = " + value
            )
            Log.d(
                TAG,
                "recordResolution = " + (LVRecorderClient.getEntity(RecordResolutionSetting::class.java)?.highResolution ?: -1)
            )
        }
    }

    /**
     * Saves the lens as the enum ordinal; a null switchCameraFront counts as back.
     */
    fun destroy(context: Context) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        val isFront = this.switchCameraFront.value == true
        if (isFront) {
            LVRecordSpManager.getInstance(context.applicationContext)
                .setCameraPosition(AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_FRONT.ordinal)
        } else {
            LVRecordSpManager.getInstance(context.applicationContext)
                .setCameraPosition(AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_BACK.ordinal)
        }
    }

    /**
     * Sticky, so an event posted before this object registered in init is still delivered. A
     * compileCode of 0 counts as success; anything else only posts false.
     */
    @Subscribe(sticky = true)
    fun onAudioCompileEvent(audioCompileEvent: AudioCompileEvent) {
        Log.d(TAG, "on AudioCompileEvent $audioCompileEvent")
        if (audioCompileEvent.compileCode == 0) {
            Log.d(TAG, "set music time  $audioCompileEvent")
            audioPath = audioCompileEvent.compilePath
            loadMusicSuccess.postValue(true)
            setRecordBgIfNeeded()
        } else {
            loadMusicSuccess.postValue(false)
        }
    }

    /**
     * Makes two calls: one with the value and 0f, then one with 2 and the resource path, which
     * becomes an empty string when the path is null.
     */
    fun setBeautyFaceByValue(value: Float) {
        this.asRecorder?.effectController?.setBeautyFace(value, 0f)
        this.asRecorder?.effectController?.setBeautyFace(
            2,
            EffectResourceManager.getQinyanPath(AS.applicationContext) ?: ""
        )
    }

    /**
     * The value goes in the last argument, after a fixed 0F.
     */
    fun setResSharpByValue(value: Float) {
        this.asRecorder?.effectController?.setReshape(
            EffectResourceManager.getFaceReshapePath(AS.applicationContext) ?: "", 0F, value
        )
    }

    /**
     * Only when the callback reports 0 is a segment appended and polling started. SegmentInfo gets
     * 0 and the current list size, so with two segments the new one gets 2.
     */
    fun startRecordAsync(isCPUEncode: Boolean) {
        if (flashWhileRecord) {
            asRecorder?.cameraController?.switchFlashMode(2)
        }
        this.asRecorder?.mediaController?.startRecordAsync(
            1.0,
            isCPUEncode,
            4f,
            1,
            1,
            false
        ) {
            if (it == 0) {
                Log.d(
                    TAG,
                    "startRecord success"
                )
                recordSegments.value?.let { recordSegmentsValue ->
                    recordSegmentsValue.add(SegmentInfo(0, recordSegmentsValue.size))
                    recordSegments.postValue(recordSegmentsValue)
                    Log.d(
                        TAG,
                        "invoke start "
                    )
                    updateProgressSegmentTask.start()
                }
            }
        }
    }

    /**
     * Reapplies at once, so toggling while music is loaded updates the recorder.
     */
    fun enableBgMusic(recordMusicEnabledValue: Boolean) {
        enableBgMusic = recordMusicEnabledValue
        setRecordBgIfNeeded()
    }

    /**
     * The segment stays in the list with the last polled duration; flash is reset to mode 0 in the
     * callback.
     */
    fun stopRecordAsync() {
        this.asRecorder?.mediaController?.stopRecordAsync {
            Log.d(
                TAG,
                "stopRecordAsync success"
            )
            updateProgressSegmentTask.stop()
            this.asRecorder?.cameraController?.switchFlashMode(0)
        }
    }

    /**
     * Overwrites the duration of the last segment only. A null or empty list is ignored, and the
     * same list instance is re-posted.
     */
    fun updateLastEndFrameTime(updateDuration: Long) {
        recordSegments.value?.let {
            if (it.isNotEmpty()) {
                it[it.size - 1].duration = updateDuration
                recordSegments.postValue(recordSegments.value)
            }
        }
    }

    /**
     * Drops the fragment in the recorder and the list entry together, keeping them in step. It
     * also clears composeFinish so the next finish composes again.
     */
    fun deleteLastSegment() {
        this.asRecorder?.mediaController?.deleteLastFrag()
        recordSegments.value?.let {
            if (it.isNotEmpty()) {
                it.removeAt(it.lastIndex)
                recordSegments.postValue(it)
            }
        }
        composeFinish = false
    }

    /**
     * Order matters: the cached result wins first, then an in-flight compose blocks, and only then
     * is the loading dialog shown and the stop started.
     */
    fun finishRecord(screenDegree: Int?) {
        if (composeFinish && recordVideoPath.value != null) {
            // 当前已经成功录制了一次视频，并且成功合成，因此我们直接从缓存中取得path，并返回
            recordVideoPath.postValue(recordVideoPath.value)
            Log.i(TAG, "finishRecord already record, return")
            return
        }
        if (composing) {
            // 当前已经在合成中，直接返回即可
            Log.i(TAG, "finishRecord composing, return")
            return
        }
        showLoadingDialog.postValue(true)
        composing = true
        this.asRecorder?.mediaController?.stopRecordAsync {
            Log.d(TAG, "stopRecordAsync success")
            updateProgressSegmentTask.stop()
            saveRecord(screenDegree)
            composing = false
        }
    }

    /**
     * Concatenates into record.mp4 and record.aac under externalCacheDir/lvRecorder. Screen codes
     * 1, 2 and 3 become rotations of 90, 180 and 270; null or anything else gives 0.
     */
    private fun saveRecord(screenDegree: Int?) {
        val file = File(AS.applicationContext.externalCacheDir, "lvRecorder")
        var rotateType = when (screenDegree) {
            3 -> 270
            2 -> 180
            1 -> 90
            else -> 0
        }
        val ratio = ratioValue.value ?: 1f
        Log.d(
            TAG,
            "ratio is $ratio"
        )

        // A ratio below 1 forces rotation 0 whatever screenDegree is.
        if (ratio < 1) {
            // 竖屏的视频，不用考虑方向
            rotateType = 0
            Log.d(
                TAG,
                "视频宽高比小于1 不用旋转处理"
            )
        }

        this.asRecorder?.mediaController?.concatAsync(
            "${file.absolutePath}${File.separator}record.mp4",
            "${file.absolutePath}${File.separator}record.aac",
            false,
            rotateType,
            "",
            ""
        ) {
            // Appends the millisecond mark to the concat path, e.g. record.mp4 with mark 12345
            // gives record.mp412345.mp4.
            val videoMark = System.currentTimeMillis()
            val outputVideoPath = it.videoPath + videoMark + ".mp4"
            Log.d(
                TAG,
                "concat finish ${it.ret} " +
                        "${it.videoPath}  ${it.audioPath} $outputVideoPath rotation:$rotateType  thread:  ${Thread.currentThread().name}"
            )

            if (!isReverse) {
                Log.d(
                    TAG,
                    "just mux "
                )
                muxVideo(it.videoPath, it.audioPath, outputVideoPath, realWidth, realHeight)
            } else {
                reverseVideo(it.videoPath, it.audioPath, videoMark, outputVideoPath)
            }
        }
    }

    /***
     * 将视频进行倒放，并且要在倒放后合成声音
     */
    private fun reverseVideo(videoPath: String, audioPath: String, videoMark: Long, outputVideoPath: String) {
        // Reverses the concat video into its own file, then muxes it with the audio into
        // outputVideoPath.
        Log.d(
            TAG,
            "video should be reverse and mux "
        )
        // With mark 12345 this gives record.mp412345reverse.mp4 next to the concat file.
        val reversePath = videoPath + videoMark + "reverse.mp4"
        val length = recordLength.value?.toInt() ?: 0
        RecordVideoUtils.getReverseVideo(
            reversePath,
            videoPath,
            audioPath,
            0,
            length,
            AS.context.workspace.absolutePath,
            {
                Log.d(TAG, "reverse progress $it")
            },
            {
                Log.d(TAG, "reverseResult $it")
                // Only a non-negative result starts muxing; on a negative result nothing is posted
                // from this method.
                if (it >= 0) {
                    // 异步处理声音
                    RecordVideoUtils.muxByEditor(
                        AS.context.workspace.absolutePath,
                        reversePath,
                        audioPath,
                        outputVideoPath,
                        realWidth,
                        realHeight,
                        recordLength.value?.toInt(),
                        object : VEListener.VEEditorCompileListener {
                            // 倒放 和 合成 声音都完成后，返回视频的连接
                            override fun onCompileDone() {
                                // The UI gets the reversed file, while the muxed output is kept in
                                // reverseAlbumPath.
                                recordVideoPath.postValue(reversePath)
                                composeFinish = true
                                reverseAlbumPath = outputVideoPath
                                showLoadingDialog.postValue(false)
                                reportVideoFps(reversePath)
                            }

                            override fun onCompileProgress(progress: Float) {
                                Log.d(TAG, "onCompileProgress $progress")
                            }

                            override fun onCompileError(ret: Int, progress: Int, videoPts: Float, msg: String?) {
                                Log.d(TAG, "onCompileError $ret $progress  $msg")
                                // Even on error the flow completes as if done, so the loading
                                // dialog is dismissed and composeFinish is set.
                                File(videoPath).renameTo(File(outputVideoPath))
                                recordVideoPath.postValue(reversePath)
                                composeFinish = true
                                reverseAlbumPath = outputVideoPath
                                showLoadingDialog.postValue(false)
                                reportVideoFps(reversePath)
                            }
                        })
                }
                // Runs right after the mux is launched, whether or not the reverse succeeded.
                RecordVideoUtils.cancelReverse()
            })
    }

    /**
     * Muxes the concat video and audio at the given size; both callbacks post outputVideoPath and
     * end the loading state.
     */
    private fun muxVideo(videoPath: String, audioPath: String, outputVideoPath: String, videoWidth: Int, videoHeight: Int) {
        RecordVideoUtils.muxByEditor(
            AS.context.workspace.absolutePath, videoPath, audioPath, outputVideoPath,
            videoWidth, videoHeight, recordLength.value?.toInt(), object : VEListener.VEEditorCompileListener {
                override fun onCompileDone() {
                    Log.d(
                        TAG,
                        "onCompileDone"
                    )
                    recordVideoPath.postValue(outputVideoPath)
                    composeFinish = true
                    showLoadingDialog.postValue(false)
                    reportVideoFps(outputVideoPath)
                }

                override fun onCompileProgress(progress: Float) {
                    Log.d(TAG, "onCompileProgress $progress")
                }

                override fun onCompileError(ret: Int, progress: Int, videoPts: Float, msg: String?) {
                    Log.d(TAG, "onCompileError $ret $progress  $msg")
                    // Moves the unmuxed concat video to the output name so the posted path points
                    // at a file.
                    File(videoPath).renameTo(File(outputVideoPath))
                    recordVideoPath.postValue(outputVideoPath)
                    composeFinish = true
                    showLoadingDialog.postValue(false)
                    reportVideoFps(outputVideoPath)
                }
            }
        )
    }

    /**
     * No event is sent when the file info is null.
     */
    private fun reportVideoFps(outputVideoPath: String) {
        VEUtils.getVideoFileInfo(outputVideoPath)?.let {
            Log.d(
                TAG,
                "report fps ${it.fps}"
            )
            val tagMap = mapOf("fps" to "${it.fps}")
            LVRecorderClient.onEvent("cutsame_record_video_fps", tagMap)
        }
    }

    /**
     * Only read at the next startRecordAsync or shotScreen.
     */
    fun toggleFlash(checked: Boolean) {
        flashWhileRecord = checked
    }

    /**
     * A ratio below 1 forces degree 0 for both the size and the EXIF orientation.
     */
    fun shotScreen(screenDegree: Int?) {
        var screenDegree = screenDegree
        val ratio = ratioValue.value ?: 1f
        if (ratio < 1) {
            Log.d(
                TAG,
                "宽高比小于1 不用旋转处理"
            )
            screenDegree = 0
        }
        // The fallback is 0.5625 here, while the portrait check above falls back to 1.
        calculateShotSize(screenDegree, ratioValue.value ?: 0.5625f)
        // With the front camera, the UI light is turned on through frontFlashLight instead of the
        // hardware flash.
        if (flashWhileRecord) {
            if (switchCameraFront.value == true) {
                frontFlashLight.postValue(true)
            } else {
                asRecorder?.cameraController?.switchFlashMode(2)
            }
        }
        // Only error 0 posts the path. EXIF failures are swallowed by runCatching, so the path is
        // still posted.
        this.asRecorder?.mediaController?.shotScreen(realWidth, realHeight) { error, path ->
            if (error == 0) {
                runCatching {
                    val exifInterface = ExifInterface(path)
                    val rotateAngle = when (screenDegree) {
                        1 -> 6/* 90 */
                        2 -> 3 /* 180 */
                        3 -> 8/* 270 */
                        else -> 1
                    }
                    Log.d(
                        TAG,
                        "PIC rotation  $rotateAngle"
                    )
                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, rotateAngle.toString())

                    exifInterface.saveAttributes()
                }
                Log.d(
                    TAG,
                    "jump to single play activity $path"
                )
                recordVideoPath.postValue(path)
                asRecorder?.cameraController?.switchFlashMode(0)
                frontFlashLight.postValue(false)
            }
        }
    }

    /***
     * 计算出拍摄的大小
     */
    private fun calculateShotSize(screenDegree: Int?, ratioValue: Float) {
        // Null, 0 or 2 keep the ratio; any other value, including the codes 1 and 3, uses its
        // inverse, e.g. 0.5625 becomes about 1.778.
        val ratio =
            if (screenDegree == null || screenDegree == 0 || screenDegree == 2) {
                ratioValue
            } else {
                1 / ratioValue
            }
        // Below 0.5625 the height is fixed; otherwise the width is fixed. With a default width of
        // 1080, ratio 1.778 gives 1080 / 1.778 ≈ 607.4, so the height becomes 607.
        if (ratio < 0.5625f) {
            realHeight = LVRecordPreviewScene.defaultPictureHeight
            realWidth = (realHeight * ratio).roundToInt()
        } else {
            realWidth = LVRecordPreviewScene.defaultPictureWidth
            realHeight = (realWidth / ratio).roundToInt()
        }
        Log.d(TAG, "shotScreenSize $realWidth * $realHeight")
    }

    /**
     * False both before the initial empty list is delivered and after every segment is deleted.
     */
    fun hasRecordVideo(): Boolean {
        return !(recordSegments.value == null || recordSegments.value!!.isEmpty())
    }

    /**
     * Unlike hasRecordVideo, a null list gives false here; only a delivered empty list gives true.
     */
    fun needAdjustOrientation() =
        recordSegments.value != null && recordSegments.value!!.isEmpty()

    /**
     * One of three triggers for applying music, along with the audio event and enableBgMusic;
     * whichever runs last with a path wins.
     */
    fun nativeInitDone() {
        setRecordBgIfNeeded()
    }

    fun setCameraInitStatus(init: Boolean) {
        cameraInitFinish = init
        Log.i(TAG, "cameraInitFinish : $cameraInitFinish")
    }

    fun isCameraInitFinish(): Boolean {
        return cameraInitFinish
    }

    /**
     * Does nothing until audioPath is set. The max length falls back to 0 when recordLength is
     * null, and audio recording is enabled whenever a path exists.
     */
    private fun setRecordBgIfNeeded() {
        Log.d(
            TAG,
            "setRecordBgIfNeeded  $enableBgMusic $audioPath"
        )
        audioPath?.let { audioPath ->
            this.asRecorder?.mediaController?.let {
                it.setMusicTime(if (enableBgMusic) audioPath else "", 0, recordLength.value ?: 0)
            }
            this.asRecorder?.mediaController?.enableAudioRecord(true)
        }
    }

    fun switchCamera() {
        // A null value is read as true, so the first switch posts false. The write uses value =,
        // so this must run on the main thread.
        switchCameraFront.value = !(switchCameraFront.value ?: true)
        this.asRecorder?.cameraController?.switchFrontRearCamera()
    }

}
