package com.garreza.beautyplus.moduleinit.extra

import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit

/** The extra (optional) modules' start-up step; this build has no extra module to start. */
class ExtraModuleInit : ModuleInit() {

    override fun onInit(context: Context) {
    }
}
