package com.garreza.beautyplus.settings

import com.garreza.beautyplus.moduleinit.experiment.ExperimentConfig
import com.lemon.ltcommon.reflect.AppForegroundObserver

class AppStateWatcher : AppForegroundObserver() {
    companion object {
        fun newInstance() = AppStateWatcher()
    }

    /**
     * Refreshes experiment config on every return to foreground; the argument is ignored.
     */
    override fun onForeground(i: Int) {
        ExperimentConfig.updateConfig()
    }

    override fun onBackground() {
    }
}
