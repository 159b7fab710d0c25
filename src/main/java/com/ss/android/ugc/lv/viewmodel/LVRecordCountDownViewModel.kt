/*
 * Holds the countdown delay and its status, and persists the delay through LVRecordSpManager.
 */
package com.ss.android.ugc.lv.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.ugc.lv.util.LVRecordSpManager

class LVRecordCountDownViewModel : ViewModel() {
  val countDownTime: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
  val countDownStatus: MutableLiveData<CountDownStatus> by lazy { MutableLiveData<CountDownStatus>() }
  /**
   * Set to true when the delay is changed and cleared when a status arrives.
   */
  var countDownNextTime = false

  /**
   * Cycles 3 → 7 → 0 → 3. A null or other value is left as it is, but the flag is still set.
   */
  fun changeCountDownTime() {
    when {
      countDownTime.value == 3 -> {
        countDownTime.value = 7
      }
      countDownTime.value == 7 -> {
        countDownTime.value = 0
      }
      countDownTime.value == 0 -> {
        countDownTime.value = 3
      }
    }
    countDownNextTime = true
  }

  fun changeCountDownStatus(status: CountDownStatus) {
    countDownStatus.value = status
    countDownNextTime = false
  }

  fun restoreCountDownTime(context: Context) {
    // postValue lets this run off the main thread, but the value is applied later.
    countDownTime.postValue(LVRecordSpManager.getInstance(context).getCountDownTime())
  }

  fun saveCountDownTime(context: Context) {
    // Saves 3 if no delay has been set.
    LVRecordSpManager.getInstance(context).setCountDownTime(
      countDownTime.value ?: 3)
  }
}
