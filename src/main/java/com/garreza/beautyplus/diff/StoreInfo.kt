package com.garreza.beautyplus.diff

import android.content.Context
import com.lemon.faceu.common.compatibility.DeviceCompat
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.diff.AppConfig
import com.lemon.faceu.common.utils.PackageUtils
import com.lemon.faceu.common.ttsettings.TtSettingsManager

/**
 * The store and build flags are fixed constants. This build reports Google Play and non-domestic,
 * and every other store check returns false.
 */
class StoreInfo {
    companion object {
        /**
         *是否为国内版
         */
        fun isDomesticBuild(): Boolean = false

        /**
         *  是否 华为应用商店
         */
        fun isHuaweiStore(): Boolean = false

        /**
         *  是否 小米应用商店
         */
        fun isXiaomiStore(): Boolean = false

        /**
         *  是否 OPPO应用商店
         */
        fun isOppoStore(): Boolean = false

        /**
         *  是否 vivo应用商店
         */
        fun isVivoStore(): Boolean = false

        /**
         *  是否 Google Play
         */
        fun isGooglePlayBuild(): Boolean = true

        /** Ads are served in the Google Play build only. */
        fun isAdSupported(): Boolean = isGooglePlayBuild()

        /** Smart beauty (the face scan that picks beauty levels) is offered in the Google Play build. */
        fun isSmartBeautyEnabled(): Boolean = isGooglePlayBuild()

        /** The new-user guide runs in the Google Play build. */
        fun isUserGuideAllowed(): Boolean = isGooglePlayBuild()

        /** Camera pictures are not saved to the album on their own until the user turns it on. */
        fun isAutoSaveDefault(): Boolean = false

        /**
         *  是否 Amazon应用商店
         */
        fun isAmazonStore(): Boolean = false

        /**
         *  判断市场包名是否安装
         */
        fun getMarketPackageName(context: Context): String? {
            // Only the Google Play Store package is checked, matching isGooglePlayBuild() being
            // the one store flag that returns true.
            if (PackageUtils.isPackageInstalled(context, "com.android.vending")) { // 手机是否安装应用商店
                return "com.android.vending"
            }

            // Null means the Play Store is not installed, so callers must handle having no market
            // to open.
            return null
        }

        /**
         *  获取反馈网址
         */
        fun getFeedbackUrl(): String =
                TtSettingsManager.getInstance().getString("feedback_url", AppConfig.getFeedbackUrl())

        /**
         *  是否为兼容设备
         */
        fun isCompatibleDevice(): Boolean =
                DeviceCompat.matchesFirstDeviceRule() || DeviceCompat.matchesSecondDeviceRule()
                        || DeviceCompat.matchesFourthDeviceRule() || DeviceCompat.matchesThirdDeviceRule()

        /**
         *  核心是否未就绪
         */
        fun isNotCoreReady(): Boolean = !FuCore.getCore().isCoreReady()
    }
}
