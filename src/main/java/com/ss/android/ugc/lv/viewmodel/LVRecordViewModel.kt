/*
 * Holds one LiveData flag for whether the record screen shows its music control.
 */
package com.ss.android.ugc.lv.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LVRecordViewModel : ViewModel() {

    //拍照录制时，隐藏music
    val musicVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

}
