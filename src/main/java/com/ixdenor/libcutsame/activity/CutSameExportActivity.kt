/*
 * Shows the export screen for a template player handed over through ExportHelper: it sizes a
 * preview to the player's canvas, renders one still frame, and only then compiles the video to a
 * file in the media directory. Compile callbacks are posted back to the main thread and branch on
 * the exporting flag. Closing or going back clears that flag, so a late success deletes the file;
 * a live success instead switches the screen to looping local playback of the output with share
 * views. The exporting, ready and paused flags are shared by the compile listener, the click
 * handlers and a lifecycle observer that resumes or pauses playback with the activity.
 * ExportHelper.active is raised in initView once a player is found and is cleared, together with
 * ExportHelper.player, in onDestroy.
 */
package com.ixdenor.libcutsame.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.common.utility.storage.StorageUtils
import com.bytedance.router.annotation.RouteUri
import com.alvalix.ve.editing.VeSdkHelper
import com.ss.android.ugc.cut_android.TemplatePlayer
import com.ss.android.ugc.cutsame.model.autogen.VideoCompileParam
import com.ss.android.ugc.dagger.android.injection.Injectable
import com.ss.android.ugc.lv.setOnceClick
import com.ss.android.ugc.veadapter.CompileListener
import com.ixdenor.gallery.player.VideoPlayer
import com.ixdenor.infrastructure.device.DeviceNotchUtil
import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.infrastructure.device.ImageOrientationReader
import com.ixdenor.infrastructure.util.gone
import com.ixdenor.infrastructure.util.hide
import com.ixdenor.infrastructure.util.show
import com.ixdenor.libcutsame.CutSameManager
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.utils.CutSameTracker
import com.ixdenor.libcutsame.utils.DisplayHelper
import com.ixdenor.libcutsame.view.SquareProgressBar
import com.ixdenor.libvideoedit.export.ExportHelper
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@RouteUri("//template_export")
class CutSameExportActivity : AppCompatActivity(), Injectable, CoroutineScope by MainScope() {

    /**
     * Template player taken from ExportHelper in initView. If it is null there, the activity
     * finishes, and every later use of it goes through a null-safe call.
     */
    private  var player : TemplatePlayer? = null

    /**
     * Read from CutSameTracker on each access. It names the output file and is passed to the share
     * view factory.
     */
    private val templateId: String get() = CutSameTracker.templateId

    private val categoryId: String get() = CutSameTracker.categoryId

    /**
     * Set to true when the retry button is used. It is the first argument of every track call, so
     * later success, fail or cancel reports say whether a retry came first.
     */
    private var retried: Boolean = false

    /**
     * Label reported as the resolution in tracking only. The real compile size comes from
     * getExportVideoSize.
     */
    private val resolution: String get() = "1080p"

    /**
     * Never reassigned in this class, so every tracker call receives the same value.
     */
    private var reportIndex: Int = 0

    /**
     * Uptime stamp taken when the compile coroutine starts. endTime minus startTime is the
     * duration sent with each report.
     */
    var startTime : Long = 0L

    /**
     * Stamped in the done and error callbacks, and on close while a compile is running.
     */
    var endTime : Long = 0L

    /**
     * True from the start of a compile until it ends in done, error or exitExport. The compile
     * callbacks check it to tell a live export from a cancelled one.
     */
    private var exporting: Boolean = false

    /**
     * Becomes true only after a successful compile has loaded the output into the local player.
     * Until then, taps and lifecycle events leave playback alone.
     */
    private var ready: Boolean = false

    /**
     * Looping local player for the exported file, drawing onto the Surface made from textureView.
     */
    private var videoPlayer: VideoPlayer? = null

    /**
     * True while playback is held paused by playVideo or by a user tap. The lifecycle observer
     * skips both resume and pause while it is set.
     */
    private var paused: Boolean = false

    /**
     * Wraps the TextureView's SurfaceTexture and is released in release().
     */
    private var surface: Surface? = null

    /**
     * Filled by startCompile from the media directory and the save file name. The lifecycle
     * observer also reads it to check that the export exists.
     */
    private var outputPath = ""

