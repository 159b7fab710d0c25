/*
 * Holds the current camera type as an integer LiveData in a ViewModel that can also be registered
 * as a lifecycle observer.
 */
package com.ss.android.ugc.lv.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LVBottomTabViewModel : ViewModel(), LifecycleObserver {
  val cameraType = MutableLiveData<Int>()
}
