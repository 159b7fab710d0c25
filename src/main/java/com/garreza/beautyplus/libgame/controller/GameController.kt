/*
 * Connects a recording screen's surface, camera, effects and recording state so the preview is
 * built, torn down and rebuilt as the surface and lifecycle change. The init block wires the
 * camera, recorder, effect controller and record controller to one camera instance, then watches
 * successEvent in the shared RecordContextViewModel. The native-init callback posts success into
 * successEvent, and a true value drives refreshUi, which applies the session effect, resumes a
 * paused preview and updates the view. surfaceCreated either reuses a ready recording environment
 * or releases the camera and reopens it. surfaceDestroyed resets the environment so that the next
 * surfaceCreated rebuilds it.
 */
package com.garreza.beautyplus.libgame.controller

import android.os.Build
import android.view.SurfaceHolder
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garreza.beautyplus.libgame.GameSdkManager
import com.garreza.beautyplus.libgame.beauty.BeautyPrefs
import com.garreza.beautyplus.libgame.controller.gesture.CameraGestureListener
import com.garreza.beautyplus.libgame.controller.gesture.EffectGestureListener
import com.garreza.beautyplus.libgame.log.GameLogger
import com.garreza.beautyplus.libgame.model.GameGestureMode
import com.garreza.beautyplus.libgame.model.RecordMode
import com.garreza.beautyplus.libgame.model.viewmodel.RecordContextViewModel
import com.garreza.beautyplus.libgame.recorder.GameRecordEnvironment
import com.garreza.beautyplus.libgame.recorder.GameCamera
import com.garreza.beautyplus.libgame.recorder.GameCameraImpl
import com.garreza.beautyplus.libgame.recorder.GameEffectProcessorImpl
import com.garreza.beautyplus.libgame.recorder.GameRecorderImpl
import com.garreza.beautyplus.libgame.recorder.RecordController
import com.garreza.beautyplus.libgame.util.isMakeupEffect
import com.garreza.beautyplus.libgame.util.runOnUIThread
import com.garreza.beautyplus.libgame.view.RecordView
import com.garreza.beautyplus.libgame.widget.GestureEventListener
import com.lemon.dataprovider.IEffectInfo
import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.medialib.listener.NativeInitListener

/**
 * @desc 负责管理整个录制过程，包括逻辑在拍视频页面中的UI展示(使用[RecordView]来更新UI)。
 *
 */
