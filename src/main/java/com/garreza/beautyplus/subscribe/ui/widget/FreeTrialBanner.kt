package com.garreza.beautyplus.subscribe.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.garreza.beautyplus.subscribe.ui.SubDetailActivity
import com.lm.components.subscribe.SubscribeManager

/**
 * The banner over a filter or style panel while a VIP effect is applied by a user who is not VIP:
 * it names the subscription and a tap opens the subscription page.
 */
class FreeTrialBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        visibility = View.GONE
        setOnClickListener { SubDetailActivity.start(it.context) }
    }

    /**
     * vipEffect: the applied effect is a VIP one (of a style panel when isStyle); subscriptionId: its
     * subscription.
     */
    fun update(vipEffect: Boolean?, isStyle: Boolean, subscriptionId: String?) {
        if (vipEffect == true && !SubscribeManager.instance.userVipProvider.userVipInfo.isVipUser()) {
            text = subscriptionId
            visibility = View.VISIBLE
        } else {
            hide()
        }
    }

    fun hide() {
        visibility = View.GONE
    }
}
