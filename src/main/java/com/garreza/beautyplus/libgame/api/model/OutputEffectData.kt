package com.garreza.beautyplus.libgame.api.model

/**
 * 导出游戏的时候需要用到的ve特效数据
 */
data class OutputEffectData(
    val name: String,//特效名称：文件名
    val effectId: String,
    val md5: String,//文件md5值
    val unzipPath: String,//unzip的保存目录
)
