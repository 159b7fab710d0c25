/*
 * Checks the share panel's timing with the main looper's virtual clock. A cancel tap right after
 * show() reports nothing. After 400 ms an item tap reports that item's ShareType, a cancel tap
 * reports true to the outside-touch callback, and 400 ms later the panel is GONE.
 */
package com.garreza.beautyplus.share

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.garreza.beautyplus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareViewTest {

    @Test
    fun itemTapSharesAndCancelHidesOnlyAfterTheShowAnimation() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = ShareView(activity)
        activity.setContentView(panel)
        val clicks = mutableListOf<ShareType>()
        val outside = mutableListOf<Boolean>()
        panel.setShareItemList(listOf(
            ShareItem(R.drawable.ic_liquify_export, R.string.gallery_liquify_tips, null, ShareType.SHARE_TYPE_WECHAT),
            ShareItem(R.drawable.ic_liquify_export, R.string.gallery_liquify_tips, null, ShareType.SHARE_TYPE_QZONE)))
        panel.setShareClickListener { type, _ -> clicks.add(type) }
        panel.setOutSideTouchCallback { outside.add(it); Unit }
        panel.show()
        val cancel = panel.findViewById<ImageView>(R.id.cancel)
        cancel.performClick()
        // No looper time has passed since show(), so this cancel tap is dropped and the callback
        // list stays empty.
        assertEquals(listOf<Boolean>(), outside)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val list = panel.findViewById<ShareListView>(R.id.share_list)
        // The list is measured and laid out by hand at 1000 by 300, so its item views exist and
        // have a position before the second one is clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 300)
        // Child index 1 is the second item in the list given to setShareItemList, the QZONE one.
        list.getChildAt(1).performClick()
        assertEquals(listOf(ShareType.SHARE_TYPE_QZONE), clicks)

        cancel.performClick()
        assertEquals(listOf(true), outside)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.GONE, panel.visibility)
    }
}
