/*
 * Adapters between the binder interfaces of the sandbox listener package and the callback types of
 * the recorder, camera, effect and message libraries, written as extension functions. A proxy
 * function wraps a binder-side listener so that local library code can call it, and a stub
 * function turns a local listener into the binder interface another process calls. The logger,
 * monitor, applog and path adaptor functions named stub wrap a binder-side host object in a local
 * interface instead. The adapters capture their receiver and forward calls, converting only the
 * types that cannot cross as they are. No state is shared: every call builds a new wrapper, so
 * wrapping one listener twice gives two objects that differ by identity.
 */
package com.ss.android.ugc.asve.sandbox.extension

import android.opengl.EGLContext
import com.bef.effectsdk.message.MessageCenter
import com.ss.android.medialib.FaceBeautyInvoker
import com.ss.android.medialib.camera.CameraOpenListener
import com.ss.android.medialib.camera.IESCameraInterface
import com.ss.android.medialib.camera.IESCameraManager
import com.ss.android.medialib.presenter.CameraPreviewSizeInterface
import com.ss.android.ugc.asve.IASLogger
import com.ss.android.ugc.asve.IASPathAdaptor
import com.ss.android.ugc.asve.recorder.IRecordPresenterMonitor
import com.ss.android.ugc.asve.recorder.effect.composer.IComposerOperation
import com.ss.android.ugc.asve.sandbox.ISandBoxComposerOperation
import com.ss.android.ugc.asve.sandbox.ISandBoxPathAdaptor
import com.ss.android.ugc.asve.sandbox.listener.IARTextContentCallback
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteCameraStateListener
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteFrameAvailableListener
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxCamerPreviewSizeListener
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxIntResultCallback
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxShotScreenCallback
import com.ss.android.ugc.asve.sandbox.listener.ICameraPreviewListener
import com.ss.android.ugc.asve.sandbox.listener.ICameraZoomListener
import com.ss.android.ugc.asve.sandbox.listener.ICherEffectParmaCallback
import com.ss.android.ugc.asve.sandbox.listener.IEffectAlgorithmCallback
import com.ss.android.ugc.asve.sandbox.listener.IFOVCallback
import com.ss.android.ugc.asve.sandbox.listener.IFaceInfoListener
import com.ss.android.ugc.asve.sandbox.listener.IFrameRefreshListener
import com.ss.android.ugc.asve.sandbox.listener.IMessageListener
import com.ss.android.ugc.asve.sandbox.listener.IOnARTextCountCallback
import com.ss.android.ugc.asve.sandbox.listener.ISlamDetectListener
import com.ss.android.ugc.asve.sandbox.listener.IStickerRequestCallback
import com.ss.android.ugc.asve.sandbox.listener.IVELandMarkDetectListener
import com.ss.android.ugc.asve.sandbox.listener.IVESATZoomListener
import com.ss.android.ugc.asve.sandbox.wrap.FaceInfoListener
import com.ss.android.ugc.asve.sandbox.wrap.ISandBoxApplogPresenter
import com.ss.android.ugc.asve.sandbox.wrap.ISandBoxLogger
import com.ss.android.ugc.asve.sandbox.wrap.ISandBoxRecordMonitor
import com.ss.android.vesdk.VELandMarkDetectListener
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VERecorder
import org.json.JSONObject

/**
 * Turns a sandbox callback that arrived over binder into the local callback type the recorder's
 * controllers take: each local call is passed on to the caller's process.
 */
fun IASSandBoxIntResultCallback.convert(): (Int) -> Unit = { onIntResultArrived(it) }

/**
 * Same shape as convert above: the int given to the local callback goes to onShotScreen of the
 * binder callback.
 */
fun IASSandBoxShotScreenCallback.proxy(): (Int) -> Unit = { onShotScreen(it) }

/** The frame's GL context belongs to the sandbox process and is not passed on. */
fun IASRemoteFrameAvailableListener.proxy(): VERecorder.OnFrameAvailableListener {
    // Captured under its own name because inside the object expression below, this refers to the
    // anonymous listener and not to the binder listener being wrapped.
    val remote = this
    return object : VERecorder.OnFrameAvailableListener {
        override fun OnFrameAvailable(context: EGLContext?, texID: Int, format: Int, width: Int, height: Int, timestamp: Long) {
            // Kotlin does not force the RemoteException that a Proxy can throw to be caught, so a
            // failed send reaches the recorder code that called this listener.
            remote.OnFrameAvailable(texID, format, width, height, timestamp)
        }

        /**
         * When the receiver is a Proxy this is a blocking round trip to the other process, while
         * OnFrameAvailable above is sent one-way and returns at once.
         */
        override fun shouldFrameRendered(): Boolean = remote.shouldFrameRendered()
    }
}

fun IVESATZoomListener.proxy(): VERecorder.VESATZoomListener =
    VERecorder.VESATZoomListener { level, ratio -> onChange(level, ratio) }

