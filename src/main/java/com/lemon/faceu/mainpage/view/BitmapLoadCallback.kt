/*
 * Applies a loaded bitmap to one middle item: on success the item shows a copy of the bitmap,
 * takes the info as its btnInfo and reports its entrance under the item's position name. A
 * recycled bitmap or a failed load leaves the item unchanged.
 */
package com.lemon.faceu.mainpage.view

import android.graphics.Bitmap
import com.lemon.faceu.mainpage.manager.HomePageTracker
import com.lemon.faceu.mainpage.model.PageBtnInfo
import com.lm.components.imageload.ImageLoadListener

class BitmapLoadCallback(
        private val item: MPPagerItem,
        private val info: PageBtnInfo,
        private val index: Int
) : ImageLoadListener {
    override fun onImageLoaded(url: String, bitmap: Bitmap) {
        if (bitmap.isRecycled) {
            return
        }
        val copy = bitmap.copy(bitmap.config, bitmap.isMutable)
        item.setImageBitmap(copy)
        item.btnInfo = info
        HomePageTracker.reportEntrance(HomePageTracker.getPositionName(index),
                info.project_name)
    }

    override fun onFailed() {
    }
}
