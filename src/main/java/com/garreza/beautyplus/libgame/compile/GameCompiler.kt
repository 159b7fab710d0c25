package com.garreza.beautyplus.libgame.compile

import com.garreza.beautyplus.libgame.api.model.CompileExtraParam
import com.garreza.beautyplus.libgame.api.model.CompileResult

/**
 * 游戏结果合成器
 */
interface GameCompiler {

    /**
     * @param inputPath 输入路径
     * @param outputPath 效果输出路径
     * @param onResult 输出结果回调
     * @param onProgress 输出进度回调
     */
    fun compile(inputPath: String, outputPath: String?, param: CompileExtraParam, onResult: (Int,CompileResult?, Throwable?) -> Unit, onProgress: ((Int) -> Unit)? = null)
}