fun ICameraPreviewListener.proxy(): IESCameraInterface.CameraPreviewListener =
    IESCameraInterface.CameraPreviewListener { onPreview() }

fun IFrameRefreshListener.proxy(): IESCameraManager.OnFrameRefreshListener =
    IESCameraManager.OnFrameRefreshListener { onFrameRefresh() }

fun IASSandBoxCamerPreviewSizeListener.proxy(): CameraPreviewSizeInterface =
    CameraPreviewSizeInterface { width, height -> previewSize(width, height) }

fun IASRemoteCameraStateListener.proxy(): CameraOpenListener {
    val remote = this
    return object : CameraOpenListener {
        override fun onOpenSuccess(cameraType: Int) = remote.onOpenSuccess(cameraType)

        /**
         * A null msg is passed on as null, and any other message arrives unchanged.
         */
        override fun onOpenFail(cameraType: Int, errorCode: Int, msg: String?) = remote.onOpenFail(cameraType, errorCode, msg)
    }
}

fun ICameraZoomListener.proxy(): com.ss.android.ugc.asve.recorder.camera.ICameraZoomListener {
    val remote = this
    return object : com.ss.android.ugc.asve.recorder.camera.ICameraZoomListener {
        override fun onChange(cameraType: Int, zoomValue: Float, stopped: Boolean) = remote.onChange(cameraType, zoomValue, stopped)

        override fun onZoomSupport(cameraType: Int, supportZoom: Boolean, supportSmooth: Boolean, maxZoom: Float, ratios: List<Int>?) =
            remote.onZoomSupport(cameraType, supportZoom, supportSmooth, maxZoom, ratios?.toIntArray())
    }
}

fun IFOVCallback.proxy(): (FloatArray) -> Unit = { onGetFOVSuccess(it) }

fun ISlamDetectListener.proxy(): VERecorder.VESlamDetectListener =
    VERecorder.VESlamDetectListener { onSlam(it) }

fun IVELandMarkDetectListener.proxy(): VELandMarkDetectListener =
    VELandMarkDetectListener { isOpen, needGps -> onLandMark(isOpen, needGps) }

fun IStickerRequestCallback.proxy(): com.ss.android.medialib.presenter.IStickerRequestCallback =
    com.ss.android.medialib.presenter.IStickerRequestCallback { requestID, isSuccess -> onStickerRequested(requestID, isSuccess) }

/** The run times map crosses as its keys and values. */
fun IEffectAlgorithmCallback.proxy(): VERecorder.VEEffectAlgorithmCallback =
    VERecorder.VEEffectAlgorithmCallback { times, count ->
        onResult(IntArray(times.size()) { times.keyAt(it) }, LongArray(times.size()) { times.valueAt(it) }, count)
    }

fun IMessageListener.proxy(): MessageCenter.Listener =
    MessageCenter.Listener { msgId, arg1, arg2, msg -> onMessageReceived(msgId, arg1, arg2, msg) }

fun ICherEffectParmaCallback.proxy(): FaceBeautyInvoker.OnCherEffectParmaCallback =
    object : FaceBeautyInvoker.OnCherEffectParmaCallback {}

fun IOnARTextCountCallback.proxy(): FaceBeautyInvoker.OnARTextCountCallback =
    object : FaceBeautyInvoker.OnARTextCountCallback {}

fun IARTextContentCallback.proxy(): FaceBeautyInvoker.OnARTextContentCallback =
    object : FaceBeautyInvoker.OnARTextContentCallback {}

fun IFaceInfoListener.proxy(): FaceInfoListener = object : FaceInfoListener {}

/** A composer transition begun in the sandbox, handed to the caller's process as a binder. */
fun IComposerOperation.stub(): ISandBoxComposerOperation = object : ISandBoxComposerOperation.Stub() {}

/** A local callback turned into a binder the sandbox process calls back through. */
fun com.ss.android.ugc.asve.recorder.camera.ICameraZoomListener.stub(): ICameraZoomListener = WeakZoomListener(this)

fun VERecorder.VESATZoomListener.stub(): IVESATZoomListener = WeakVESATZoomListener(this)

/**
 * The stub functions below capture the local listener the same way and override the Stub's
 * abstract methods, which onTransact calls after reading the parcel; a call that arrives from
 * another process runs on a binder thread here, not on the thread that registered the listener.
 */
fun CameraOpenListener.stub(): IASRemoteCameraStateListener {
    val local = this
    return object : IASRemoteCameraStateListener.Stub() {
        override fun onOpenSuccess(cameraType: Int) = local.onOpenSuccess(cameraType)

        override fun onOpenFail(cameraType: Int, errorCode: Int, msg: String?) = local.onOpenFail(cameraType, errorCode, msg)
    }
}

