/*
 * Decides once per process whether to open a start deep link that arrives through remote settings,
 * and routes it when the app reaches a state that allows it. The link is read from
 * StartDeepLinkEntity and counts as pending only when it differs from the one last stored in
 * preferences as used. Attempts come from tryStartDeepLink, from the settings-update listener, or
 * from getStartDeepLink. Each attempt passes canStartDeepLink, whose flags are set by the
 * load-page and user-action callbacks, and the routing itself runs on the main looper. markUsed
 * persists the started link so that it is skipped on later launches.
 */
package com.garreza.beautyplus.mc.preview.deeplink.start;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garreza.beautyplus.login.LoadingPageActivity;
import com.garreza.beautyplus.mainpage.MainActivity;
import com.garreza.beautyplus.mc.preview.guide.manager.UserGuideManager;
import com.garreza.beautyplus.mc.preview.config.McFeatureFlags;
import com.garreza.beautyplus.route.Router;
import com.garreza.beautyplus.router.RouteHandler;
import com.garreza.beautyplus.router.RouteIntentHandler;
import com.garreza.beautyplus.smartbeauty.SmartBeautyFacade;
import com.garreza.beautyplus.smartbeauty.SmartBeautyGuideActivity;
import com.garreza.beautyplus.smartbeauty.SmartBeautyGuideV3Activity;
import com.garreza.beautyplus.subscribe.SubscribeManager;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.prefs.PreferenceHelper;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.StartDeepLinkEntity;
import com.lemon.ltcommon.reflect.ActivityStack;
import com.lemon.ltcommon.reflect.PermissionUtils;
import com.lm.components.utils.StringUtils3;

public class StartDeepLinkFacade {

    public static final String LAUNCH_ACTION = "launch";
    private static final String TAG = "StartDeepLinkFacade";
    /**
     * Preference key holding the last link treated as used; it is read in the constructor and
     * written by saveUsedDeepLink.
     */
    private static final String KEY_USED_START_DEEP_LINK = "key_used_start_deep_link";
    private boolean enable = true;
    private boolean isNewUser = false;
    private String currentDeepLink;
    private String usedDeepLink; // used deeplink
    private boolean mainFunctionClicked;
    private boolean takePictureOrVideo;
    private boolean hasStartedDeepLink;
    private boolean loadPageEnd;
    private Handler uiHandler;
    /**
     * Set by the first routing attempt that passes the checks, after which canStartDeepLink always
     * refuses. It is volatile because it is read from whatever thread posts a link.
     */
    private volatile boolean startDeepLinkPosted;

    private static volatile StartDeepLinkFacade instance;

    private StartDeepLinkFacade() {
        // Loaded once here; after this, only markUsed updates the in-memory copy.
        usedDeepLink = loadUsedDeepLink();
        uiHandler = new Handler(Looper.getMainLooper());
        isNewUser = FuCore.getInstance().isNewUser();
        // Settings may arrive after launch, so each update retries the start. For a new user, it
        // also records the link as used in preferences. The in-memory usedDeepLink is left
        // unchanged, so the link stays pending for the rest of this process.
        TtSettingsManager.getInstance().addListener(new TtSettingsManager.SettingsListener() {
            @Override
            public void onSettingsUpdated() {
                String startDeepLink = getPendingDeepLink();
                Log.i(TAG, " onUpdate -- startDeepLink : " + startDeepLink);
                if (!isEmpty(startDeepLink)) {
                    postStartDeepLink(startDeepLink);
                }
                if (isNewUser && !isDeepLinkUsed()) {
                    saveUsedDeepLink(startDeepLink);
                }
            }
        });
    }

    public static StartDeepLinkFacade getInstance() {
        // Double-checked locking on the volatile instance, so only one facade and one settings
        // listener are created.
        if (instance == null) {
            synchronized (StartDeepLinkFacade.class) {
                if (instance == null) {
                    instance = new StartDeepLinkFacade();
                }
            }
        }
        return instance;
    }

    /**
     * The route child (key_route_child) and its extras that an intent to the main page carries.
     */
    public static RouteHandler parse(Intent intent) {
        return new RouteIntentHandler(intent);
    }

    /**
     * Returns true whenever a pending link exists, even if canStartDeepLink then blocks the post,
     * so true does not mean the link was routed.
     */
    public boolean tryStartDeepLink() {
        Log.i(TAG, " startDeepLink ");
        String startDeepLink = getPendingDeepLink();
        if (!isEmpty(startDeepLink)) {
            postStartDeepLink(startDeepLink);
            return true;
        }
        return false;
    }