    /**
     * Lazy view lookups resolve on first access, so they must not be touched before setContentView
     * in onCreate.
     */
    private val export_root by lazy { findViewById<View>(R.id.export_root) }
    private val closeExport by lazy { findViewById<View>(R.id.closeExport) }
    private val shareFinish by lazy { findViewById<View>(R.id.shareFinish) }
    private val retry by lazy { findViewById<View>(R.id.retry) }
    private val exportFailedTips by lazy { findViewById<View>(R.id.exportFailedTips) }
    private val exportIngTips by lazy { findViewById<View>(R.id.exportIngTips) }
    private val exportOnProgressTips by lazy { findViewById<View>(R.id.exportOnProgressTips) }
    private val exportSuccessTips by lazy { findViewById<View>(R.id.exportSuccessTips) }
    private val shareTipsArea by lazy { findViewById<View>(R.id.shareTipsArea) }
    private val shareArea by lazy { findViewById<ViewGroup>(R.id.shareArea) }
    private val playBtn by lazy { findViewById<View>(R.id.playBtn) }
    private val localPlayerArea by lazy { findViewById<View>(R.id.localPlayerArea) }
    private val exportPreview by lazy { findViewById<ImageView>(R.id.exportPreview) }
    private val exportMask by lazy { findViewById<View>(R.id.exportMask) }
    private val squareProgressBar by lazy { findViewById<SquareProgressBar>(R.id.squareProgressBar) }
    private val textureView by lazy { findViewById<TextureView>(R.id.textureView) }

    /**
     * Mirrors activity resume and pause onto local playback. playBtn.isSelected true means paused,
     * and false means playing.
     */
    private val lifecycleObserver = object : LifecycleObserver {

        @Keep
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // Nothing is resumed until a compiled file exists at outputPath.
            if (!File(outputPath).exists()) {
                return
            }

            if (!ready) {
                return
            }

            // A pause chosen by the user survives leaving the activity and coming back.
            if (paused) {
                return
            }

            videoPlayer?.run {
                play()
            }
            playBtn.gone()
            playBtn.isSelected = false
        }

        @Keep
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            // onPause does not set paused, so after a lifecycle-only pause the next onResume
            // starts playback again.
            if (paused) {
                return
            }

