/*
 * Implements ICameraController for a camera that runs in a remote sandbox service, and sends
 * almost every call on through a dynamic proxy of ISandBoxRemoteCameraService built over
 * IPCInvocationHandler. Local listeners are turned into their remote types with stub() before they
 * are sent. Zoom and camera-state listeners keep their converted counterparts in maps, so later
 * add and remove calls hand the remote the same object. The camera facing is tracked locally in
 * cameraSettings, which open, changeCamera and switchFrontRearCamera update, so cameraPosition
 * needs no remote call. release() drops every locally held listener and map entry, then releases
 * the remote side.
 */
package com.ss.android.ugc.asve.sandbox.proxy

import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.medialib.camera.IESCameraInterface
import com.ss.android.medialib.camera.IESCameraManager
import com.ss.android.medialib.presenter.CameraPreviewSizeInterface
import com.ss.android.ugc.asve.context.IASCameraContext
import com.ss.android.ugc.asve.recorder.camera.ICameraController
import com.ss.android.ugc.asve.recorder.camera.ICameraZoomListener
import com.ss.android.ugc.asve.recorder.camera.toFacingId
import com.ss.android.ugc.asve.recorder.camera.widecamera.IWideCamera
import com.ss.android.ugc.asve.recorder.camera.widecamera.SandBoxWideCameraComponent
import com.ss.android.ugc.asve.sandbox.IPCInvocationHandler
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService
import com.ss.android.ugc.asve.sandbox.extension.stub
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteCameraStateListener
import com.ss.android.ugc.asve.sandbox.listener.IFOVCallback
import com.ss.android.ugc.asve.util.toCameraSettings
import com.ss.android.vesdk.VEPreviewRadio
import com.ss.android.vesdk.VERecorder
import java.lang.reflect.Proxy
import com.ss.android.ugc.asve.sandbox.listener.ICameraZoomListener as IASCameraZoomListener

