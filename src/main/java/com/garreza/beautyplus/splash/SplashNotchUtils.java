package com.garreza.beautyplus.splash;

import android.content.Context;
import android.content.Intent;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lm.components.utils.NotchScreenUtils;

/**
 * Notch screens cut the full-screen ad, so no ad shows there; a return to the app shows the
 * launch page again when an ad is ready.
 */
public class SplashNotchUtils {
    static boolean isBangsChecked() {
        return NotchScreenUtils.hasNotch(FuCore.getInstance().getContext());
    }

    static void launchSplashIfReady() {
        Context context = FuCore.getInstance().getContext();
        if (SplashStrategy.getInstance().canShowHotSplash() && SplashManager.getInstance().hasAdNow(context)) {
            context.startActivity(new Intent().setClassName(context, Constants.ActivityClassNames.loadingPageActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
