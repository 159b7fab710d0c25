package com.garreza.beautyplus.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garreza.beautyplus.subscribe.b.VipConfigManager;
import com.lemon.faceu.common.core.FuCore;

/**
 * The app's side of the subscription: sets the subscription SDK up (this app's parameters, its
 * network and the payment platform), refreshes the user's VIP state and prices at start, and on
 * the first start of the camera page offers the subscription page once, unless a splash ad or a
 * deep link took the launch, VIP is off, or the user is VIP already.
 */
public class SubscribeManager {
    public static final SubscribeManager INSTANCE = new SubscribeManager();
    public static final SubscribeManager instance = INSTANCE;
    private static final String SUB_DETAIL_ACTIVITY = "com.garreza.beautyplus.subscribe.ui.SubDetailActivity";

    private boolean initialized;
    private boolean offered;

    public void refresh() {
        com.lm.components.subscribe.SubscribeManager manager = com.lm.components.subscribe.SubscribeManager.Companion.getInstance();
        if (!initialized) {
            // init queries the VIP state and the price list itself
            initialized = true;
            Context context = FuCore.getInstance().getContext();
            manager.setCallback(new com.garreza.beautyplus.subscribe.pay.BillingPayHandler());
            manager.init(context, new SubscribeAppParams(context), new SubscribeNetClient(), null);
            return;
        }
        manager.fetchUserInfo(null);
        manager.fetchPriceList(null);
    }

    public void onStartDeepLink() {
        SubscribeLaunchHelper.INSTANCE.skipLaunchSubscribe();
    }

    public void onActivityStart(Activity activity) {
        if (offered || SubscribeLaunchHelper.INSTANCE.isSkipped() || !VipConfigManager.INSTANCE.isVipEnabled()
                || com.lm.components.subscribe.SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser()) {
            return;
        }
        offered = true;
        activity.startActivity(new Intent().setClassName(activity, SUB_DETAIL_ACTIVITY));
    }
}
