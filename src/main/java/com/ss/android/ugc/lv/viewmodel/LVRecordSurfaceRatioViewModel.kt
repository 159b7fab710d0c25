/*
 * Keeps the record screen's aspect-ratio picker state and passes a chosen ratio to the title bar
 * and preview view models taken from the same activity's provider. selectRatio writes the ratio to
 * all three LiveData and then hides the picker. setRatioVisible shows or hides the picker through
 * the activity-scoped instance.
 */
package com.ss.android.ugc.lv.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

class LVRecordSurfaceRatioViewModel : ViewModel() {

    //记录状态，这样view recreate时，可以恢复状态
    val animateVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val selectedRatio: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    //选择了比例后，需要隐藏surfacview 比例选择的layout
    //并且保存数据，通知preview修改比例
    fun selectRatio(activity: FragmentActivity, ratio: Int) {

        selectedRatio.value = ratio

        // Both are fetched from the activity's provider, so these are the same instances the
        // activity's other observers watch.
        val lvRecordTitleBarViewModel = ViewModelProviders.of(activity).get(LVRecordTitleBarViewModel::class.java)
        val lvRecordPreviewViewModel = ViewModelProviders.of(activity).get(LVRecordPreviewViewModel::class.java)

        lvRecordTitleBarViewModel.ratio.value = ratio
        lvRecordPreviewViewModel.ratio.value = ratio

        // Hiding comes last, after both the title bar and the preview have received the new ratio.
        animateVisible.value = false
    }


    fun setRatioVisible(activity: FragmentActivity, boolean: Boolean) {
        // Writes to the activity-scoped instance rather than to this, which matters if this object
        // came from a different scope.
        val lvRecordSurfaceRatio = ViewModelProviders.of(activity).get(LVRecordSurfaceRatioViewModel::class.java)
        lvRecordSurfaceRatio.animateVisible.value = boolean
    }


    companion object {
        /**
         * Integer codes stored in selectedRatio and the other ratio LiveData; the lowest is 1, so
         * 0 is not a code.
         */
        const val RATIO_ORIGIN = 1
        const val RATIO_9_16 = 2
        const val RATIO_3_4 = 3
        const val RATIO_1_1 = 4
        const val RATIO_4_3 = 5
        const val RATIO_16_9 = 6
    }


}
