/*
 * Shows a dialog offering a VIP subscription in place of ads. shouldRecommend limits the offer to
 * once per interval using a timestamp stored in preferences. showIfNeeded shows the dialog without
 * checking that interval and reports the show. The agree button opens SubDetailActivity.
 */
package com.garreza.beautyplus.subscribe.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.garreza.beautyplus.subscribe.b.VipConfigManager
import com.garreza.beautyplus.subscribe.utils.SubscribeLogger
import com.garreza.beautyplus.subscribe.report.SubscribeReporter
import com.garreza.beautyplus.subscribe.ui.SubDetailActivity
import com.garreza.beautyplus.ttbridge.R
import com.garreza.beautyplus.uimodule.widget.ConfirmDialog2
import com.lemon.faceu.common.storage.PreferenceStore

class VipAdDialog(val mContext: Context) : ConfirmDialog2(mContext) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContent(mContext.getString(R.string.str_dialog_vip_ad_content))
        setOkText(mContext.getString(R.string.str_ad_vip_agree))
        setCancelText(mContext.getString(R.string.str_ad_vip_disagree))
        mTvContent.visibility = View.VISIBLE
        mTvTitle.visibility = View.GONE
        setCanceledOnTouchOutside(false)
    }

    companion object {

        /**
         * Seven days in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
         */
        private var recommendIntervalMs = 7L * 24 * 60 * 60 * 1000

        fun getRecommendIntervalMs(): Long {
            return recommendIntervalMs
        }

        /**
         * Returns false when feature 6 is absent. A true result also stores the current time, so
         * an immediate second call returns false. If no time is stored, the default 0 makes the
         * first call return true.
         */
        fun shouldRecommend(): Boolean {
            if (!VipConfigManager.hasFeature(6)) {
                return false
            }
            val lastShowTime =
                PreferenceStore.getInstance().getLong("user.ad.vip.recommend.dialog", 0)
            SubscribeLogger.i("AdRecommendDialog", (System.currentTimeMillis() - lastShowTime).toString())
            //时间间隔大于7天，可以弹出
            if (System.currentTimeMillis() - lastShowTime > getRecommendIntervalMs()) {
                //更新展示时间
                PreferenceStore.getInstance().setLong("user.ad.vip.recommend.dialog", System.currentTimeMillis());
                return true
            } else {
                return false
            }
        }

        fun showIfNeeded(context: Context) {
            val dialog = VipAdDialog(context);
            // The agree button reports reportAutoRenew(false) and the decline button reports true;
            // both buttons cancel the dialog after reporting.
            dialog.setOkClickListener { di, which ->
                SubDetailActivity.start(context)
                SubscribeReporter.reportAutoRenew(false)
                dialog.cancel()
            }
            dialog.setCancelClickListener { di, which ->
                SubscribeReporter.reportAutoRenew(true)
                dialog.cancel()
            }
            // Both show reports are sent before dialog.show() is called.
            SubscribeReporter.reportEvent("no_ad")
            SubscribeReporter.reportShow()
            dialog.show()
        }
    }
}
