package com.ixdenor.libcutsame.activity

import com.ixdenor.libguide.impl.ClickToEditGuide

/**
 * Dismisses the click-to-edit guide, clears the activity's reference to it, and turns the guide
 * off when checked is true.
 */
internal fun hideGuide(clickToEditGuide: ClickToEditGuide, activity: CutSamePreviewActivity, checked: Boolean) {
    clickToEditGuide.dismiss()
    activity.clickToEditGuide = null
    activity.editGuideSettings.setShowGuide(checked.not())
}
