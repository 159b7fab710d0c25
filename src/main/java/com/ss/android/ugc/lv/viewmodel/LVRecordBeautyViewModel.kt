/*
 * Keeps the beauty panel's state as LiveData: which slider is selected, the value of each of the
 * two sliders, and whether the panel is shown. Slider moves go to the activity-scoped
 * LVRecordPreviewViewModel as a 0–1 float, and the same 0–100 integer is mirrored into LiveData.
 * The values are read from LVRecordSpManager and written back to it. restoreBeautyLevel should run
 * before the UI reads currentProgress, or both sliders report 0.
 */
package com.ss.android.ugc.lv.viewmodel

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.ss.android.ugc.lv.util.LVRecordSpManager
import com.ss.android.ugc.lv.util.runOnUIThread

class LVRecordBeautyViewModel : ViewModel() {

  companion object {
    const val TAG = "LVRecordBeautyViewModel"

    /**
     * Values for selectedBeauty that pick which slider onProgressChange drives; any other value
     * makes it do nothing.
     */
    const val BEAUTY_SMOOTH = 1
    const val BEAUTY_THIN = 2

    /**
     * Used for reset, and as the saved value when a slider was never set.
     */
    const val DEFAULT_BEAUTY_VALUE = 50
  }

  val animateVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
  val selectedBeauty: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
  val beautyValue: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
  val resSharpValue: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

  init {
    // setValue throws when called off the main thread, so the initial selection is set inside
    // runOnUIThread.
    runOnUIThread { selectedBeauty.value = BEAUTY_SMOOTH }
  }

  fun selectBeautyItem(activity: FragmentActivity, item: Int) {
    selectedBeauty.value = item
  }

  /**
   * Progress is on a 0–100 scale and is divided by 100 for the preview, so 75 sends 0.75f and
   * stores 75.
   */
  fun onProgressChange(activity: FragmentActivity, progress: Int) {
    val previewViewModel =
      ViewModelProviders.of(activity).get(LVRecordPreviewViewModel::class.java) as LVRecordPreviewViewModel
    when (selectedBeauty.value) {
      BEAUTY_SMOOTH -> {
        previewViewModel.setBeautyFaceByValue(progress / 100f)
        beautyValue.value = progress
      }
      BEAUTY_THIN -> {
        previewViewModel.setResSharpByValue(progress / 100f)
        resSharpValue.value = progress
      }
    }
  }

  /**
   * Both sliders go back to 50, which sends 0.5f to the preview, and the defaults are saved at
   * once.
   */
  fun reset(activity: FragmentActivity) {
    val previewViewModel =
      ViewModelProviders.of(activity).get(LVRecordPreviewViewModel::class.java) as LVRecordPreviewViewModel
    previewViewModel.setBeautyFaceByValue(DEFAULT_BEAUTY_VALUE.toFloat() / 100)
    beautyValue.value = DEFAULT_BEAUTY_VALUE
    previewViewModel.setResSharpByValue(DEFAULT_BEAUTY_VALUE.toFloat() / 100)
    resSharpValue.value = DEFAULT_BEAUTY_VALUE

    saveBeautyConfiguration(activity.applicationContext)
  }

  /**
   * This sets animateVisible on the instance scoped to the activity, which is not necessarily the
   * receiver.
   */
  fun confirm(activity: FragmentActivity) {
    (ViewModelProviders.of(activity).get(LVRecordBeautyViewModel::class.java) as LVRecordBeautyViewModel).animateVisible.value =
      false
  }

  fun setBeautyVisible(activity: FragmentActivity, visible: Boolean) {
    (ViewModelProviders.of(activity).get(LVRecordBeautyViewModel::class.java) as LVRecordBeautyViewModel).animateVisible.value =
      visible
  }

  /**
   * Returns 0 when nothing is selected or the selected slider has no value yet.
   */
  fun currentProgress(): Int {
    when (selectedBeauty.value) {
      BEAUTY_SMOOTH -> return beautyValue.value ?: 0
      BEAUTY_THIN -> return resSharpValue.value ?: 0
    }
    return 0
  }

  /**
   * Uses setValue, so it must be called on the main thread.
   */
  fun restoreBeautyLevel(applicationContext: Context) {
    beautyValue.value =
      LVRecordSpManager.getInstance(applicationContext).getBeautyFace()
    resSharpValue.value =
      LVRecordSpManager.getInstance(applicationContext).getResSharp()
    Log.d(
      TAG,
      "restoreBeautyLevel   ${beautyValue.value}  ${resSharpValue.value}"
    )
  }

  fun saveBeautyConfiguration(applicationContext: Context) {
    Log.d(
      TAG,
      "saveBeautyConfiguration   ${beautyValue.value}  ${resSharpValue.value}"
    )
    // Writes 50 for any slider that is still unset.
    LVRecordSpManager.getInstance(applicationContext).setBeautyFace(
      beautyValue.value ?: DEFAULT_BEAUTY_VALUE)
    LVRecordSpManager.getInstance(applicationContext).setResSharp(
      resSharpValue.value ?: DEFAULT_BEAUTY_VALUE)
  }
}
