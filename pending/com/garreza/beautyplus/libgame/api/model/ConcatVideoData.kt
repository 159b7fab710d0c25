package com.garreza.beautyplus.libgame.api.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConcatVideoData(
    val videoPath: String,
    val audioPath: String?,
    val videoLength: Int
) : Parcelable