fun CameraPreviewSizeInterface.stub(): IASSandBoxCamerPreviewSizeListener {
    val local = this
    return object : IASSandBoxCamerPreviewSizeListener.Stub() {
        override fun previewSize(width: Int, height: Int) = local.previewSize(width, height)
    }
}

fun IESCameraManager.OnFrameRefreshListener.stub(): IFrameRefreshListener {
    val local = this
    return object : IFrameRefreshListener.Stub() {
        override fun onFrameRefresh() = local.onFrameRefresh()
    }
}

fun IESCameraInterface.CameraPreviewListener.stub(): ICameraPreviewListener {
    val local = this
    return object : ICameraPreviewListener.Stub() {
        override fun onPreview() = local.onPreview()
    }
}

fun VERecorder.VESlamDetectListener.stub(): ISlamDetectListener = WeakVESlamDetectListener(this)

fun VELandMarkDetectListener.stub(): IVELandMarkDetectListener = WeakVELandMarkDetectListener(this)

fun com.ss.android.medialib.presenter.IStickerRequestCallback.stub(): IStickerRequestCallback = WeakStickerRequestCallback(this)

fun VERecorder.VEEffectAlgorithmCallback.stub(): IEffectAlgorithmCallback = WeakVEEffectAlgorithmCallback(this)

fun MessageCenter.Listener.stub(): IMessageListener {
    val local = this
    return object : IMessageListener.Stub() {
        /**
         * msg may arrive null from the other side and is passed on as null.
         */
        override fun onMessageReceived(msgId: Int, arg1: Int, arg2: Int, msg: String?) = local.onMessageReceived(msgId, arg1, arg2, msg)
    }
}

fun FaceBeautyInvoker.OnCherEffectParmaCallback.stub(): ICherEffectParmaCallback = object : ICherEffectParmaCallback.Stub() {}

fun FaceBeautyInvoker.OnARTextCountCallback.stub(): IOnARTextCountCallback = object : IOnARTextCountCallback.Stub() {}

fun FaceBeautyInvoker.OnARTextContentCallback.stub(): IARTextContentCallback = object : IARTextContentCallback.Stub() {}

fun FaceInfoListener.stub(): IFaceInfoListener = object : IFaceInfoListener.Stub() {}

/** A composer transition begun in the sandbox, as the local composer's operation. */
fun ISandBoxComposerOperation.proxy(): IComposerOperation = object : IComposerOperation {}

/** Stands for the sandbox's transition when the remote service answered none. */
fun createEmptyRemoteComposerOperation(): ISandBoxComposerOperation = object : ISandBoxComposerOperation.Stub() {}

/** The host's logger, monitor, applog listener and path adaptor, called from the sandbox process. */
fun ISandBoxLogger.stub(): IASLogger {
    val remote = this
    return object : IASLogger {
        /**
         * Each log level maps to the method of the same level on the host logger; none of them
         * adds a tag or changes the message.
         */
        override fun logW(message: String) = remote.logW(message)

        override fun logE(message: String) = remote.logE(message)

        override fun logD(message: String) = remote.logD(message)

        override fun logI(message: String) = remote.logI(message)
    }
}

fun ISandBoxRecordMonitor.stub(): IRecordPresenterMonitor {
    val remote = this
    return object : IRecordPresenterMonitor {
        /**
         * Nullable strings are forwarded as they are, null included.
         */
        override fun monitorEvent(serviceName: String?, category: String?, metric: String?, extraLog: String?) =
            remote.monitorEvent(serviceName, category, metric, extraLog)

        override fun mobClickEventV3(key: String, map: Map<String, String>) = remote.mobClickEventV3(key, map)

        /**
         * Only Throwable.toString crosses, that is the class name and message; the stack trace and
         * cause are lost on the far side.
         */
        override fun ensureNotReachHere(throwable: Throwable, key: String) = remote.ensureNotReachHere(throwable.toString(), key)

        /**
         * A null JSON object stays null; otherwise its compact text is sent, for example {"a":1},
         * and the receiver has to parse it again.
         */
        override fun monitorLog(logType: String?, logExtra: JSONObject?) = remote.monitorLog(logType, logExtra?.toString())
    }
}

fun ISandBoxApplogPresenter.stub(): VEListener.VEApplogListener =
    VEListener.VEApplogListener { event, properties, type, id, productType ->
        onInternalEventV3(event, properties?.toString(), type, id, productType)
    }

/** A path the host does not answer stays as it is. */
fun ISandBoxPathAdaptor.stub(): IASPathAdaptor {
    val remote = this
    return object : IASPathAdaptor {
        /**
         * The media type crosses as its ordinal, its position in the enum, so reordering or
         * inserting constants in MediaType changes the numbers the host receives.
         */
        override fun getAdaptionPath(path: String, type: IASPathAdaptor.MediaType): String =
            remote.getAdaptionPath(path, type.ordinal) ?: path
    }
}
