package com.garreza.beautyplus.moduleinit.extra

import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit

class ExtraModuleInit : ModuleInit() {
    override fun onInit(context: Context) {
        // Nothing in the tree needs it: every module's start-up registration is made by another step of LaunchInitTask.
    }
}
