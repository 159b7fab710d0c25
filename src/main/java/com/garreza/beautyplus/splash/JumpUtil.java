/*
 * Opens a URL through whatever installed app can handle it, and reports whether an activity was
 * started so callers can try a fallback.
 */
package com.garreza.beautyplus.splash;

import android.content.Intent;
import android.net.Uri;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.FuLog;
import com.ss.android.ad.splash.utils.StringUtils;
import com.ss.android.ad.splash.utils.ToolUtils;

class JumpUtil {
    private static final String TAG = "JumpUtil";
    private static final String LOCAL_SCHEME = "sslocal";
    static boolean tryOpenUrl(String url){
        return tryOpenByScheme(url,null);
    }

    static boolean tryOpenByScheme(String url,String logExtra){
        if (url != null && url.contains(LOCAL_SCHEME)) {
            url = url.replace(LOCAL_SCHEME, Constants.ShareUrls.schemeValue);
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.putExtra("key.intent.deeplink.category", "splash_deeplink");
            if (logExtra != null){
                intent.putExtra("key.intent.deeplink.name",logExtra);
            }
            // The activity is started only when ToolUtils.isInstalledApp finds a handler for the
            // intent. Otherwise the method returns false.
            if (ToolUtils.isInstalledApp(FuCore.getInstance().getContext(),intent)) {
                // The context from FuCore is not necessarily an Activity, and starting an activity
                // from a non-Activity context requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FuCore.getInstance().getContext().startActivity(intent);
                FuLog.i(TAG,"open by scheme");
                return true;
            }
        } catch (Exception e) {
            // Errors from parsing or launching are logged and turn into a false return.
            FuLog.e(TAG, "error at tryOpenByScheme :" + e.getMessage());
        }
        return false;
    }
}
