package com.garreza.beautyplus.mc.preview.decorate

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class DecorateVideoInfo(
    val phoneDirection: Int,
    val origDegress: Int,
    val cameraRatio: Int,
    val topMargin: Int,
    val bottomMargin: Int,
    val isLongVideo: Boolean,
    val styleId: Long,
    val videoPath: String,
    val audioPath: String,
    val duration: Int,
    val durationMills: Int,
    val previewH: Int,
    val isEnableRecordingMp4: Boolean,
) : Parcelable