    private void postStartDeepLink(final String startDeepLink) {
        Log.i(TAG, " startDeepLink startDeepLink : " + startDeepLink);
        if (!canStartDeepLink()) {
            Log.i(TAG, " startDeepLink startDeepLink : can't start");
            return;
        }
        // Runs inline on the main thread; otherwise the same call is queued on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doStartDeepLink(startDeepLink);
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    doStartDeepLink(startDeepLink);
                }
            });
        }
    }

    private void doStartDeepLink(String startDeepLink) {
        // Checked again because state such as the top activity or user actions may change between
        // posting and running.
        if (canStartDeepLink()) {
            SubscribeManager.instance.onStartDeepLink();
            Log.i(TAG, " startDeepLink run");
            Uri uri;
            try {
                uri = Uri.parse(startDeepLink);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Set before routing, so a second attempt from the listener or from tryStartDeepLink
            // is refused.
            startDeepLinkPosted = true;
            if (loadPageEnd && !hasStartedDeepLink) {
                hasStartedDeepLink = true;
                Router.Companion.getRouter().parseUriWithGroup(uri, LAUNCH_ACTION, null).route(null, null, null);
                currentDeepLink = startDeepLink;
                Log.i(TAG, " startDeepLink real post!");
            }
            // The user guide is turned off on this path whether or not the route call ran.
            UserGuideManager.INSTANCE.disable();
        }
    }

    /**
     * Hands the link to a caller that routes it itself. Setting hasStartedDeepLink and
     * currentDeepLink means later posts are refused and markUsed will record this link. Returns
     * null when nothing is pending or parsing throws.
     */
    public Uri getStartDeepLink() {
        Log.i(TAG, " getStartDeepLink ");
        String startDeepLink = getPendingDeepLink();
        if (!isEmpty(startDeepLink)) {
            try {
                Uri uri = Uri.parse(startDeepLink);
                hasStartedDeepLink = true;
                currentDeepLink = startDeepLink;
                Log.i(TAG, " uri : " + uri);
                return uri;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String readDeepLinkFromConfig() {
        StartDeepLinkEntity deeplink = TtSettingsManager.getInstance().getSettings(StartDeepLinkEntity.class);
        if (deeplink != null) {
            String startDeepLink = deeplink.getStart_deeplink();
            // A null entity, a null link or an empty string all mean there is no link.
            if (startDeepLink != null && !startDeepLink.isEmpty()) {
                return startDeepLink;
            }
        }
        return null;
    }

    /**
     * If no link was started, currentDeepLink is null, and that null is what gets stored.
     */
    public void markUsed() {
        saveUsedDeepLink(currentDeepLink);
        usedDeepLink = currentDeepLink;
    }

    private String getPendingDeepLink() {
        String deeplinkInConfig = readDeepLinkFromConfig();
        // Example: config holds link A and A was marked used earlier, so null is returned. When
        // config changes to B, B is pending again.
        if (StringUtils3.isEqual(deeplinkInConfig, usedDeepLink)) {
            return null;
        }
        return deeplinkInConfig;
    }

    private boolean isDeepLinkUsed() {
        return StringUtils3.isEqual(readDeepLinkFromConfig(), usedDeepLink);
    }

    public boolean hasStartedDeepLink() {
        return hasStartedDeepLink;
    }

    /**
     * Setting hasStartedDeepLink here records that the loading page handled a link itself, so
     * canStartDeepLink returns false from now on.
     */
    public void onLoadPageEndWithDeepLink() {
        Log.i(TAG, " loadPageEndWithDeepLink ");
        loadPageEnd = true;
        hasStartedDeepLink = true;
    }

    public void onLoadPageEndWithoutDeepLink() {
        Log.i(TAG, " loadPageEndWithoutDeepLink ");
        loadPageEnd = true;
    }

    private void saveUsedDeepLink(String deepLink) {
        Log.i(TAG, " saveUsedDeepLink -- isNewUser : " + isNewUser + " deepLink : " + deepLink);
        PreferenceHelper.getInstance(FuCore.getInstance().getContext()).write(KEY_USED_START_DEEP_LINK, deepLink);
    }

    private String loadUsedDeepLink() {
        return PreferenceHelper.getInstance(FuCore.getInstance().getContext()).getString(KEY_USED_START_DEEP_LINK, null);
    }

    private boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public void disableStartDeepLink() {
        Log.i(TAG, " disableStartDeepLink ");
        enable = false;
    }

    /**
     * Checks run in order, and the first failing one returns false: home page showing, facade
     * disabled, smart beauty guide due, a disallowed top activity, a link already posted, or the
     * user already used a main function or captured media. Finally, the load page must have ended
     * with no link started, and storage and camera permissions must be granted. A null top
     * activity passes the activity check.
     */
    public boolean canStartDeepLink() {
        if (McFeatureFlags.instance.isShowingHomePage()) {
            Log.i(TAG, " canStartDeepLink isShowingHomePage ");
            return false;
        }
        if (!enable) {
            Log.i(TAG, " canStartDeepLink disable ");
            return false;
        }
        if (SmartBeautyFacade.getInstance().shouldShowGuide()) {
            Log.i(TAG, " canStartDeepLink ShowSmartBeauty ");
            return false;
        }
        Object topActivity = ActivityStack.topActivity().get();
        if (topActivity != null
                && !(topActivity instanceof MainActivity)
                && !(topActivity instanceof LoadingPageActivity)
                && !(topActivity instanceof SmartBeautyGuideActivity)
                && !(topActivity instanceof SmartBeautyGuideV3Activity)) {
            Log.i(TAG, " canStartDeepLink topActivity : " + ActivityStack.topActivity().get());
            return false;
        }
        if (startDeepLinkPosted) {
            Log.i(TAG, " canStartDeepLink isStartDeepLink ");
            return false;
        }
        if (mainFunctionClicked || takePictureOrVideo) {
            Log.i(TAG, " canStartDeepLink mainFunctionClick or takePictureOrVideo");
            return false;
        }
        if (loadPageEnd && !hasStartedDeepLink) {
            if (!PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                Log.i(TAG, " canStartDeepLink no Permission");
                return false;
            }
            return true;
        } else {
            Log.i(TAG, " canStartDeepLink !loadPageEnd || hasStartDeepLink");
            return false;
        }
    }

    public void onMainFunctionClick() {
        mainFunctionClicked = true;
    }

    public void onTakePictureOrVideo() {
        takePictureOrVideo = true;
    }
}
