/*
 * Exposes a local camera controller to another process as a binder service, forwarding each
 * incoming call to the wrapped ICameraController. Remote listener interfaces are turned into local
 * listener types with proxy() before being handed to the controller. Add and remove calls keep
 * each such proxy in a map keyed by the caller's binder, so a later remove can find the exact
 * object the controller registered. Methods without override are lifecycle hooks called by the
 * owning code, and they reach the controller through its VECameraController type. destory clears
 * both maps before destroying the controller.
 */
package com.ss.android.ugc.asve.sandbox.remote

import android.os.IBinder
import java.util.concurrent.ConcurrentHashMap
import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.ugc.asve.recorder.camera.ICameraController
import com.ss.android.ugc.asve.recorder.camera.ICameraZoomListener
import com.ss.android.ugc.asve.recorder.camera.VECameraController
import com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService
import com.ss.android.ugc.asve.sandbox.IWideCameraComponent
import com.ss.android.ugc.asve.sandbox.extension.proxy
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteCameraStateListener
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxCamerPreviewSizeListener
import com.ss.android.ugc.asve.sandbox.listener.ICameraPreviewListener
import com.ss.android.ugc.asve.sandbox.listener.IFOVCallback
import com.ss.android.ugc.asve.sandbox.listener.IFrameRefreshListener
import com.ss.android.ugc.asve.sandbox.listener.IVESATZoomListener
import com.ss.android.vesdk.VEPreviewRadio

class SandBoxRemoteCameraService(private val cameraController: ICameraController) : ISandBoxRemoteCameraService.Stub() {

    /**
     * Built on the first getWideCameraComponent call, so the controller's wide camera component is
     * read only then; every later call returns this same wrapper.
     */
    private val wideCamera by lazy { SandBoxRemoteWideCameraService(cameraController.wideCameraComponent) }

    // Remote listeners are keyed by their binder so the local proxies can be removed later
    private val cameraStateListenerMap = ConcurrentHashMap<IBinder, CameraOpenListener>()

    /**
     * Same binder-keyed scheme as cameraStateListenerMap, applied to zoom listeners.
     */
    private val cameraZoomListenerMap = ConcurrentHashMap<IBinder, ICameraZoomListener>()

    /**
     * Construction throws ClassCastException if the controller is not a VECameraController; only
     * the lifecycle methods use this typed reference.
     */
    private val veCameraController: VECameraController = cameraController as VECameraController;

    override fun setSATZoomListener(listener: IVESATZoomListener?) {
        cameraController.setSATZoomListener(listener?.proxy())
    }

    /**
     * onPause and onstart do nothing, while onCreate, onStop, onResume and destory each reach the
     * controller.
     */
    fun onPause() {}

    fun onstart() {}

    fun onCreate() {
        veCameraController.onCreate()
    }

    override fun switchFrontRearCamera(): Int {
        return cameraController.switchFrontRearCamera()
    }

    override fun getFlashMode(): Int {
        return cameraController.flashMode
    }

    override fun getNextFlashMode(): Int {
        return cameraController.nextFlashMode
    }

    override fun switchFlashMode() {
        return cameraController.switchFlashMode()
    }

    override fun setFlashMode(mode: Int) {

    }

    /**
     * index is an ordinal into VEPreviewRadio.values(): 0 picks the first declared ratio, and an
     * index outside the array throws ArrayIndexOutOfBoundsException back to the caller.
     */
    override fun changePreviewRatio(index: Int) {
        cameraController.changePreviewRatio(VEPreviewRadio.values()[index])
    }

    /**
     * Same ordinal lookup as changePreviewRatio, but routed to internalChangePreviewRatio.
     */
    override fun internalchangePreviewRatio(index: Int) {
        cameraController.internalChangePreviewRatio(VEPreviewRadio.values()[index])
    }

    override fun currentCameraType(): Int {
        return cameraController.currentCameraType
    }

    override fun getWideCameraComponent(): IWideCameraComponent {
        return wideCamera
    }

    override fun enableBodyBeauty(enable: Boolean) {
        cameraController.enableBodyBeauty(enable)
    }

    override fun setBodyBeautyLevel(level: Int) {
        cameraController.setBodyBeautyLevel(level)
    }

    override fun setCameraPreviewListener(cameraPreviewListener: ICameraPreviewListener?) {
        cameraController.setCameraPreviewListener(cameraPreviewListener?.proxy())
    }

    override fun currentValid(): Boolean {
        return cameraController.currentValid()
    }

    override fun setOnFirstFrameRefreshListener(listener: IFrameRefreshListener?) {
        cameraController.setOnFirstFrameRefreshListener(listener?.proxy())
    }

    /**
     * A null callback is passed on as null; otherwise it is converted just for this open call and
     * is not kept in cameraStateListenerMap, so it cannot be removed through
     * removeCameraStateChangeListener.
     */
    override fun openCamera(posion: Int, callback: IASRemoteCameraStateListener?) {
        cameraController.open(posion, callback?.proxy())
    }

    override fun close() {
        cameraController.close()
    }

