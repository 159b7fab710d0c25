/*
 * Builds an IASContext from a SandBoxASContextWrapper plus sandbox-side logger, monitor, applog
 * and path-adaptor objects. The constructor copies each wrapper setting into a read-only property,
 * turning path strings into File objects, the location ordinal into an ASMonitorServerLocation and
 * the preview dimensions into an optional PreviewSize. It adapts the sandbox callbacks to the IAS
 * interfaces with stub(). Every property is fixed once construction ends, and enableSandBox is
 * false for every instance.
 */
package com.ss.android.ugc.asve.sandbox

import com.ss.android.ugc.asve.IASLogger
import com.ss.android.ugc.asve.IASPathAdaptor
import com.ss.android.ugc.asve.constant.ASMonitorServerLocation
import com.ss.android.ugc.asve.context.IASContext
import com.ss.android.ugc.asve.context.PreviewSize
import com.ss.android.ugc.asve.recorder.IRecordPresenterMonitor
import com.ss.android.ugc.asve.sandbox.extension.stub
import com.ss.android.ugc.asve.sandbox.wrap.ISandBoxApplogPresenter
import com.ss.android.ugc.asve.sandbox.wrap.ISandBoxLogger
import com.ss.android.ugc.asve.sandbox.wrap.ISandBoxRecordMonitor
import com.ss.android.ugc.asve.sandbox.wrap.SandBoxASContextWrapper
import com.ss.android.vesdk.VEAppField
import com.ss.android.vesdk.VEListener
import java.io.File

class ASSandBoxContext : IASContext {
    constructor(
        sandBoxContextWrapper: SandBoxASContextWrapper,
        iasLogger: ISandBoxLogger,
        iSandBoxRecordMonitor: ISandBoxRecordMonitor?,
        iSandBoxApplogPresenter: ISandBoxApplogPresenter?,
        veAppField: VEAppField,
        pathAdaptor: ISandBoxPathAdaptor?
    ) {
        this.veAppField = veAppField
        this.isUseVERecorder = sandBoxContextWrapper.isUseVERecorder
        // The wrapper carries the server location as an ordinal Int, so fromOrdinal maps it back
        // to the enum.
        this.monitorServerLocaction = ASMonitorServerLocation.fromOrdinal(
            sandBoxContextWrapper.monitorServerLocation
        )
        this.enableAsyncInitMonitor = sandBoxContextWrapper.isEnableAsyncInitMonitor
        // Paths arrive as Strings and are only wrapped in File here; nothing checks that they
        // exist.
        workspace = File(sandBoxContextWrapper.workspace)
        importOption = sandBoxContextWrapper.importOption
        minHDH264Side = sandBoxContextWrapper.minHDH264Side
        enableTT265Decoder = sandBoxContextWrapper.isEnableTT265Decoder
        amazingShareDir = File(sandBoxContextWrapper.amazingShareDir)
        useBuiltinAmazing = sandBoxContextWrapper.isUseBuiltinAmazing
        useNewEffectAlgorithmApi = sandBoxContextWrapper.isUseNewEffectAlgorithmApi
        // The logger is required and always adapted, while the monitor, applog presenter and path
        // adaptor are adapted only when supplied and otherwise stay null.
        this.logger = iasLogger.stub()
        this.presenterMonitor =
            if (iSandBoxRecordMonitor != null) iSandBoxRecordMonitor.stub() else null
        this.applogPresenter =
            if (iSandBoxApplogPresenter != null) iSandBoxApplogPresenter.stub() else null
        this.pathAdaptor = pathAdaptor?.stub()
        this.recordOutputCategory = sandBoxContextWrapper.recordOutputCategory
        veRuntimeConfig = sandBoxContextWrapper.veRuntimeConfig
        // If either side is zero, the product is zero and previewSize stays null; for example, 720
        // by 1280 gives PreviewSize(720, 1280), while 0 by 1280 gives null.
        previewSize =
            if (sandBoxContextWrapper.previewWidth * sandBoxContextWrapper.previewHeight != 0) PreviewSize(
                sandBoxContextWrapper.previewWidth, sandBoxContextWrapper.previewHeight
            ) else null
        enableOpengl3 = sandBoxContextWrapper.isEnableOpengl3
        enableHDH264HWDecoder = sandBoxContextWrapper.isEnableHDH264HWDecoder
        defaultWideCameraType = sandBoxContextWrapper.wideCameraCloudInfo
        wideCameraSwitch = sandBoxContextWrapper.isCloudWideCameraSwitch
    }

    /**
     * This value is a constant, not read from the wrapper like the properties the constructor
     * assigns.
     */
    override val enableSandBox: Boolean = false
    override val isUseVERecorder: Boolean
    override val veAppField: VEAppField
    override val monitorServerLocaction: ASMonitorServerLocation
    override val enableAsyncInitMonitor: Boolean

    override val workspace: File
    override val importOption: Int
    override val minHDH264Side: Int

    override val enableTT265Decoder: Boolean

    override val amazingShareDir: File

    override val useBuiltinAmazing: Boolean
    override val useNewEffectAlgorithmApi: Boolean
    override val logger: IASLogger
    override val presenterMonitor: IRecordPresenterMonitor?
    override val applogPresenter: VEListener.VEApplogListener?
    override val pathAdaptor: IASPathAdaptor?

    override val veRuntimeConfig: String
    override val previewSize: PreviewSize?
    override val enableOpengl3: Boolean

    override val enableHDH264HWDecoder: Boolean

    override val defaultWideCameraType: Int
    override val wideCameraSwitch: Boolean
    override val recordOutputCategory: Int
}
