/*
 * Publishes the shutter button's current action and status as LiveData. Each change method simply
 * sets the value, so observers are notified on the main thread.
 */
package com.ss.android.ugc.lv.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.ugc.lv.view.ShutterAction
import com.ss.android.ugc.lv.view.ShutterStatus

class LVRecordButtonViewModel : ViewModel(), LifecycleObserver {
  /**
   * Each set value is delivered to observers, including a value equal to the current one.
   */
  val shutterAction = MutableLiveData<ShutterAction>()

  val shutterStatus = MutableLiveData<ShutterStatus>()

  fun changeShutterAction(actionType: ShutterAction) {
    shutterAction.value = actionType
  }

  fun changeShutterStatus(status: ShutterStatus) {
    shutterStatus.value = status
  }
}
