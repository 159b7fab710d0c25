package com.garreza.beautyplus.moduleinit.main

import android.content.Context
import com.garreza.beautyplus.moduleinit.ModuleInit
import com.lemon.faceu.common.reddot.RedDotManager

/** The main module's start-up: the default red dots (message count, bind phone, watermark). */
class MainModuleInit : ModuleInit() {

    override fun onInit(context: Context) {
        RedDotManager.init()
    }
}
