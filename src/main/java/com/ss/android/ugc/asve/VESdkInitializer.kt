/*
 * Configures the VE SDK once per process from AS.context and is reached through AS.init. It needs
 * both AS.applicationContext and AS.context to be set. Switches that precede VESDK.init are
 * applied before the SDK starts. The editor options, decoders, logger bridge, app field and
 * monitor are set after it starts.
 */
package com.ss.android.ugc.asve

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VELogProtocol
import com.ss.android.vesdk.VESDK

object VESdkInitializer {
    /**
     * Set before any SDK call, so if a later call throws, further calls return early and do not
     * retry.
     */
    private var hasInit = false

    @Synchronized
    fun initSDK() {
        if (hasInit) {
            return
        }
        hasInit = true

        val context = AS.context

        val logger = AS.context.logger

        logger.logI("AVEnv initVESDK start")

        VESDK.enableNewRecorder(true)

        context.effectResourceFinder?.run {
            VESDK.setEffectResourceFinder(this)
        }

        context.applogPresenter?.run { VESDK.applogRegister(this) }
        // Sends the enum's ordinal, so reordering that enum's constants changes the value passed.
        VESDK.setMonitorServer(context.monitorServerLocaction.ordinal)
        VESDK.enableGLES3(context.enableOpengl3)
        VESDK.enableAsyncInitMonitor(context.enableAsyncInitMonitor)
        VESDK.init(AS.applicationContext, context.workspace.absolutePath)

        VESDK.setEffectAsynAPI(context.enableEffectAsyncAPI)
        VESDK.setABbUseBuildinAmazing(context.useBuiltinAmazing)

        val importOption = context.importOption
        // Zero or a negative value leaves the editor option unchanged.
        if (importOption > 0) {
            VEEditor.setOptConfig(importOption)
        }

        // An empty string means no runtime config is sent.
        if (context.veRuntimeConfig != "") {
            VESDK.setRuntimeConfig(context.veRuntimeConfig)
        }

        VESDK.enableHDH264HWDecoder(context.enableHDH264HWDecoder, context.minHDH264Side)
        VESDK.enableTT265Decoder(context.enableTT265Decoder)
        VESDK.setEffectAmazingShareDir(context.amazingShareDir.absolutePath)
        VESDK.setUseNewEffectAlgorithmApi(context.useNewEffectAlgorithmApi)
        // VE levels 0 and 1 both go to debug, 2 to info, 3 to warn and 4 to error; any other level
        // is dropped. For example, a level-1 message reaches logD.
        VESDK.registerLogger(VELogProtocol { level, msg ->
            when (level) {
                0 -> logger.logD(msg)
                1 -> logger.logD(msg)
                2 -> logger.logI(msg)
                3 -> logger.logW(msg)
                4 -> logger.logE(msg)
                else -> {}
            }
        })
        logger.logI("AVEnv initVESDK end")
        VESDK.setAppFiled(context.veAppField)
        VESDK.monitorRegister(context.presenterMonitor)
    }
}
