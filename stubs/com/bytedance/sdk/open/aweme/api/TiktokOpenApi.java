package com.bytedance.sdk.open.aweme.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the TikTok/Douyin OpenSDK api. Sharing sends the media to the app (Douyin for type 1,
 * TikTok for type 2) as a share intent with the request's text, hashtags, state and client key; the
 * app answers by starting the caller's callback activity with {@link #EXTRA_ERROR_CODE}.
 */
public class TiktokOpenApi {
    public static final int TYPE_DOUYIN = 1;
    public static final int TYPE_TIKTOK = 2;
    public static final String EXTRA_CLIENT_KEY = "_aweme_open_sdk_params_client_key";
    public static final String EXTRA_STATE = "_aweme_open_sdk_params_state";
    public static final String EXTRA_CALLER_PACKAGE = "_aweme_open_sdk_params_caller_package";
    public static final String EXTRA_ERROR_CODE = "_aweme_open_sdk_params_error_code";
    public static final String EXTRA_ERROR_MSG = "_aweme_open_sdk_params_error_msg";
    public static final String EXTRA_HASHTAGS = "_aweme_open_sdk_params_hashtags";
    public static final String FILE_PROVIDER_SUFFIX = ".provider";

    private final Context context;
    private final String clientKey;
    private final int appType;

    public TiktokOpenApi(Context context, String clientKey, int appType) {
        this.context = context;
        this.clientKey = clientKey;
        this.appType = appType;
    }

    public String targetPackage() {
        return appType == TYPE_DOUYIN ? "com.ss.android.ugc.aweme" : "com.zhiliaoapp.musically";
    }

    /** Whether the target app is installed to take shares. */
    public boolean YJ() {
        try {
            context.getPackageManager().getPackageInfo(targetPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sends the share; false when the request is empty or no activity of the app takes it. */
    public boolean a(Share.Request request) {
        if (request == null || request.cgG == null || request.cgG.cft == null) return false;
        ArrayList<String> paths = request.cgG.cft.paths();
        if (paths == null || paths.isEmpty()) return false;
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, new File(path)));
        }
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND)
                .setType(request.cgG.cft.mimeType())
                .setPackage(targetPackage())
                .putExtra(Intent.EXTRA_TEXT, request.cgF)
                .putExtra(EXTRA_CLIENT_KEY, clientKey)
                .putExtra(EXTRA_STATE, request.mState)
                .putExtra(EXTRA_CALLER_PACKAGE, context.getPackageName())
                .putStringArrayListExtra(EXTRA_HASHTAGS, request.cgE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        if (request.extras != null) intent.putExtras(request.extras);
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Reads an intent the app sent back: an answer, a request, or neither. */
    public boolean a(Intent intent, TikTokApiEventHandler handler) {
        if (intent == null || handler == null) return false;
        if (intent.hasExtra(EXTRA_ERROR_CODE)) {
            BaseResp resp = new BaseResp();
            resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            resp.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            resp.extras = intent.getExtras();
            handler.a(resp);
            return true;
        }
        if (intent.hasExtra(EXTRA_CLIENT_KEY)) {
            BaseReq req = new BaseReq();
            req.cgo = intent.getStringExtra(EXTRA_CLIENT_KEY);
            req.cgp = intent.getStringExtra(EXTRA_CALLER_PACKAGE);
            req.cgq = intent.getStringExtra(EXTRA_STATE);
            req.extras = intent.getExtras();
            handler.a(req);
            return true;
        }
        handler.p(intent);
        return false;
    }
}
