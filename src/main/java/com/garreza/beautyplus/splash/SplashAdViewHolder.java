/*
 * Shows the SDK's splash ad view in a container and turns ad clicks and the ad's end into handler
 * messages. MSG_SPLASH_END means leave the splash; MSG_SPLASH_HANDLED means a click was processed.
 * showSplashAd installs the action listener, whose click path runs through handleAdAction. That
 * method first tries a scheme jump via JumpUtil and falls back to an in-app web page. The activity
 * is held through a WeakReference, and onResume after a handled click sends END so returning from
 * the ad target closes the splash.
 */
package com.garreza.beautyplus.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garreza.beautyplus.uimodule.base.BaseActivity;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.metrics.TimeMonitor;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lm.components.utils.StringUtils2;
import com.ss.android.ad.splash.SplashAdInfo;
import com.ss.android.ad.splash.SplashAdNative;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.ad.splash.utils.WeakHandler;
import com.ss.android.adwebview.download.AdWebViewBrowserFragment;

import java.lang.ref.WeakReference;

public class SplashAdViewHolder {

    public static final int MSG_SPLASH_END = 1;
    public static final int MSG_SPLASH_HANDLED = 2; // 开屏广告点击事件已被处理

    private static final String TAG = "SplashAdViewHolder";
    private WeakHandler mHandler;

    public SplashAdViewHolder(WeakHandler.IHandler callback,BaseActivity activity) {
        mHandler = new WeakHandler(callback);
        activityRef = new WeakReference<>(activity);
    }


    /**
     * actionTriggered blocks repeat jump attempts once a jump has started. actionHandled records
     * that any click was processed and drives onResume.
     */
    private boolean actionTriggered = false;
    private boolean actionHandled = false;

    private SplashAdNative splashAdNative;
    WeakReference<BaseActivity> activityRef;


    public boolean showSplashAd(ViewGroup adContainer) {
        if (SplashNotchUtils.isBangsChecked()) {
            return false;
        }

        splashAdNative = SplashManager.getInstance().getSplashAdNative();
        if (splashAdNative == null) {
            FuLog.d(TAG, "splashAdNative = null No Ad");
            return false;
        }

        // 添加广告相关的监听器
        splashAdNative.setActionListener(new SplashAdActionListener() {
            @Override
            public void onSplashAdClick(@NonNull View view, @NonNull SplashAdInfo adInfo) {
                FuLog.i(TAG, "onSplashAdClick time： " + SystemClock.uptimeMillis());
                // 广告被点击处理
                handleAdAction(adInfo);
            }

            @Override
            public void onSplashAdEnd(@NonNull View view) {
                FuLog.i(TAG, "onSplashAdEnd time： " + SystemClock.uptimeMillis());
                // 广告结束后隐藏广告
                mHandler.sendEmptyMessage(MSG_SPLASH_END);
            }
        });

        // The ad view is built with FuCore's context rather than the hosting activity.
        ViewGroup splashView = splashAdNative.getSplashAdView(FuCore.getInstance().getContext());

        if (splashView != null) {
            // 添加广告View
            FuLog.i(TAG, "show ad");
            // SplashStrategy is told about the show before the view is added, and only when a view
            // exists.
            SplashStrategy.getInstance().onAdShown(); // show ad
            adContainer.addView(splashView);

            TimeMonitor.adMark = true;
            return true;
        } else {
            // 没有广告
            FuLog.d(TAG, "splashView = null No Ad");
            return false;
        }
    }

    /**
     * 处理广告点击事件
     */
    private void handleAdAction(SplashAdInfo adInfo) {

        // For an empty URL or an unknown type, actionTriggered stays false, so a later click can
        // run this method again.
        if (actionTriggered) {
            // 已经触发了
            return;
        }

        TimeMonitor.adsJump = true;

        String adUrl = adInfo.getUrl();
        int urlType = adInfo.getUrlType();

        if (StringUtils2.isNullOrEmpty(adUrl)) {
            mHandler.sendEmptyMessage(MSG_SPLASH_END);
            return;
        } else {
            // Types 1, 3 and 4 try the scheme and then the web URL from the extra ad info. Type 2
            // opens getUrl directly as a web page. Type 0 and any other type end the splash. For
            // example, type 3 with a failed scheme and no extra info sends END.
            switch (urlType) {
                case 0: // 异常情况, 所以进入主界面
                    mHandler.sendEmptyMessage(MSG_SPLASH_END);
                    break;
                case 1:
                case 3:
                case 4:
                    actionTriggered = true;
                    // 先尝试 scheme 唤起，失败再打开落地页
                    if (!JumpUtil.tryOpenByScheme(adUrl,String.valueOf(adInfo.getAdId())) &&
                            (adInfo.getExtraAdInfo() == null ||
                                    !openWebPage(adInfo.getAdId(), adInfo.getExtraAdInfo().getAdWebUrl(),
                                            adInfo.getLogExtra(), adInfo.getWebTitle()))) {
                        // 都失败，结束开屏
                        mHandler.sendEmptyMessage(MSG_SPLASH_END);
                    }

                    break;
                case 2:
                    actionTriggered = true;
                    if (!openWebPage(adInfo.getAdId(), adInfo.getUrl(), adInfo.getLogExtra(), adInfo.getWebTitle())) {
                        mHandler.sendEmptyMessage(MSG_SPLASH_END);
                    }
                    break;
                default:
                    mHandler.sendEmptyMessage(MSG_SPLASH_END);
                    break;
            }
        }
        // Reached on every path past the guard except an empty URL, including paths that already
        // sent END, so HANDLED can follow END.
        actionHandled = true;
        mHandler.sendEmptyMessage(MSG_SPLASH_HANDLED);
    }

    /**
     * Launches the web screen through an implicit intent with that action string, passing the SDK
     * arguments as a bundle. It returns false when the URL is empty, the activity is gone or the
     * launch throws.
     */
    private boolean openWebPage(long adId, String url, String logExtra, String title) {
        if (StringUtils.isEmpty(url)){
            return false;
        }
        try {
            BaseActivity activity = activityRef.get();
            if (activity != null){
                Bundle bundle = new AdWebViewBrowserFragment.ArgumentsBuilder(adId, logExtra, url).buildArguments();
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_EXTRA", bundle);
                intent.putExtra("key_title", title);
                intent.setAction("com.garreza.beautyplus.open.web.webjs.WebJSActivity");
                intent.putExtra("is_byteDance_webView", true);
                intent.putExtra("key_is_from_splash", true);
                activity.startActivity(intent);
                FuLog.i(TAG,"open to webview");
                return true;
            }
        } catch (Exception e) {
            FuLog.e(TAG, "error at openWebActivity :" + e.getMessage());
        }
        return false;
    }

    public void onResume() {
        // When the user comes back after a click was processed, the splash is ended.
        if (actionHandled) {
            mHandler.sendEmptyMessage(MSG_SPLASH_END);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }


}
