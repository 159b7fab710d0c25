package com.garreza.beautyplus.moduleinit.experiment

import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit
import com.lemon.faceu.common.ttsettings.TtSettingsManager

/**
 * The experiment (A/B) values come with the server settings; they are fetched at start-up and
 * again whenever the app comes back to the foreground.
 */
class ExperimentModuleInit : ModuleInit() {

    override fun onInit(context: Context) {
        updateConfig()
    }

    companion object {
        @JvmStatic
        fun updateConfig() {
            TtSettingsManager.getInstance().requestUpdate()
        }
    }
}
