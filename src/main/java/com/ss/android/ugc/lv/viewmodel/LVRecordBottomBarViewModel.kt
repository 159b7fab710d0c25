/*
 * Toggles the beauty panel's visibility through the activity-scoped LVRecordBeautyViewModel.
 */
package com.ss.android.ugc.lv.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

class LVRecordBottomBarViewModel : ViewModel() {
  fun showBeauty(activity: FragmentActivity) {
    val beautyViewModel =
      ViewModelProviders.of(activity).get(LVRecordBeautyViewModel::class.java) as LVRecordBeautyViewModel
    // An unset value counts as hidden, so the first call shows the panel.
    beautyViewModel.animateVisible.value = beautyViewModel.animateVisible.value != true
  }
}
