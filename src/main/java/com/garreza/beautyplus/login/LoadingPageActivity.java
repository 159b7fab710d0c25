/*
 * Runs the launch screen. It first asks for legal agreement when needed, then decides whether the
 * start is a scheme deep link, a push or a plain launch. It reports that entry source and either
 * shows a splash ad or starts MainBeauty6 and finishes. resolveLaunchUri is the single place the
 * launch URI is worked out, and it sets mFromFallbackUri as a side effect, so isDeepLinkLaunch and
 * launchMainPage read that flag only after calling it. Two static flags live for the whole
 * process: once the agreement step or the cache copy is done, it is not repeated while the process
 * lives. The splash controller reports back through handleMsg, which, like onActivityResult and
 * the delayed post in dispatchLaunch, ends in launchMainPage.
 */
package com.garreza.beautyplus.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.data.LaunchInitTask;
import com.garreza.beautyplus.datareport.transport.ReportChannel;
import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.garreza.beautyplus.report.LaunchSourceReporter;
import com.garreza.beautyplus.login.legal.LegalAgreeCallback;
import com.garreza.beautyplus.login.legal.LegalDeclareManager;
import com.garreza.beautyplus.mainpage.MainBeauty6;
import com.garreza.beautyplus.mc.preview.config.McFeatureFlags;
import com.garreza.beautyplus.mc.preview.deeplink.start.StartDeepLinkFacade;
import com.garreza.beautyplus.route.RouteInfo;
import com.garreza.beautyplus.route.Router;
import com.garreza.beautyplus.splash.MessageHandler;
import com.garreza.beautyplus.splash.SplashController;
import com.garreza.beautyplus.splash.SplashLifecycleManager;
import com.garreza.beautyplus.subscribe.SubscribeLaunchHelper;
import com.garreza.beautyplus.uimodule.base.BaseActivity;
import com.lemon.brush.report.BrushReporter;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.ForegroundTracker;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.utils.CommonFileUtils;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.common.metrics.LaunchTimeLog;
import com.lemon.faceu.common.metrics.TimeMonitor;
import com.lemon.faceu.common.prefs.PreferenceHelper;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.common.storage.StorageChecker;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.debug.PerfTracer;
import com.lemon.faceu.mainpage.manager.MainPageStore;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.ltcommon.reflect.ActivityStack;
import com.lm.components.imageload.AppImageLoader;
import com.lm.components.subscribe.SubscribeManager;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.utils.NotchScreenUtils;
import com.lm.components.utils.StringUtils2;
import com.ss.android.common.applog.AppLog;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoadingPageActivity extends BaseActivity implements MessageHandler{
    private static final String TAG = "LoadingPageActivity";

    /**
     * Checked in onActivityResult, where a result carrying this code leads to launchMainPage; any
     * other code is only passed to super.
     */
    static final int REQUEST_CODE_ENTER_MAIN = 11;

    private SplashController mSplashController;
    private Handler mUiHandler;
    /**
     * Intent delivered by onNewIntent. While it is null, getIntent() is used instead, and
     * resolveLaunchUri, launchMainPage and the URI branch of dispatchLaunch all prefer it when
     * set.
     */
    private Intent intent;
    /**
     * True when the launch URI came from StartDeepLinkFacade's pending link rather than from the
     * intent. Only resolveLaunchUri writes it.
     */
    private boolean mFromFallbackUri;

    private ViewGroup mRootView;

    /**
     * Static, so it outlives this activity. Once true, checkPrivacyAndInit skips the legal dialog
     * for the rest of the process.
     */
    private static boolean sAgreementHandled;

    /**
     * Static guard so the cache copy in onCreate runs at most once per process.
     */
    private static boolean sFileCopied;

    private ImageView mLoadingBgView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ENTER_MAIN) {
            launchMainPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchTimeLog.logMethodBegin("LoadingPage onCreate");
        TimeMonitor.loadingActivityCreateTime = System.currentTimeMillis();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            NotchScreenUtils.tryGetNotchInScreenInAndroidP(this);
        }
        super.onCreate(savedInstanceState);
        // hasNotch only checks one brand's system feature, so on other devices the window flag is
        // left unset.
        if(hasNotch(this)){
            setNotchWindowFlag();
        }
        // Main-looper handler that runs the 1000 ms delayed route in launchMainPage.
        mUiHandler = new android.os.Handler(Looper.getMainLooper());
        PerfTracer.getInstance().beginTrace("loadingActivity_oncreate_time");
        setContentView(R.layout.activity_advertisement);
        // The activity is passed as the message handler too, so splash events arrive in handleMsg.
        mSplashController = new SplashController(this, this);
        // False because this is the first intent; onNewIntent passes true, which stops
        // showSplashOrMain from acting.
        checkPrivacyAndInit(false);
        ReportManager.report("loading_page_activity_onCreate");
        saveSchemeUri();

        // Copies only when the source exists and the target does not, so an existing copy is never
        // overwritten.
        if (CommonFileUtils.isFileExist(Constants.volatileCacheDir)
                && !CommonFileUtils.isFileExist(Constants.volatileCacheDeprecatedDir)) {
            //拷贝旧缓存信息
            if (!sFileCopied) {
                CommonFileUtils.copyFile(Constants.volatileCacheDir, Constants.volatileCacheDeprecatedDir);
                sFileCopied = true;
            }
        }

        PerfTracer.getInstance().endTrace("loadingActivity_oncreate_time");
    }

    /**
     * Returns early when the feature flag is off or the "op_homepage_config" setting is missing.
     * Otherwise it parses the JSON into MainPageStore and preloads the first background image with
     * the application context.
     */
    void loadHomepageConfig() {
        if(!McFeatureFlags.INSTANCE.isHomepageConfigEnabled()){
            return;
        }
        JSONObject jsonObject = TtSettingsManager.getInstance().getSettingJson("op_homepage_config");
        if(jsonObject==null){
            return;
        }
        MainPageStore.INSTANCE.parseJson(jsonObject.toString());
        String firstImage = MainPageStore.INSTANCE.getFirstBgImage();
        if(firstImage!=null){
            AppImageLoader.getLoader().preload(FuCore.getInstance().getContext(),firstImage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSplashController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSplashController.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stored before checkPrivacyAndInit so that resolveLaunchUri reads the new intent's data.
        this.intent = intent;

        // A deep link in the new intent still schedules launchMainPage through dispatchLaunch; a
        // plain new intent does nothing further.
        checkPrivacyAndInit(true);
    }

    /**
     * fromNewIntent true returns with no splash and no main page. VIP users go straight to the
     * main page. When showSplashAd returns true the ad is showing, the main page waits for
     * handleMsg, and excludedBeginTime marks when the ad time begins.
     */
    private void showSplashOrMain(boolean fromNewIntent) {
        if (fromNewIntent) {
            return;
        }
        if(SubscribeManager.Companion.getInstance().getUserVipProvider().getUserVipInfo().isVipUser()){
            launchMainPage();
        }else{
            if (mSplashController.showSplashAd(mRootView)) {
                SubscribeLaunchHelper.INSTANCE.skipLaunchSubscribe();
                TimeMonitor.excludedBeginTime = System.currentTimeMillis();
            } else {
                launchMainPage();
            }
        }
    }

    void checkPrivacyAndInit(boolean fromNewIntent) {
        // Views are fetched on every call, including from onNewIntent; mRootView is the container
        // handed to showSplashAd.
        mRootView = (ViewGroup) findViewById(R.id.ad_root_view);
        mLoadingBgView = mRootView.findViewById(R.id.loading_bg_iv);
        // The dialog is shown when the agreement has not been handled yet and either the legal
        // terms are not accepted or an updated declaration must be shown.
        if (!sAgreementHandled && (!LegalDeclareManager.Companion.getInstance().isLegalAccepted()
                || LegalDeclareManager.Companion.getInstance().shouldShowUpdateDeclare())) {
            mLoadingBgView.setVisibility(View.VISIBLE);
            // Start of the time spent in the dialog; the end time is set in onAgree.
            TimeMonitor.suspendBeginTime = System.currentTimeMillis();
            LegalDeclareManager.Companion.getInstance().show(this, new LegalAgreeCallback() {
                @Override
                public void onAgree() {
                    PreferenceHelper.getInstance(FuCore.getInstance().getContext())
                            .putBoolean("is_user_just_agree_private", true);
                    TimeMonitor.suspendEndTime = System.currentTimeMillis();
                    // Order here is accept, run LaunchInitTask, load the homepage config,
                    // dispatch, then dismiss and release the manager. dispatchLaunch always gets
                    // false, so a dialog raised from onNewIntent still takes the full first-launch
                    // path.
                    LegalDeclareManager.Companion.getInstance().acceptLegal();
                    LaunchInitTask launch = new LaunchInitTask(getApplicationContext());
                    launch.init();
                    loadHomepageConfig();
                    dispatchLaunch(false);
                    LegalDeclareManager.Companion.getInstance().getDialog().dismiss();
                    LegalDeclareManager.Companion.getInstance().destory();
                    sAgreementHandled = true;
                }
            });
        } else {
            loadHomepageConfig();
            // sAgreementHandled is set only after dispatch, both here and in onAgree.
            dispatchLaunch(fromNewIntent);
            sAgreementHandled = true;
        }
    }

    /**
     * For a scheme deep link it reports push or deeplink, tags the intent, skips the launch
     * subscription and starts the main page 100 ms later. Otherwise it reports push or default and
     * hands off to showSplashOrMain.
     */
    private void dispatchLaunch(boolean fromNewIntent) {
        Intent intent = getIntent();
        // Read from getIntent(), not from the stored new intent.
        boolean isFromPush = intent.getBooleanExtra("is_push", false);
        if (isDeepLinkLaunch()) {
            SplashLifecycleManager.getInstance().resetForegroundFlag();
            if (isFromPush) {
                // A missing deep_link extra is reported as an empty string.
                String push = getIntent().getStringExtra("deep_link");
                reportLaunchEntry("push",
                        TextUtils.isEmpty(push) ? "" : push);
                BrushReporter.INSTANCE.setEnterFrom("push");
            } else {
                Uri uri = resolveLaunchUri();
                String url = uri != null ? uri.toString() : "";
                if (uri != null) {
                    Intent itt;
                    if (this.intent == null) {
                        itt = getIntent();
                    } else {
                        itt = this.intent;
                    }
                    // Shortcut launches keep their category. Any other URI launch gets category
                    // "h5_deeplink" and name "extra_h5", but only on the first intent;
                    // launchMainPage later reads these to pick the route group.
                    boolean fromShortCut = itt != null && "shortcut".equals(itt.getStringExtra("key.intent.deeplink.category"));
                    if (!fromShortCut) {
                        if (itt != null) {
                            if (!fromNewIntent) {
                                itt.putExtra("key.intent.deeplink.category", "h5_deeplink");
                                itt.putExtra("key.intent.deeplink.name", "extra_h5");
                            }
                        }
                    }
                }
                reportLaunchEntry("deeplink", url);
            }
            // handleMsg case 1 ignores scheme deep-link launches, so this delayed call is what
            // opens the main page for them.
            AsyncExecutor.getMainHandler().postDelayed(() -> launchMainPage(), 100);
            SubscribeLaunchHelper.INSTANCE.skipLaunchSubscribe();
        } else {
            if (isFromPush) {
                reportLaunchEntry("push", "");
            } else {
                reportLaunchEntry("default", "");
            }
            showSplashOrMain(fromNewIntent);
        }
    }

    @DebugLog
    private void launchMainPage() {
        TimeMonitor.beginGotoMainTime = System.currentTimeMillis();
        final Intent goToMain = new Intent(LoadingPageActivity.this, MainBeauty6.class);
        goToMain.putExtra("launch_case", "launch_app");
        // Whenever any URI resolves, including a pending fallback one, the main page gets its
        // "action" query parameter and the full URI.
        Uri uri = resolveLaunchUri();
        if (uri != null) {
            goToMain.putExtra("uri_cmd_action", uri.getQueryParameter("action"));
            goToMain.putExtra("uri_cmd_full", uri);
            // Routing happens only for a scheme deep link or a fallback URI; other URIs just ride
            // along as extras.
            if (isDeepLinkLaunch() || mFromFallbackUri) {
                SubscribeLaunchHelper.INSTANCE.skipLaunchSubscribe();
                FuLog.i("URouter", "goToMain to launchFromDeeplink uri : " + uri);
                goToMain.putExtra("enter_case", "deeplink");
                Intent itt;
                if (this.intent == null) {
                    itt = getIntent();
                } else {
                    itt = this.intent;
                }
                String category = null;
                String name = null;
                if(itt != null && itt.hasExtra("key.intent.deeplink.category")){
                    category = itt.getStringExtra("key.intent.deeplink.category");
                }
                if (itt != null && itt.hasExtra("key.intent.deeplink.name")) {
                    name = itt.getStringExtra("key.intent.deeplink.name");
                }
                final RouteInfo routeInfo;

                // a pose game page already on top: do not open the main page again
                if(itt!=null){
                    // Returning here leaves this activity open: the main page is not started,
                    // finish is not called and StartDeepLinkFacade is not notified.
                    String posegame = itt.getStringExtra("key_route_child");
                    if(!TextUtils.isEmpty(posegame)&&"posegame".equals(posegame)){
                        final WeakReference<Activity> reference =  ActivityStack.topActivity();
                        Activity activity=reference.get();
                        if(activity!=null){
                            ComponentName comp = activity.getComponentName();
                            String name2 = comp.getShortClassName();
                            if(name2.contains("Game")){
                                return;
                            }
                        }
                    }
                }

                // A fallback URI is parsed with group "launch" in place of the intent's category.
                // For example, an h5 launch parses with category "h5_deeplink" and name
                // "extra_h5".
                if (mFromFallbackUri) {
                    routeInfo = Router.Companion.getRouter().parseUriWithGroup(uri, "launch", name);
                } else {
                    routeInfo = Router.Companion.getRouter().parseUriWithGroup(uri, category, name);
                }
                // Routes in the "main" group go to the main page as extras. "alipay_result" goes
                // to its own screen and closes this page without opening the main page. Any other
                // route, or a null one, runs 1000 ms later on the UI thread while the main page is
                // started here as well.
                if (routeInfo != null && routeInfo.getGroup() != null && routeInfo.getGroup().equals("main")) {
                    // The route's child and its bundle are merged into the main page intent.
                    goToMain.putExtra("key_route_child", routeInfo.getChild());
                    if (routeInfo.getBundle() != null) {
                        goToMain.putExtras(routeInfo.getBundle());
                    }
                } else if (routeInfo != null && "alipay_result".equals(routeInfo.getGroup())) {
                    routeInfo.route(null, LoadingPageActivity.this, -1);
                    LoadingPageActivity.this.finish();
                    return;
                } else {
                    // The uri is captured here; a null route is reported to CrashReporter with the
                    // URI text instead of being routed.
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (routeInfo != null) {
                                routeInfo.route(null, null, null);
                            } else {
                                CrashReporter.report(new Throwable("deepLink:" + uri.toString()));
                            }
                        }
                    }, 1000);
                }
                StartDeepLinkFacade.getInstance().onLoadPageEndWithDeepLink();
            } else {
                StartDeepLinkFacade.getInstance().onLoadPageEndWithoutDeepLink();
            }
        } else {
            StartDeepLinkFacade.getInstance().onLoadPageEndWithoutDeepLink();
        }

        // Started with startActivity, not for a result.
        startActivity(goToMain);

        finish();

        // Closes the timing log begun in onCreate, since the launch ends here.
        LaunchTimeLog.logMethodEnd("LoadingPage onCreate");
    }

    /**
     * A URL containing "albumOpenUrlAppBack" only logs an AppLog event. Otherwise the launch
     * source is reported, and if the "key_shortcut_name" extra exists a shortcut click is also
     * sent on a single report channel.
     */
    private void reportLaunchEntry(String source, String url) {
        if (!TextUtils.isEmpty(url) && url.contains("albumOpenUrlAppBack")) {
            AppLog.onEvent(getApplication(), "detail_ad", "open_url_appback");
        } else {
            LaunchSourceReporter.reportLaunchSource(source, this, url, "");

            String shortcutName = getIntent().getStringExtra("key_shortcut_name");
            if (shortcutName != null) {
                Map<String, String> params = new HashMap<>();
                params.put("shortcut_name", shortcutName);
                ReportManager.report("cilck_shortcut_icon", params,
                        new ReportChannel[]{ReportChannel.TOUTIAO});
            }
        }
    }

    /**
     * True only when the resolved URI's scheme equals Constants.ShareUrls.schemeValue and it did
     * not come from the pending fallback. A fallback URI always gives false.
     */
    private boolean isDeepLinkLaunch() {
        Uri uri = resolveLaunchUri();
        String scheme;
        if (uri != null) {
            scheme = uri.getScheme();
            return !TextUtils.isEmpty(scheme) && Constants.ShareUrls.schemeValue.equals(scheme) && !mFromFallbackUri;
        }

        return false;
    }

    /**
     * Resolution order is intent data, then a push "deep_link" extra, then an "open_url" extra,
     * then the pending link from StartDeepLinkFacade.
     */
    private Uri resolveLaunchUri() {
        Intent itt;
        if (this.intent == null) {
            itt = getIntent();
        } else {
            itt = this.intent;
        }

        Uri data = null;
        if (itt != null) {
            data = itt.getData();
            if (data == null) {
                boolean isFromPush = itt.getBooleanExtra("is_push", false);
                if (isFromPush) {
                    String deepLink = itt.getStringExtra("deep_link");
                    if (!StringUtils2.isNullOrEmpty(deepLink)) {
                        // This early return skips the flag update at the end, so it clears the
                        // fallback flag itself.
                        mFromFallbackUri = false;
                        return Uri.parse(deepLink);
                    }
                }

                Bundle bundle = itt.getExtras();
                if (bundle != null) {
                    String openUrl = bundle.getString("open_url");
                    if (!TextUtils.isEmpty(openUrl)) {
                        data = Uri.parse(openUrl);
                    }
                }
            }
        }

        // Example: an intent with no data and no extras takes the pending link and sets the flag
        // true, even when that link is null. With pending links disabled, it returns null and the
        // flag is false.
        if (data == null && !McFeatureFlags.INSTANCE.isPendingDeepLinkDisabled()) {
            data = StartDeepLinkFacade.getInstance().getStartDeepLink();
            mFromFallbackUri = true;
        } else {
            mFromFallbackUri = false;
        }

        return data;
    }

    /**
     * Key 48 stores the scheme URI string, or an empty string when storage is unavailable or the
     * scheme differs. When storage is available but there is no intent, nothing is written.
     */
    private void saveSchemeUri() {
        if (StorageChecker.isAvailable()) {
            if (getIntent() != null) {
                Uri uri = getIntent().getData();
                if (uri != null && Constants.ShareUrls.schemeValue.equals(uri.getScheme())) {
                    PreferenceStore.getInstance().setString(48, uri.toString());
                } else {
                    PreferenceStore.getInstance().setString(48, "");
                }
            }
        } else {
            PreferenceStore.getInstance().setString(48, "");
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Recorded for every message, including those with an unhandled what value.
        TimeMonitor.excludedEndTime = System.currentTimeMillis();
        switch (msg.what) {
            case 1:
                // Acts only when the launch is not a scheme deep link. If the app is in the
                // background, this page finishes without opening the main page and adsJump is set.
                if (!isDeepLinkLaunch() || mFromFallbackUri) {
                    if (ForegroundTracker.getInstance().isForeground()) {
                        launchMainPage();
                    } else {
                        LoadingPageActivity.this.finish();
                        TimeMonitor.adsJump = true;
                    }
                }
                break;
            case 3: {
                // Opens the main page with no checks; any other what value is ignored.
                launchMainPage();
                break;
            }
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        // This page asks BaseActivity for a status bar that is not translucent.
        return false;
    }

    // full-screen window flag for notch screens
    private void setNotchWindowFlag() {
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The OR keeps the flags the window already has.
        attributes.flags |= 0x00000400;
        getWindow().setAttributes(attributes);
    }

    public static boolean hasNotch(Context context) {
        if(isOppoHaveBangs(context))
            return true;
        return false;
    }

    private static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";
    private static final String BRAND_OPPO = "oppo";
    /**
     * The brand is compared in lower case, and any Throwable from the check gives false.
     */
    public static boolean isOppoHaveBangs(Context context) {
        try {
            if (TextUtils.equals(BRAND_OPPO, Build.BRAND.toLowerCase())) {
                PackageManager pm = context.getPackageManager();
                return pm.hasSystemFeature(OPPO_NOTCH_FEATURE);
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * LegalDeclareManager is released here too, so this runs even if the dialog is never agreed to.
     */
    @Override
    protected void onDestroy() {
        LegalDeclareManager.Companion.getInstance().destory();
        super.onDestroy();
    }
}
