package com.lemon.faceu.plugin.camera.basic.sub.veeffect

import com.lemon.faceu.common.core.FuCore
import java.io.File

/**
 * Where the VE recorder finds its effects: filesDir/effect, the folder the effect manager
 * downloads them to.
 */
class VeEffectConfig {
    val effectDir: File = File(FuCore.getCore().context.filesDir, "effect")
}