            if (!ready) {
                return
            }
            videoPlayer?.run {
                pause()
            }
            playBtn.show()
            playBtn.isSelected = true
        }
    }

    /**
     * Order matters: the layout must be set before any lazy view is read, and the observer is
     * registered before initView, which may already call finish.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_template_export)

        lifecycle.addObserver(lifecycleObserver)

        initView()

        setupPlayer()
    }

    /**
     * Calling play and then pause at once, with paused set to true, leaves the output loaded but
     * stopped and the play button shown. The user then starts playback with a tap, and onResume
     * will not start it on its own.
     */
    private fun playVideo(path: String) {
        videoPlayer?.run {
            setDataSource(path)
            play()
            pause()
            paused = true
            Log.d(TAG, "playVideo -> path=${path}")
            playBtn.show()
            playBtn.isSelected = true
        }
    }

    /**
     * Creates the looping local player, binds it to the texture's Surface once that is available,
     * and wires the tap handlers and end-of-playback callback.
     */
    private fun setupPlayer() {
        videoPlayer = VideoPlayer()
        videoPlayer?.setLooping(true)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {

                Log.e(TAG, "onSurfaceTextureAvailable-> width : ${width}, height : ${height}")
                surface?.let {
                    // The Surface is kept in a field so release() can free it in onDestroy.
                    this@CutSameExportActivity.surface = Surface(it)
                    videoPlayer?.setSurface(this@CutSameExportActivity.surface!!)
                }

            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself after
                // this callback.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }
        }

        // The preview area and the play button share one toggle. When isSelected is false
        // (playing), a tap pauses; when it is true, a tap resumes. Taps are ignored until ready.
        localPlayerArea.setOnClickListener {
            if (!ready) {
                return@setOnClickListener
            }
            if (!playBtn.isSelected) {
                pausePlayback()
            } else {
                resumePlayback()
            }
        }

        playBtn.setOnClickListener {
            if (!ready) {
                return@setOnClickListener
            }

            if (!playBtn.isSelected) {
                pausePlayback()
            } else {
                resumePlayback()
            }
        }

        videoPlayer?.setListener(object : VideoPlayer.PlayerListener{
            override fun onStart() {
            }

            override fun onStop() {
            }

            override fun onPrepared(player: VideoPlayer) {
            }

            override fun onVideoSizeChanged(player: VideoPlayer, width: Int, height: Int) {
            }

            // Rewinds to the start and clears isSelected, so the next tap takes the pause branch.
            override fun onCompletion() {
                videoPlayer?.run {
                    seekTo(0)
                }
                playBtn.isSelected = false
            }

            override fun onError() {
                onStop()
            }

        })
    }

    /**
     * Clears paused so the observer may resume playback again later, then plays and hides the
     * button.
     */
    private fun resumePlayback() {
        paused = false
        videoPlayer?.run {
            play()
        }
        playBtn.gone()
        playBtn.isSelected = false
    }

    /**
     * Sets paused so the observer's onResume will not restart playback, then pauses and shows the
     * selected button.
     */
    private fun pausePlayback() {
        paused = true
        videoPlayer?.run {
            pause()
        }
        playBtn.show()
        playBtn.isSelected = true
    }

    /**
     * Takes the shared template player, marks the export screen active, then sizes the preview
     * (which also starts the render and the compile) and wires the buttons. If layoutPreview calls
     * exitExport, setupButtons still runs afterwards.
     */
    fun initView() {
        DeviceNotchUtil.addPaddingTopWhenNotch(export_root)

        player = ExportHelper.player
        if (player == null) {
            Log.e(TAG, "player null")
            finish()
            return
        }

        ExportHelper.active = true

        layoutPreview()

        setupButtons()
    }

    private fun setupButtons() {
        // When a compile is running, the close button first reports a cancel with the elapsed time
        // and zero size, then exitExport cancels the compile.
        closeExport.setOnClickListener {
            if (exporting) {
                endTime = SystemClock.uptimeMillis()
                CutSameTracker.track(
                    retried,
                    endTime - startTime,
                    "cancel",
                    0,
                    resolution,
                    StorageUtils.getAvailableBytes(Environment.getExternalStorageDirectory().absolutePath),
                    0,
                    reportIndex,
                    player?.duration ?: 0
                )
            }
            exitExport()
            CutSameTracker.trackClick("return", reportIndex)
        }
        // Broadcasts the finish action locally, carrying the template id only when the launching
        // intent had one. key_enter_from defaults to 1, and only the value 0 also sends the user
        // back to the main screen.
        shareFinish.setOnClickListener {
            val intent = Intent("action.template.export.finish")
            val templateIdString: String? = this@CutSameExportActivity.intent.getStringExtra("template_id_symbol")
            if(null!=templateIdString){
                intent.putExtra("template_id_symbol",templateIdString)
            }
            val enterFrom: Int = this@CutSameExportActivity.intent.getIntExtra("key_enter_from",1)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            exitExport(enterFrom == 0)
            CutSameTracker.trackClick("finish", reportIndex)
        }

        // Hides the failure tips, starts a new compile and marks retried, so every later report
        // carries it. The button is also shown when the preview render failed, in which case the
        // compile runs without a preview bitmap.
        retry.setOnceClick {
            exportFailedTips.gone()
            startCompile()
            retry.gone()
            retried = true
            CutSameTracker.trackRetry(true, reportIndex)
        }
    }

    /**
     * Cancels the compile and clears exporting before finishing. Because the flag is cleared, a
     * done callback that is already on its way deletes the file instead of showing success, and a
     * late error is ignored. needBackToMain starts the main activity by class name with its
     * routing extras.
     */
    private fun exitExport(needBackToMain: Boolean = false) {
        player?.cancelCompile()
        exporting = false
        if (needBackToMain) {
            var intent = Intent().apply {
                setClassName(packageName, "com.garreza.beautyplus.mainpage.MainActivity")
                putExtra("key_route_child", "camera")
                putExtra("mode", "normal")
                putExtra("key_go_to_main_page", true)
            }
            startActivity(intent)
        }
        finish()
    }

    /**
     * Back is consumed and behaves like the close button, but sends no cancel report.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitExport()
            CutSameTracker.trackClick("return", reportIndex)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Fits the preview into a 290 dp box by its longer side and places it 70 dp from the top. For
     * example, on a density-3 screen (290 dp = 870 px), a 1920x1080 canvas gives 870x489, and y =
     * (870 - 489) / 2 + 210 = 400.5, which centres it within the box. A 1080x1920 canvas gives
     * 489x870 at y = 210.
     */
    private fun layoutPreview() {

        val canvasSize = player?.getConfigCanvasSize()
        val videoWidth = canvasSize?.width ?: 0
        val videoHeight = canvasSize?.height ?: 0
        // A missing or zero canvas size shows a toast and leaves before any render or compile.
        if (videoWidth == 0 || videoHeight == 0) {
            Log.e(TAG, "export fail: $videoWidth $videoHeight")
            Toast.makeText(this, R.string.export_fail, Toast.LENGTH_SHORT).show()
            exitExport()
            return
        }
        val finalWidth: Int
        val finalHeight: Int
        if (videoWidth >= videoHeight) {
            finalWidth = ScreenSizeUtils.dp2px(290f)
            finalHeight = finalWidth * videoHeight / videoWidth
            exportPreview.y = (finalWidth - finalHeight) / 2f + ScreenSizeUtils.dp2px(70f)
            localPlayerArea.y = exportPreview.y
            squareProgressBar.y = exportPreview.y - ScreenSizeUtils.dp2px(4f);
            exportMask.y = exportPreview.y
        } else {
            finalHeight = ScreenSizeUtils.dp2px(290f)
            finalWidth = finalHeight * videoWidth / videoHeight
            exportPreview.y = ScreenSizeUtils.dp2px(70f).toFloat()
            localPlayerArea.y = exportPreview.y
            squareProgressBar.y = exportPreview.y - ScreenSizeUtils.dp2px(4f)
            exportMask.y = exportPreview.y
        }
        exportPreview.layoutParams = (exportPreview.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = finalWidth
            height = finalHeight
        }

        exportMask.layoutParams = (exportMask.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = finalWidth
            height = finalHeight
        }

        localPlayerArea.layoutParams =
            (localPlayerArea.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = finalWidth
                height = finalHeight
            }

        // The progress frame is 8 dp larger than the preview and sits 4 dp higher, so it surrounds
        // the preview by 4 dp on each side.
        squareProgressBar.layoutParams =
            (squareProgressBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = finalWidth + DisplayHelper.dp2px(this@CutSameExportActivity, 8)
                height = finalHeight + DisplayHelper.dp2px(this@CutSameExportActivity, 8)
            }
        squareProgressBar.setWidth(4)

        // Runs in the activity's MainScope, so cancel() in onDestroy stops a pending render.
        // renderPreview suspends here for up to 5 seconds.
        launch {
            val bitmap = renderPreview(finalWidth, finalHeight)
            exportPreview.post {
                if (bitmap != null) {
                    exportMask.show()
                    exportPreview.setImageBitmap(bitmap)
                    squareProgressBar.show()
                    squareProgressBar.setImageBitmap(bitmap)
                    // Compile starts only after a non-null preview bitmap arrives. A null frame,
                    // or a timeout, shows the failure tips and the retry button instead.
                    startCompile()
                } else {
                    exportFailedTips.show()
                    retry.show()
                }
            }
        }
    }

    /**
     * Shows the progress tips, then compiles on a new Main-dispatcher scope. That scope is
     * separate from the activity's MainScope, so onDestroy's cancel() does not reach it. It builds
     * outputPath, sets exporting, and asks for a size that fits the canvas inside 1920x1080.
     */
    private fun startCompile() {
        exportOnProgressTips.show()
        exportIngTips.show()
        CoroutineScope(Dispatchers.Main).launch {
            startTime = SystemClock.uptimeMillis()

            outputPath = CutSameManager.context.mediaDir + File.separator +
                    CutSameManager.context.getSaveFileName(templateId)

            exporting = true

            val point = getExportVideoSize(1920, 1080)
            player.let {
                it?.compile(outputPath,
                    VideoCompileParam().apply {
                        setWidth(point.x)
                        setHeight(point.y)
                        // The bitrate comes from invoking the config's bps function with 1,
                        // converted to Int. Frame rate, hardware encoding and GOP size are read
                        // directly from the same config.
                        setBps(VeSdkHelper.config.bps.invoke(1).toInt())
                        setFps(VeSdkHelper.config.fps)
                        setSupportHwEncoder(VeSdkHelper.config.hardware)
                        setGopSize(VeSdkHelper.config.gopSize)
                        setAudioFilePath("")
                    },
                    object : CompileListener {
                        // endTime is stamped on the callback's thread. Everything else is posted
                        // to the UI thread, where exporting decides between deleting a cancelled
                        // export's file and showing success.
                        override fun onCompileDone() {
                            endTime = SystemClock.uptimeMillis()
                            exportOnProgressTips?.post {
                                if (exporting.not()) {
                                    CoroutineScope(Dispatchers.Main).launch {
                                        File(outputPath).let {
                                            if (it.exists()) {
                                                it.delete()
                                            }
                                        }
                                    }
                                } else {
                                    // The frame is set to full progress and the mask is removed
                                    // before the output is loaded for playback.
                                    squareProgressBar.setProgress(100.0)
                                    exportMask.gone()
                                    CoroutineScope(Dispatchers.Main).launch {
                                        // Passes the new file to
                                        // ImageOrientationReader.notifyAlbum with the activity as
                                        // context.
                                        ImageOrientationReader.notifyAlbum(
                                            this@CutSameExportActivity,
                                            outputPath
                                        )
                                    }
                                    // playVideo runs before ready becomes true, and taps are
                                    // ignored until the flags below are set.
                                    playVideo(outputPath)
                                    exporting = false
                                    ready = true
                                    exportOnProgressTips.gone()
                                    exportIngTips.gone()
                                    exportSuccessTips.show()
                                    shareTipsArea.show()
                                    shareArea.show()
                                    // Adds a factory-built share view filling shareArea for this
                                    // output file.
                                    addShareView(shareArea, outputPath)
                                    shareFinish.show()
                                    exportPreview.clearColorFilter()
                                    retry.hide()
                                    exportOnProgressTips.hide()
                                    // The success report carries the output file's length in
                                    // bytes, read after compile.
                                    CutSameTracker.track(
                                        retried,
                                        endTime - startTime,
                                        "success",
                                        0,
                                        resolution,
                                        StorageUtils.getAvailableBytes(Environment.getExternalStorageDirectory().absolutePath),
                                        File(outputPath).length(),
                                        reportIndex,
                                        player?.duration ?: 0
                                    )
                                    Log.i(
                                        TAG,
                                        "doExport time = ${(endTime - startTime)}"
                                    )
                                }
                            }
                        }

                        // Logs the codes, then acts only while exporting is still true. After a
                        // cancel, an error changes no view and sends no report.
                        override fun onCompileError(
                            errorCode: Int,
                            extCode: Int,
                            percent: Float,
                            msg: String?
                        ) {
                            Log.e(
                                TAG,
                                " doExport : onError : $errorCode $extCode $msg"
                            )
                            endTime = SystemClock.uptimeMillis()
                            exportOnProgressTips?.post {
                                if (exporting) {
                                    exporting = false
                                    exportIngTips.gone()
                                    exportFailedTips.show()
                                    shareFinish.hide()
                                    retry.show()
                                    // The fail report carries the encoder's errorCode and a size
                                    // of zero.
                                    CutSameTracker.track(
                                        retried,
                                        endTime - startTime,
                                        "fail",
                                        errorCode,
                                        resolution,
                                        StorageUtils.getAvailableBytes(Environment.getExternalStorageDirectory().absolutePath),
                                        0,
                                        reportIndex,
                                        player?.duration ?: 0
                                    )
                                }
                            }
                        }

                        // The fraction is scaled to percent for the frame: 0.42 becomes 42.0, and
                        // onCompileDone sets it to 100.0.
                        override fun onCompileProgress(fl: Float) {
                            Log.i(
                                TAG,
                                " doExport : progress : $fl"
                            )
                            squareProgressBar.post {
                                squareProgressBar.setProgress(fl * 100.toDouble())
                            }
                        }
                    })
            }
        }
    }

    /**
     * The factory builds a view for this template and file. Each click string it reports is
     * tracked with reportIndex, and the view is added at MATCH_PARENT in both directions.
     */
    private fun addShareView(group: ViewGroup, outputPath: String) {
        group.addView(CutSameManager.context.viewFactory.createView(this, group, templateId, outputPath, {
            CutSameTracker.trackClick(it, reportIndex)
        }),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Returns the largest size with the canvas aspect ratio that fits inside the given box,
     * turning the box upright for portrait canvases. A zero in either pair yields Point(0, 0).
     */
    private fun getExportVideoSize(width: Int, height: Int): Point {
        val canvasSize = player?.getConfigCanvasSize()
        val videoWidth = canvasSize?.width ?: 0
        val videoHeight = canvasSize?.height ?: 0
        if (width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) {
            Log.e(
                TAG, "getExportVideoSize: wh error " +
                        "$width $height $videoWidth $videoHeight"
            )
            return Point(0, 0)
        }
        var compileWidth = width
        var compileHeight = height
        // 画布为竖向时交换compileWidth和compileHeight
        if (videoWidth < videoHeight) {
            compileWidth = height
            compileHeight = width
        }

        // Shrinks whichever side is relatively too long. A 1080x1920 canvas swaps the box to
        // 1080x1920; the ratios are equal, so it keeps 1080x1920. A 1000x1000 canvas gives 1.0 <
        // 1.78, so the width becomes 1000*1080/1000 = 1080, giving 1080x1080. A 2400x1000 canvas
        // gives 2.4 > 1.78, so the height becomes 1000*1920/2400 = 800, giving 1920x800.
        if (videoWidth * 1f / videoHeight < compileWidth * 1f / compileHeight) {
            compileWidth = videoWidth * compileHeight / videoHeight
        } else {
            compileHeight = videoHeight * compileWidth / videoWidth
        }

        Log.i(
            "CanvasUtils",
            " compile width is $compileWidth compile height is $compileHeight"
        )

        return Point(compileWidth, compileHeight)
    }

    /**
     * Destroys and releases the template player, then drops the shared reference in ExportHelper.
     */
    fun clear(clearProject: Boolean = true) {
        player?.destroyPlayer()
        player?.releaseObject()
        ExportHelper.player = null
    }

    /**
     * Stops and frees the local player, then releases the Surface that was bound to it.
     */
    private fun release() {
        videoPlayer?.run {
            stop()
            release()
        }
        surface?.release()
    }

    /**
     * Frees local playback, ends the coroutines of this activity's MainScope (such as the preview
     * render), removes the observer and clears the shared ExportHelper state.
     */
    override fun onDestroy() {
        super.onDestroy()

        release()

        cancel()

        lifecycle.removeObserver(lifecycleObserver)

        ExportHelper.active = false
        ExportHelper.player = null
    }

    /**
     * Asks the player for a frame at the requested size through getSpecificImage with the argument
     * 100, and resumes with the bitmap its callback hands back.
     */
    suspend fun renderPreview(width: Int, height: Int): Bitmap? {
        // withTimeoutOrNull returns null after 5000 ms if the frame callback never fires.
        return withTimeoutOrNull(5000) {
            suspendCancellableCoroutine { continuation ->
                player?.getSpecificImage(100, width, height) { bitmap ->
                    continuation.resume(bitmap)
                }
            }
        }
    }

    private companion object {
        const val TAG: String = "CutSameExportActivity"
    }
}
