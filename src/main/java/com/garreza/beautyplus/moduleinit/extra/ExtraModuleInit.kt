package com.garreza.beautyplus.moduleinit.extra

import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit

class ExtraModuleInit : ModuleInit() {
    override fun onInit(context: Context) {
        // The tree holds no extra module for this hook to start.
    }
}
