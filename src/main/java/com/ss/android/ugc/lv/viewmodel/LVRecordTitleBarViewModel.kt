/*
 * Turns title-bar actions on the record screen into calls on other view models taken from the
 * activity's provider. Camera switching, flash and closing go to the preview view model, and the
 * ratio button shows or hides the picker on the surface-ratio view model. The class also holds the
 * ratio, flash-enable and flash-on LiveData that the title bar observes, along with a plain flag
 * for photo capture.
 */
package com.ss.android.ugc.lv.viewmodel

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

class LVRecordTitleBarViewModel : ViewModel() {

    //这个是保存的当前surface的比例状态
    val ratio: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val enableRatio: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //是否需要隐藏flash
    val enableFlash: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    //是否正在拍照，如果正在拍照，直接隐藏掉enableFlash 保持状态，如果拍照完了，直接根据保持的enableFlash 的状态复原
    var forceDisable: Boolean = false

    val openFlash: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    fun switchCamera(activity: FragmentActivity) {
        val lvRecordPreviewVideModel = ViewModelProviders.of(activity).get(LVRecordPreviewViewModel::class.java)
        lvRecordPreviewVideModel.switchCamera()
    }

    fun changeRatio(activity: FragmentActivity) {
        val lvRecordSurfaceViewModel = ViewModelProviders.of(activity).get(LVRecordSurfaceRatioViewModel::class.java)
        // An unset value counts as hidden, so the first press shows the picker: null != true gives
        // true, and each later press flips the state.
        lvRecordSurfaceViewModel.animateVisible.value = lvRecordSurfaceViewModel.animateVisible.value != true
    }

    fun closeRecord(activity: FragmentActivity) {
        val lvRecordPreviewVideModel = ViewModelProviders.of(activity).get(LVRecordPreviewViewModel::class.java)
        // The activity is finished first, and destroy still receives that finishing activity.
        activity.finish()
        lvRecordPreviewVideModel.destroy(activity)
    }

    fun toggleFlash(activity: FragmentActivity) {
        Log.d("flash debug", "toggleFlash " + !(openFlash.value ?: false))
        // An unset flag reads as off, so the first toggle turns flash on. The preview is then sent
        // the new state, not the old one.
        openFlash.value = !(openFlash.value ?: false)
        val lvRecordPreviewVideModel = ViewModelProviders.of(activity).get(LVRecordPreviewViewModel::class.java)
        lvRecordPreviewVideModel.toggleFlash(openFlash.value == true)
    }
}
