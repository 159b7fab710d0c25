/*
 * CompileExtraParam is parcelled by hand: the parcel constructor must read fields in exactly the
 * order writeToParcel writes them, or every later field shifts. The boolean is written as an int,
 * 1 or 0. The nested sticker and watermark data are parcelled as Parcelables with their own class
 * loaders.
 */
package com.garreza.beautyplus.libgame.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 合成参数：输出路径、是否加水印、贴纸、水印数据、带水印的第二路输出
 */
data class CompileExtraParam(
    val outputVideoPath: String,
    val needWatermark: Boolean,
    val compileStickerData: CompileStickerData?,
    val watermarkExtra: WatermarkData?,
    val outputVideoPathWithWatermark: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        parcel.readParcelable(CompileStickerData::class.java.classLoader),
        parcel.readParcelable(WatermarkData::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outputVideoPath)
        parcel.writeInt(if (needWatermark) 1 else 0)
        parcel.writeParcelable(compileStickerData, flags)
        parcel.writeParcelable(watermarkExtra, flags)
        parcel.writeString(outputVideoPathWithWatermark)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CompileExtraParam> {
        override fun createFromParcel(parcel: Parcel) = CompileExtraParam(parcel)

        override fun newArray(size: Int): Array<CompileExtraParam?> = arrayOfNulls(size)
    }
}