class SandBoxCameraServiceProxy(
    remoteCameraController: ISandBoxRemoteCameraService?,
    cameraContext: IASCameraContext
) : ICameraController {

    // Remote calls go through IPCInvocationHandler instead of hitting the binder directly
    private val safeRemoteCameraController = Proxy.newProxyInstance(
        ISandBoxRemoteCameraService::class.java.classLoader,
        arrayOf(ISandBoxRemoteCameraService::class.java),
        IPCInvocationHandler(remoteCameraController)
    ) as ISandBoxRemoteCameraService

    /**
     * The remote's wide-camera component is read once, at construction, and wrapped. Later changes
     * on the remote side are not picked up here.
     */
    override val wideCameraComponent: IWideCamera = SandBoxWideCameraComponent(
        safeRemoteCameraController.wideCameraComponent
    )

    /**
     * A fixed 720x1280 size, not asked of the remote. cameraPreviewWidth and cameraPreviewHeight
     * repeat the same numbers, so all three must be changed together.
     */
    override val cameraPreviewWH: IntArray = intArrayOf(720, 1280)
    override val cameraPreviewWidth: Int = 720

    override val cameraPreviewHeight: Int = 1280

    override val useNewRecorder: Boolean = true
    /**
     * Each read asks the remote service, so the value can differ between two reads.
     */
    override var enableSmooth: Boolean
        get() = safeRemoteCameraController.enableSmooth
        set(value) {
            // not forwarded to the remote service
        }


    override val maxZoom: Float get() = safeRemoteCameraController.maxZoom

    /**
     * The remote result is cast unchecked to List<Int>. A null result becomes a new empty list, so
     * callers never see null.
     */
    override val cameraZoomList: List<Int> get() = (safeRemoteCameraController.cameraZoomList as List<Int>?) ?: mutableListOf()

    /**
     * Always returns true. Whatever the remote call reports is not looked at, and the two scale
     * methods below work the same way.
     */
    override fun startZoom(zoom: Float): Boolean {
        safeRemoteCameraController.startZoom(zoom)
        return true
    }

    override fun scaleCamera(distanceDelta: Float): Boolean {
        safeRemoteCameraController.scaleCamera(distanceDelta)
        return true
    }

    override fun scaleCameraByRatio(ratio: Float): Boolean {
        safeRemoteCameraController.scaleCameraByRatio(ratio)
        return true
    }

    override fun scaleEnd() {
        safeRemoteCameraController.scaleEnd()
    }

    override fun canZoom(): Boolean = safeRemoteCameraController.canZoom()

    override fun canZoomInWideMode(): Boolean = safeRemoteCameraController.canZoomInWideMode()

    override fun setWideCameraModeAllow(allow: Boolean) {
        safeRemoteCameraController.setWideCameraModeAllow(allow)
    }

    /**
     * Maps each caller listener to the stub() object given to the remote, so removeZoomListener
     * can pass that exact object back. An entry lasts until the listener is removed or release()
     * is called.
     */
    private val cameraZoomListenerMap = mutableMapOf<ICameraZoomListener, IASCameraZoomListener>()

    override fun addZoomListener(zoomListener: ICameraZoomListener) {

        // A listener added twice re-sends its cached stub instead of making a new one, so the map
        // never holds more than one remote object per local listener.
        if (cameraZoomListenerMap[zoomListener] != null) {
            safeRemoteCameraController.addZoomListener(cameraZoomListenerMap[zoomListener])
        } else {
            val temp = zoomListener.stub()
            cameraZoomListenerMap[zoomListener] = temp
            safeRemoteCameraController.addZoomListener(temp)
        }
    }

    override fun removeZoomListener(zoomListener: ICameraZoomListener) {
        // A listener that was never added, or is already removed, is ignored. Otherwise the remote
        // removal runs before the map entry is dropped.
        val remoteListener = cameraZoomListenerMap[zoomListener]
        remoteListener?.let {
            safeRemoteCameraController.removeZoomListener(it)
            cameraZoomListenerMap.remove(zoomListener)
        }
    }

    /**
     * Built once from the context at construction; open(), changeCamera() and
     * switchFrontRearCamera() set its facing, which cameraPosition reports.
     */
    private var cameraSettings = cameraContext.toCameraSettings()
    /**
     * A new stub() is made on every call and none is cached. Passing null sends null to the
     * remote.
     */
    override fun setSATZoomListener(zoomListener: VERecorder.VESATZoomListener?) {
        this.zoomListener = zoomListener
        safeRemoteCameraController.setSATZoomListener(zoomListener?.stub())
    }

    /**
     * Plays the same role for camera-state listeners that cameraZoomListenerMap plays for zoom
     * listeners, with the same add and remove rules.
     */
    private val cameraStateListenerMap = mutableMapOf<CameraOpenListener, IASRemoteCameraStateListener>()

    /**
     * 设置摄像头状态监听
     */

    override fun addCameraStateChangeListener(cameraOpenListener: CameraOpenListener) {
        if (cameraStateListenerMap[cameraOpenListener] != null) {
            safeRemoteCameraController.addCameraStateChangeListener(cameraStateListenerMap[cameraOpenListener])
        } else {
            val temp = cameraOpenListener.stub()
            cameraStateListenerMap[cameraOpenListener] = temp
            safeRemoteCameraController.addCameraStateChangeListener(temp)
        }
    }

    override fun removeCameraStateChangeListener(cameraOpenListener: CameraOpenListener) {
        val remoteListener = cameraStateListenerMap[cameraOpenListener]
        remoteListener?.let {
            safeRemoteCameraController.removeCameraStateChangeListener(it)
            cameraStateListenerMap.remove(cameraOpenListener)
        }
    }

    override fun setDeviceRotation(quaternion: FloatArray, timeStampNano: Double) {
        safeRemoteCameraController.setDeviceRotation(quaternion, timeStampNano)
    }

    /**
     * The result comes back asynchronously. action runs only when the remote calls
     * onGetFOVSuccess, and this method returns before that happens.
     */
    override fun getFOV(action: (fov: FloatArray) -> Unit) {
        safeRemoteCameraController.getFOV(object : IFOVCallback.Stub() {
            override fun onGetFOVSuccess(fovArray: FloatArray) {
                action(fovArray)
            }
        })
    }

    override fun updateRotation(fYaw: Float, fPitch: Float, fRoll: Float) {
        safeRemoteCameraController.updateRotation(fYaw, fPitch, fRoll)
    }

    private var cameraOpenListener: CameraOpenListener? = null

    private var zoomListener: VERecorder.VESATZoomListener? = null

    override fun switchFrontRearCamera(): Int {
        // The position the remote returns is turned into a facing id and stored, so cameraPosition
        // follows the switch. The caller gets the same Int unchanged.
        return safeRemoteCameraController.switchFrontRearCamera().also { cameraSettings.setCameraFacing(it.toFacingId()) }
    }

    override val flashMode: Int
        get() = safeRemoteCameraController.flashMode
    override val nextFlashMode: Int
        get() = safeRemoteCameraController.nextFlashMode


    override fun switchFlashMode() {
        safeRemoteCameraController.switchFlashMode()
    }

    /**
     * The enum crosses the process boundary as its ordinal. Reordering VEPreviewRadio constants
     * would change which ratio the remote applies.
     */
    override fun changePreviewRatio(ratio: VEPreviewRadio) {
        safeRemoteCameraController.changePreviewRatio(ratio.ordinal)
    }

    override fun internalChangePreviewRatio(ratio: VEPreviewRadio) {
        safeRemoteCameraController.internalchangePreviewRatio(ratio.ordinal)
    }

    override val currentCameraType: Int
        get() = safeRemoteCameraController.currentCameraType()

    /**
     * Read from local state and never from the remote. It gives the facing set by the last open,
     * changeCamera or switchFrontRearCamera call, or the context's initial facing.
     */
    override val cameraPosition: Int
        get() = cameraSettings.cameraFacing.ordinal

    /**
     * The facing is set locally before the remote open is issued, so cameraPosition reports the
     * requested camera straight away, whatever the remote then does.
     */
    override fun open(cameraPosition: Int, listener: CameraOpenListener?) {
        this.cameraOpenListener = listener
        cameraSettings.setCameraFacing(cameraPosition.toFacingId())
        safeRemoteCameraController.openCamera(cameraPosition, listener?.stub())
    }

    /**
     * Local maps and references are cleared first, then the remote is released. A listener added
     * after this gets a new stub.
     */
    override fun release() {
        cameraZoomListenerMap.clear()
        cameraStateListenerMap.clear()
        cameraOpenListener = null
        cameraPreviewSizeInterface = null
        onFrameRefreshListener = null
        cameraPreviewListener = null
        safeRemoteCameraController.release()
    }

    override fun preventRender(pause: Boolean) {
        safeRemoteCameraController.preventRender(pause)
    }

    override fun close() {
        safeRemoteCameraController.close()
    }

    override fun attach() {
        safeRemoteCameraController.attach()
    }

    private var cameraPreviewSizeInterface: CameraPreviewSizeInterface? = null

    override fun setCameraPreviewSizeInterface(cameraPreviewSizeInterface: CameraPreviewSizeInterface?) {
        this.cameraPreviewSizeInterface = cameraPreviewSizeInterface
        safeRemoteCameraController.setCameraPreviewSizeInterface(cameraPreviewSizeInterface?.stub())
    }

    /**
     * Updates the facing like open does, but the listener is only converted and sent, never stored
     * here.
     */
    override fun changeCamera(cameraIndex: Int, cameraOpenListener: CameraOpenListener?) {
        cameraSettings.setCameraFacing(cameraIndex.toFacingId())
        safeRemoteCameraController.changeCamera(cameraIndex, cameraOpenListener?.stub())
    }

    /**
     * 设置摄像头首帧回调
     */
    private var onFrameRefreshListener: IESCameraManager.OnFrameRefreshListener? = null

    /**
     * The listener is kept locally, and a new stub is sent on each call. Null clears it on the
     * remote side.
     */
    override fun setOnFirstFrameRefreshListener(onFrameRefreshListener: IESCameraManager.OnFrameRefreshListener?) {
        this.onFrameRefreshListener = onFrameRefreshListener
        safeRemoteCameraController.setOnFirstFrameRefreshListener(onFrameRefreshListener?.stub())
    }

    override fun enableBodyBeauty(enable: Boolean) {
        safeRemoteCameraController.enableBodyBeauty(enable)
    }

    override fun setBodyBeautyLevel(level: Int) {
        safeRemoteCameraController.setBodyBeautyLevel(level)
    }

    override fun currentValid(): Boolean = safeRemoteCameraController.currentValid()

    private var cameraPreviewListener: IESCameraInterface.CameraPreviewListener? = null
    override fun setCameraPreviewListener(cameraPreviewListener: IESCameraInterface.CameraPreviewListener?) {
        this.cameraPreviewListener = cameraPreviewListener
        safeRemoteCameraController.setCameraPreviewListener(cameraPreviewListener?.stub())
    }


    /**
     * This overload sets a given mode through the remote switchFlashModeTo. The no-argument
     * switchFlashMode calls the remote switchFlashMode instead.
     */
    override fun switchFlashMode(flashMode: Int) {
        safeRemoteCameraController.switchFlashModeTo(flashMode)
    }

    override fun isTorchSupported(): Boolean {
        return safeRemoteCameraController.isTorchSupported
    }

    override fun setFocusAreas(width: Int, height: Int, density: Float, points: FloatArray): Boolean =
        safeRemoteCameraController.setFocusAreas(width, height, density, points)


    override fun setNextCameraMode(mode: Int) {
        safeRemoteCameraController.setNextCameraMode(mode)
    }

    override fun setEnableAntiShake(toState: Boolean) {
        safeRemoteCameraController.setEnableAntiShake(toState)
    }

    override fun detach() {
        safeRemoteCameraController.detach()
    }
}
