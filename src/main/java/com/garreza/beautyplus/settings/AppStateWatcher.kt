/*
 * Calls ExperimentModuleInit.updateConfig on every onForeground callback and ignores its Int
 * argument, so experiment config refreshes each time the app returns.
 */
package com.garreza.beautyplus.settings

import com.garreza.beautyplus.moduleinit.experiment.ExperimentModuleInit
import com.lemon.ltcommon.reflect.AppForegroundObserver

class AppStateWatcher : AppForegroundObserver() {
    companion object {
        fun newInstance() = AppStateWatcher()
    }

    override fun onForeground(i: Int) {
        ExperimentModuleInit.updateConfig()
    }

    override fun onBackground() {
    }
}