class GameController(private val recordView: RecordView) :
    SurfaceHolder.Callback,
    LifecycleObserver {

    companion object {
        private const val TAG = "GameController"
    }

    /**
     * Registered in openRecorder and surfaceCreated and removed in surfaceDestroyed, so it is
     * attached again each time a surface is created.
     */
    private val nativeInitListener: NativeInitListener = object : NativeInitListener {
        override fun onNativeInitCallBack(ret: Int) {
            GameLogger.i(TAG, "onNativeInitCallBack:$ret")
            // postValue is used because this callback may come off the main thread; a return code
            // of 0 posts true and -1 posts false, and the observer in init ignores false.
            recordContextViewModel.successEvent.postValue(ret >= 0)
        }

        override fun onNativeInitHardEncoderRetCallback(code: Int, ret: Int) {

        }
    }

    /**
     * 负责处理当前录制模式的录制(该录制器对象随着录制模式的不同而改变)。
     */
    private val modeRecorder: NormalModeRecorder by lazy {
        // Being lazy, the mode is read only once, on first use, so the recorder kind is fixed for
        // the life of this controller even if the context's mode changes later.
        when (recordContextViewModel.recordContext.getMode()) {
            RecordMode.MODE_GAME -> GameModeRecorder(recordView.fragment, this)
            else -> NormalModeRecorder(recordView.fragment, this)
        }
    }

    /**
     * 录制手势处理监听器
     */
    private val recordGestureCallback: CameraGestureListener by lazy {
        CameraGestureListener(this)
    }

    /**
     * 效果调整手势处理监听器
     */
    private val effectGestureCallback: EffectGestureListener by lazy {
        EffectGestureListener(GameSdkManager.requireGameContext().application, this)
    }

    /**
     * 负责存储本次录制状态
     */
    private val recordContextViewModel: RecordContextViewModel by lazy {
        // Scoped to the fragment, so other holders of the same fragment share this state.
        ViewModelProviders.of(recordView.fragment).get(RecordContextViewModel::class.java)
    }

    /**
     * 负责实际的相机操作。
     */
    private lateinit var gameCamera: GameCamera

    /**
     * 录制器接口，提供实际的录制接口
     */
    private lateinit var gameRecorder: RecordController

    /**
     * 饰品控制器
     */
    lateinit var effectController: BeautyController

    /**
     * 录制控制器
     */
    internal lateinit var recordController: GameRecordController

    /**
     * 标记相机是否打开成功，打开或切换失败时用于恢复UI
     */
    private var cameraReady = false

    /**
     * 用于移除已应用效果的处理接口
     */
    private var effectInfoHandler: EffectApplier? = null

    /**
     * 记录当前录制手势是针对录制还是针对美颜效果以及风格效果
     */
    private var gestureMode: GameGestureMode = GameGestureMode.GESTURE_RECORD

    /**
     * surfaceCreate 是否被第一次调用
     */
    private var firstSurfaceCreated = true

    /**
     * 标记相机是否已经开启
     */
    private var cameraOpened = false

    /**
     * 标记相机是否被暂停
     */
    private var cameraPaused: Boolean = false

    private var surfaceHolder: SurfaceHolder? = null

    /**
     * initRecorder must run first because every later call relies on the lateinit camera, recorder
     * and controllers it sets.
     */
    init {
        initRecorder(GameRecordEnvironment.getCachedCamera())

        recordView.lifecycleOwner.lifecycle.addObserver(this)

        // Only true values trigger a refresh; closeRecorder sets false, which leaves the UI
        // unchanged.
        recordContextViewModel.successEvent.observe(recordView.lifecycleOwner, Observer {
            if (it == true) {
                refreshUi()
            }
        })
    }

    /**
     * This when is exhaustive over GameGestureMode, so a new type needs a branch here.
     */
    fun getGestureView(): GestureEventListener = when (gestureMode) {
        GameGestureMode.GESTURE_RECORD -> recordGestureCallback
        GameGestureMode.GESTURE_EFFECT -> effectGestureCallback
    }

    /**
     * Delegates to the recorder built in initRecorder.
     */
    fun getEndFrameTimeUS(): Long = gameRecorder.getEndFrameTimeUS()

    fun setGestureMode(owner: GameGestureMode) {
        gestureMode = owner
    }

    fun setFocus(xPoint: Float, yPoint: Float) {
        // Returns before touching the camera when the view disables focus.
        if (!recordView.isFocusEnabled()) return

        val surfaceWidth = recordView.surfaceView.width
        val surfaceHeight = recordView.surfaceView.height
        val resources = GameSdkManager.requireGameContext().application.resources
        // Gets the surface size and screen density so the camera can map the touch point to a
        // focus area.
        val touchFocus = gameCamera.setFocusAreas(
            surfaceWidth,
            surfaceHeight,
            resources.displayMetrics.density,
            floatArrayOf(xPoint, yPoint)
        )

        // 对焦成功时通知点击位置
        if (touchFocus) {
            // setValue rather than postValue, so this expects the main thread.
            recordContextViewModel.facePointsEvent.value = floatArrayOf(xPoint, yPoint)
        }
    }

    fun switchCamera() {
        // Toggles the position: 0 becomes 1, and any other value, such as 1, becomes 0.
        val newPosition = if (recordContextViewModel.currentCameraPosition == 0) {
            1
        } else {
            0
        }
        gameCamera.changeCamera(newPosition, object : CameraOpenListener {
            override fun onOpenSuccess(cameraType: Int) {
                // The stored position changes only on success, so a failed switch keeps the old
                // index for the next openRecorder.
                recordContextViewModel.currentCameraPosition = newPosition
            }

            override fun onOpenFail(cameraType: Int, errorCode: Int, info: String?) {
                GameLogger.e(
                    TAG,
                    "switch camera failed:cameraType:$cameraType,errorCode:$errorCode,info:$info"
                )
                // cameraReady stays true after any earlier successful open, which lets the view
                // tell a failed switch apart from a camera that never opened.
                recordView.onCameraOpenFailed(cameraReady)
            }
        })
    }

    fun setZoom(zoom: Float) {
        gameCamera.setZoom(zoom)
    }

    fun openRecorder(cameraIndex: Int = recordContextViewModel.currentCameraPosition) {
        GameLogger.i(TAG, "openRecorder,cameraIndex:$cameraIndex")

        // When a previous session left the environment ready, opening again is skipped and
        // surfaceCreated reuses it instead.
        if (GameRecordEnvironment.isEnvironmentReady()) {
            GameLogger.i(TAG, "environment is ready,return directly")
            return
        }

        // 注册美颜美型等效果
        configureEffects()

        // 注册Native init回调
        gameCamera.addNativeInitListener(nativeInitListener)

        // 打开相机
        gameCamera.open(cameraIndex, object : CameraOpenListener {
            override fun onOpenSuccess(cameraType: Int) {
                GameLogger.i(TAG, "on open camera success")
                cameraReady = true
                recordContextViewModel.currentCameraPosition = cameraIndex

                cameraOpened = true
                // surfaceHolder may still be null if the camera opens before any surface is
                // created; surfaceCreated then starts the preview when it sees cameraOpened.
                gameRecorder.startPreviewAsync(
                    surfaceHolder?.surface,
                    Build.DEVICE
                ) {

                }
            }

            override fun onOpenFail(cameraType: Int, errorCode: Int, info: String?) {
                GameLogger.i(
                    TAG,
                    "open camera failed:cameraType:$cameraType,errorCode:$errorCode,info:$info"
                )
                recordView.onCameraOpenFailed(cameraReady)
            }
        })
    }

    fun pauseCamera() {
        GameLogger.i(TAG, "invoke pauseCamera,is paused currently:$cameraPaused")
        // The guard keeps repeated calls from pausing twice; refreshUi clears the flag when it
        // resumes.
        if (cameraPaused) return

        // 暂停预览
        gameCamera.pausePreview()
        cameraPaused = true
    }

    fun forceCloseRecorder() {
        GameLogger.i(TAG, "forceCloseRecorder")
        // Recording is stopped before its segments are cleared.
        recordController.stopRecord()
        recordController.clearSegments()
    }

    private fun closeRecorder() {
        GameLogger.i(TAG, "closeRecorder")
        // Resetting the environment makes the next surfaceCreated take the rebuild path instead of
        // reusing the surface.
        GameRecordEnvironment.resetEnvironment()

        // 停止录制
        modeRecorder.stopRecording()

        // 释放相机
        gameCamera.close()

        // setValue, so this must run on the main thread.
        recordContextViewModel.successEvent.value = false
    }

    // 表面创建
    override fun surfaceCreated(holder: SurfaceHolder?) {
        GameLogger.i(TAG, "surfaceCreated")

        surfaceHolder = holder

        // 重新添加一下Native init初始化监听器
        gameCamera.addNativeInitListener(nativeInitListener)

        // Reuse path: effects are configured again and only the output surface changes, with no
        // camera release or reopen.
        if (GameRecordEnvironment.isEnvironmentReady()) {
            GameLogger.i(TAG, "record environment is ready before,change surface on surface created")
            // Clearing this flag here means a later non-ready surfaceCreated goes to openRecorder.
            firstSurfaceCreated = false
            cameraOpened = true
            // 先配置饰品
            configureEffects()

            gameRecorder.changeSurface(holder?.surface)
            return
        }

        // 释放掉相机
        gameCamera.release()

        // 预打开初始化环境
        gameRecorder.preStartPreviewAsync(
            surfaceHolder?.surface,
            Build.DEVICE
        ) {

        }

        // On the first surface the camera may already have been opened by openRecorder; in that
        // case the preview starts here with the new surface.
        if (firstSurfaceCreated) {
            firstSurfaceCreated = false

            // 相机已打开成功时才启动预览
            if (cameraOpened) {
                gameRecorder.startPreviewAsync(
                    surfaceHolder?.surface,
                    Build.DEVICE
                ) {

                }
            }
        } else {
            // On later surfaces, after surfaceDestroyed has reset the environment, the camera is
            // opened again from scratch.
            openRecorder()
        }
    }

    // 表面更改
    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        // surface变化时更新录制器的surface
        holder?.let { gameRecorder.changeSurface(it.surface) }
    }

    // 表面删除
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        // Order: the environment is reset and the camera closed in closeRecorder before the
        // preview is stopped and the listener is removed.
        GameLogger.i(TAG, "surfaceDestroyed")
        // 关闭录制
        closeRecorder()
        // 停止预览
        gameRecorder.stopPreviewAsync {

        }

        // 移除掉之前添加的NativeInit回调
        gameCamera.removeNativeInitListener(nativeInitListener)
    }

    /**
     * May be called from any thread; all work runs on the UI thread.
     */
    fun refreshUi() {
        runOnUIThread {
            // 获取当前录制上下文
            val recordSession = recordContextViewModel.recordContext

            // 应用效果
            modeRecorder.applyEffect(recordSession.effect)

            // 如果当前还处于暂停阶段，并且不在处理中，
            // 就可以去开启相机渲染
            if (cameraPaused && recordContextViewModel.processingState.value == false) {
                // Resumes only when paused and processingState is exactly false: a null
                // processingState keeps the preview paused, and so does true.
                cameraPaused = false
                gameCamera.resumePreview()
            }

            // 改变UI状态
            recordView.updateRecordUi()
        }
    }

    /**
     * Clears earlier effects first, so values from a previous mode do not stack with the new ones.
     */
    private fun configureEffects() {
        clearEffects()

        // 设置参数之前统一调用一次
        effectController.applyFilter()

        // In game mode each setting takes its stored default; in every other mode each is set to
        // zero.
        if (recordContextViewModel.recordContext.getMode() == RecordMode.MODE_GAME) {
            // 默认值
            effectController.setBeautyFace(BeautyPrefs.getDefaultValue(0))
            effectController.setReshape(
                BeautyPrefs.getDefaultValue(2),
                BeautyPrefs.getDefaultValue(1)
            )
            effectController.setSkinIntensity(BeautyPrefs.getDefaultValue(5))
            effectController.setBeautyFaceWhiteIntensity()
            effectController.setMakeUp(
                BeautyPrefs.getDefaultValue(3),
                BeautyPrefs.getDefaultValue(4)
            )
        } else {//正常录制模式和游戏差异的不用磨皮和美白,这里做重置到没用过功能一样
            effectController.setBeautyFace(0f, 0f)
            effectController.setReshape(0f, 0f)
            effectController.setSkinIntensity(0f)
            effectController.setBeautyFaceWhiteIntensity(0f)
            effectController.setMakeUp(0f, 0f)
        }
    }

    // 移除已应用的美颜效果
    private fun clearEffects() {
        // Only effect ids that currently have info are removed; a null result is skipped.
        effectController.getEffectInfo(5)?.let { removeEffect(it) }
        effectController.getEffectInfo(3)?.let { removeEffect(it) }
        effectController.getEffectInfo(18)?.let { removeEffect(it) }
        effectController.getEffectInfo(4)?.let { removeEffect(it) }
        effectController.getEffectInfo(6)?.let { removeEffect(it) }
        effectController.getEffectInfo(7)?.let { removeEffect(it) }
    }

    private fun removeEffect(effectInfo: IEffectInfo) {
        // Does nothing if the handler is null; after initRecorder it is always set.
        effectInfoHandler?.removeEffect(effectInfo)
    }

    /**
     * When called again, this replaces the camera, the recorder, the effect handler and both
     * controllers together, so they all keep sharing one camera instance.
     */
    fun initRecorder(gc: GameCamera?) {
        GameLogger.i(TAG, "init recorder with instance:$gc")

        // 未传入实例时生成一个新的GameCamera2对象
        gameCamera = gc
                ?: GameCameraImpl(GameSdkManager.requireGameContext().application)

        // 创建录制器对象
        gameRecorder = GameRecorderImpl(gameCamera.recorder)

        // 创建用于移除效果的处理对象
        effectInfoHandler = EffectApplier(gameCamera)

        // 创建饰品控制器，
        // 当前饰品为妆容饰品时关闭美颜
        effectController = BeautyController(
            GameEffectProcessorImpl(
                recordView.lifecycleOwner,
                gameCamera
            )
        ).apply {
            // Beauty is applied when there is no session effect or the effect is not a makeup
            // effect, and is turned off for a makeup effect.
            applyBeautyFace(
                recordContextViewModel.recordContext.effect?.let {
                    !it.isMakeupEffect()
                } ?: true
            )
        }

        // 创建录制控制器
        recordController = GameRecordController(recordView.fragment, gameRecorder)

        // This is the first access of modeRecorder, so the recorder kind is decided here; only the
        // game-mode recorder observes game state.
        if (modeRecorder is GameModeRecorder) {
            (modeRecorder as GameModeRecorder).observeGameState()
        }
    }

    fun onStop() {
        // Delegates to the mode recorder; nothing else is stopped here.
        modeRecorder.onStop()
    }
}
