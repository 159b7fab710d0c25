/*
 * Exposes the music name and an integer status as LiveData. The companion defines three status
 * codes, but nothing here restricts musicStatus to them.
 */
package com.ss.android.ugc.lv.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LVRecordMusicViewModel : ViewModel() {

  companion object {
    const val STATUS_IMMUTABLE = 1
    const val STATUS_LOADING = 2
    const val STATUS_MUTABLE = 3
  }

  val musicName: MutableLiveData<String> by lazy { MutableLiveData<String>() }
  val musicStatus: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
}
