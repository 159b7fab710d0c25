/*
 * The sticker id and score are parcelled in a fixed order, string then int. CompileExtraParam
 * nests this type as an optional Parcelable.
 */
package com.garreza.beautyplus.libgame.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 合成时叠加的贴纸：贴纸 id 与游戏分数
 */
data class CompileStickerData(
    val stickerId: String,
    val score: Int
) : Parcelable {
    /**
     * A null id in the parcel becomes "", and the score follows the id as an int.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stickerId)
        parcel.writeInt(score)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CompileStickerData> {
        override fun createFromParcel(parcel: Parcel) = CompileStickerData(parcel)

        override fun newArray(size: Int): Array<CompileStickerData?> = arrayOfNulls(size)
    }
}
