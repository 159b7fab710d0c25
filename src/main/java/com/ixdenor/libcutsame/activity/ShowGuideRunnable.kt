/*
 * Shows the click-to-edit guide next to the material at index in the selection strip when the
 * guide settings allow it. It stores the guide on the activity so that hideGuide can dismiss it
 * later.
 */
package com.ixdenor.libcutsame.activity

import com.ixdenor.infrastructure.device.ScreenSizeUtils
import com.ixdenor.libcutsame.R
import com.ixdenor.libcutsame.view.SelectMaterialView
import com.ixdenor.libguide.impl.ClickToEditGuide

internal class ShowGuideRunnable(private val index: Int, private val activity: CutSamePreviewActivity) : Runnable {
    override fun run() {
        if (activity.editGuideSettings.shouldShowGuide()) {
            val item =
                activity.findViewById<SelectMaterialView>(R.id.smSelectMaterial).getChildAt(index)
            // An index outside the strip's children gives null, and no guide is shown.
            item?.let {
                activity.clickToEditGuide = ClickToEditGuide(
                    activity.findViewById<SelectMaterialView>(R.id.smSelectMaterial),
                    "take_media"
                )
                val dx =
                    (it.left + ScreenSizeUtils.dp2px(6f))
                // The negative offset lifts the guide above the strip by the strip's height plus
                // 60dp, less 16dp. The horizontal offset is the item's left edge plus 6dp.
                val dy =
                    -((activity.findViewById<SelectMaterialView>(R.id.smSelectMaterial).height + ScreenSizeUtils.dp2px(
                        60f
                    ) - ScreenSizeUtils.dp2px(16f)))
                activity.clickToEditGuide!!.showAt(dx, dy)
            }
        }
    }
}
