/*
 * GameOutputResult is parcelled field by field in a fixed order. hadLeaderFace is stored as an
 * int, 1 or 0. The optional concat data is nested as a Parcelable read with its own class loader,
 * and a null written there comes back as null.
 */
package com.garreza.beautyplus.libgame.api.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 一局游戏的输出：特效 id、分数、是否出现过主脸、拼接后的音视频
 */
data class GameOutputResult(
    val effectId: String,
    val gameScore: Int,
    val hadLeaderFace: Boolean,
    val concatVideoData: ConcatVideoData?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readParcelable(ConcatVideoData::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(effectId)
        parcel.writeInt(gameScore)
        parcel.writeInt(if (hadLeaderFace) 1 else 0)
        parcel.writeParcelable(concatVideoData, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GameOutputResult> {
        override fun createFromParcel(parcel: Parcel) = GameOutputResult(parcel)

        override fun newArray(size: Int): Array<GameOutputResult?> = arrayOfNulls(size)
    }
}
