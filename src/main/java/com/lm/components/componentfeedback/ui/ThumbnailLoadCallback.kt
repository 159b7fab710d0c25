/*
 * Receives the loaded bitmap for one thumbnail slot of a bound feedback row. It then posts the
 * update to the UI thread, where the bitmap is set on that slot's ImageView.
 */
package com.lm.components.componentfeedback.ui

import android.graphics.Bitmap
import com.lm.components.componentfeedback.model.FeedbackItem
import com.lm.components.componentfeedback.a.ImageLoader
import com.lm.components.componentfeedback.d.postToUiThread

class ThumbnailLoadCallback(
    private val index: Int,
    private val itemData: FeedbackItem,
    private val holder: MyFeedbackAdapter.ViewHolder,
    private val buttonHeightFinal: Int,
    private val buttonWidthFinal: Int,
) :
    ImageLoader.BitmapCallback {

    /**
     * The view change is posted because the loader may call back on another thread.
     */
    override fun onBitmapLoaded(bitmap: Bitmap) {
        postToUiThread {
            holder.images[index].setImageBitmap(bitmap)
        }
    }

}