    /**
     * The key is asBinder() rather than the callback object, because the same remote listener can
     * arrive as a different object on each binder call while its binder stays the same. Adding the
     * same binder twice replaces the map entry, and nothing here removes the earlier proxy from
     * the controller.
     */
    override fun addCameraStateChangeListener(callback: IASRemoteCameraStateListener) {
        val listener = callback.proxy()
        cameraStateListenerMap[callback.asBinder()] = listener
        cameraController.addCameraStateChangeListener(listener)
    }

    /**
     * An unknown binder is ignored. Otherwise the controller drops the stored proxy first, and
     * only then is the map entry removed.
     */
    override fun removeCameraStateChangeListener(callback: IASRemoteCameraStateListener) {
        cameraStateListenerMap[callback.asBinder()]?.let {
            cameraController.removeCameraStateChangeListener(it)
            cameraStateListenerMap.remove(callback.asBinder())
        }
    }

    override fun attach() {
        cameraController.attach()
    }

    override fun setCameraPreviewSizeInterface(listener: IASSandBoxCamerPreviewSizeListener?) {
        cameraController.setCameraPreviewSizeInterface(listener?.proxy())
    }

    /**
     * Like openCamera, the converted callback is used for this call only and is not tracked.
     */
    override fun changeCamera(cameraIndex: Int, callback: IASRemoteCameraStateListener?) {
        cameraController.changeCamera(cameraIndex, callback?.proxy())
    }

    /**
     * Sets an explicit mode, whereas switchFlashMode takes no argument and lets the controller
     * choose.
     */
    override fun switchFlashModeTo(flashMode: Int) {
        cameraController.switchFlashMode(flashMode)
    }

    /**
     * points goes to the controller unchanged; the result is whatever the controller returns.
     */
    override fun setFocusAreas(width: Int, height: Int, density: Float, points: FloatArray): Boolean {
        return cameraController.setFocusAreas(width, height, density, points)
    }

    override fun setNextCameraMode(mode: Int) {
        cameraController.setNextCameraMode(mode)
    }

    override fun setEnableAntiShake(enable: Boolean) {
        cameraController.setEnableAntiShake(enable)
    }

    override fun detach() {
        cameraController.detach()
    }

    override fun isTorchSupported(): Boolean {
        return cameraController.isTorchSupported()
    }

    override fun getEnableSmooth(): Boolean {
        return cameraController.enableSmooth
    }

    override fun setEnableSmooth(enable: Boolean) {
        cameraController.enableSmooth = enable
    }

    override fun getMaxZoom(): Float {
        return cameraController.maxZoom
    }

    override fun getCameraZoomList(): List<Int> {
        return cameraController.cameraZoomList
    }

    override fun startZoom(zoom: Float) {
        cameraController.startZoom(zoom)
    }

    override fun scaleCamera(distanceDelta: Float) {
        cameraController.scaleCamera(distanceDelta)
    }

    override fun scaleCameraByRatio(ratio: Float) {
        cameraController.scaleCameraByRatio(ratio)
    }

    override fun scaleEnd() {
        cameraController.scaleEnd()
    }

    override fun canZoom(): Boolean {
        return cameraController.canZoom()
    }

    override fun canZoomInWideMode(): Boolean {
        return cameraController.canZoomInWideMode()
    }

    override fun setWideCameraModeAllow(allow: Boolean) {
        cameraController.setWideCameraModeAllow(allow)
    }

    /**
     * The parameter is the sandbox listener type named in full, to keep it apart from the imported
     * local ICameraZoomListener that its proxy becomes.
     */
    override fun addZoomListener(listener: com.ss.android.ugc.asve.sandbox.listener.ICameraZoomListener) {
        val zoomListener = listener.proxy()
        cameraZoomListenerMap[listener.asBinder()] = zoomListener
        cameraController.addZoomListener(zoomListener)
    }

    /**
     * Mirrors removeCameraStateChangeListener: only zoom listeners added through addZoomListener
     * can be found and removed.
     */
    override fun removeZoomListener(listener: com.ss.android.ugc.asve.sandbox.listener.ICameraZoomListener) {
        cameraZoomListenerMap[listener.asBinder()]?.let {
            cameraController.removeZoomListener(it)
            cameraZoomListenerMap.remove(listener.asBinder())
        }
    }

    override fun setDeviceRotation(quaternion: FloatArray, timeStampNano: Double) {
        cameraController.setDeviceRotation(quaternion, timeStampNano)
    }

    override fun updateRotation(fYaw: Float, fPitch: Float, fRoll: Float) {
        cameraController.updateRotation(fYaw, fPitch, fRoll)
    }

    /**
     * The callback is converted on each call and never stored.
     */
    override fun getFOV(callback: IFOVCallback) {
        cameraController.getFOV(callback.proxy())
    }

    override fun release() {
        cameraController.release()
    }

    override fun preventRender(pause: Boolean) {
        cameraController.preventRender(pause)
    }

    /**
     * Clearing the maps only forgets the proxies and does not unregister them from the controller.
     * The controller is destroyed after that.
     */
    fun destory() {
        cameraZoomListenerMap.clear()
        cameraStateListenerMap.clear()
        veCameraController.onDestroy()
    }

    /**
     * Forwards the stop lifecycle event to the controller.
     */
    fun onStop() {
        veCameraController.onStop()
    }

    /**
     * Forwards the resume lifecycle event to the controller.
     */
    fun onResume() {
        veCameraController.onResume()
    }
}
