/*
 * Holds the recording screen's shared state in a ViewModel so it outlives configuration changes: a
 * lazily built RecordSession, the camera facing, observable LiveData for the recording, pause,
 * processing, progress, duration-limit and flash states, and SingleLiveEvent channels for one-off
 * signals.
 */
package com.garreza.beautyplus.libgame.model.viewmodel

import android.content.Intent
import android.hardware.Camera
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garreza.beautyplus.libgame.model.GameGestureMode
import com.garreza.beautyplus.libgame.model.RecordSession
import com.garreza.beautyplus.libgame.model.RecordSegment
import com.garreza.beautyplus.libgame.util.SingleLiveEvent

class RecordContextViewModel : ViewModel() {

    /**
     * Created on first access, then kept for the ViewModel's lifetime.
     */
    val recordContext: RecordSession by lazy { RecordSession() }

    var activityId: String = ""


    var currentCameraPosition: Int = Camera.CameraInfo.CAMERA_FACING_FRONT  //摄像头前/后置状态 Camera.CameraInfo.CAMERA_FACING_FRONT / BACK

    /**
     * Created without an initial value, so value reads null until it is first set.
     */
    val recordingState = MutableLiveData<Boolean>()
    val pausedState = MutableLiveData<Boolean>()
    val processingState = MutableLiveData<Boolean>()

    val progressValue = MutableLiveData<Int>()
    val maxDuration = MutableLiveData<Int>()

    val flashState = MutableLiveData<Boolean>()

    val recordEvent = SingleLiveEvent<GameGestureMode>()
    val successEvent = SingleLiveEvent<Boolean>()

    val facePointsEvent = SingleLiveEvent<FloatArray>()

    val segmentsEvent = SingleLiveEvent<Pair<List<RecordSegment>, Long>>()

    val finishEvent = SingleLiveEvent<Unit>()

    val intentEvent = SingleLiveEvent<Intent>()

}
