package com.garreza.beautyplus.mc.preview.panel.module.style.text

import com.lemon.dataprovider.IEffectInfo

/**
 * A text sticker is a style whose params take text input.
 */
object TextStickerChecker {
    fun isTextSticker(info: IEffectInfo): Boolean = info.getParam()?.isTextEnable() == true
}
