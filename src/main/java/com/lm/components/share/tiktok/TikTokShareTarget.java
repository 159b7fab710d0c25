/*
 * Shares one local image or video file through the TikTok SDK to either of two app types, with
 * secondary as the default. Each share checks the content, activity and file, sets up the factory
 * with ShareManager's client key, gets an API object for the app type, and stops with a toast if
 * YJ returns false. It then builds a Share.Request around the file path, description and TikTok
 * extra. Text and multi-image sharing do nothing, and the availability checks use the same setup
 * and YJ call.
 */
package com.lm.components.share.tiktok;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokImageObject;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.lm.components.share.core.ShareContent;
import com.lm.components.share.core.ShareManager;
import com.lm.components.share.target.ShareTarget;

import java.io.File;
import java.util.ArrayList;

public class TikTokShareTarget implements ShareTarget {
    public static final int APP_TYPE_PRIMARY = 1;
    public static final int APP_TYPE_SECONDARY = 2;

    private int appType = APP_TYPE_SECONDARY;

    /**
     * Returns this so calls can be chained; the value is not checked here and is only normalized
     * where it is used.
     */
    public TikTokShareTarget setAppType(int appType){
        this.appType = appType;
        return this;
    }

    @Override
    public void shareImage(ShareContent content) {
        // Null content or an empty path ends silently, with no toast.
        if(content == null || TextUtils.isEmpty(content.getFilePath())){
            return;
        }
        Activity context = content.getActivity();
        if(context == null){
            return;
        }
        // A path that no longer exists on disk also ends silently.
        if(!new File(content.getFilePath()).exists()){
            return;
        }
        // Repeated on every share so the factory is set up before m is called.
        TikTokOpenApiFactory.a(new TikTokOpenConfig(ShareManager.getInstance().getTikTokClientKey()));
        // Normalizes the field: 1 stays 1, and any other value, such as 0 or 7, becomes 2.
        int appType = this.appType == APP_TYPE_PRIMARY ? APP_TYPE_PRIMARY : APP_TYPE_SECONDARY;
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.m(context, appType);
        boolean support = tiktokOpenApi.YJ();
        // The only failure that shows a toast; the earlier checks return without feedback.
        if(!support){
            Toast.makeText(context, "当前抖音版本过低，请升级版本", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> localImages = new ArrayList<>();
        // Always true here, because the isEmpty check above already returned on a null path.
        if (content.getFilePath() != null) {
            localImages.add(content.getFilePath());
        }
        TikTokImageObject imageObject   = new TikTokImageObject();
        imageObject.cfs = localImages;
        TikTokMediaContent mediaContent = new TikTokMediaContent();
        mediaContent.cft = imageObject;
        Share.Request request = new Share.Request();
        request.cgG = mediaContent;
        // The state tag depends on the media: image requests use "ww" and video requests use "ss".
        request.mState = "ww";
        request.cgw = appType;
        request.cgF = content.getDescription();
        // Unlike shareVideo, the content's extras are not copied into the image request.
        request.cgE = content.getTikTokExtra();
        tiktokOpenApi.a(request);
    }

    @Override
    public void shareVideo(ShareContent content) {
        if(content == null || TextUtils.isEmpty(content.getFilePath())){
            return;
        }
        Activity context = content.getActivity();
        if(context == null){
            return;
        }
        if(!new File(content.getFilePath()).exists()){
            return;
        }
        TikTokOpenApiFactory.a(new TikTokOpenConfig(ShareManager.getInstance().getTikTokClientKey()));
        int appType = this.appType == APP_TYPE_PRIMARY ? APP_TYPE_PRIMARY : APP_TYPE_SECONDARY;
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.m(context, appType);
        boolean support = tiktokOpenApi.YJ();
        if(!support){
            Toast.makeText(context, "当前抖音版本过低，请升级版本", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> localImages = new ArrayList<>();
        if (content.getFilePath() != null) {
            localImages.add(content.getFilePath());
        }
        TikTokVideoObject videoObject   = new TikTokVideoObject();
        videoObject.cfw = localImages;
        TikTokMediaContent mediaContent = new TikTokMediaContent();
        mediaContent.cft = videoObject;
        Share.Request request = new Share.Request();
        request.cgG = mediaContent;
        request.mState = "ss";
        request.cgw = appType;
        request.cgF = content.getDescription();
        // The content extras are merged into the request's own bundle, which is created only when
        // missing; putAll overwrites any key that is already there.
        if(content.getExtras() != null){
            if(request.extras == null){
                request.extras = new Bundle();

            }
            request.extras.putAll(content.getExtras());
        }
        request.cgE = content.getTikTokExtra();
        tiktokOpenApi.a(request);
    }

    /**
     * Text sharing does nothing for this target.
     */
    @Override
    public void shareText(ShareContent content) {

    }

    /**
     * Multi-image sharing does nothing; only the single-file shareImage path is supported.
     */
    @Override
    public void shareImages(ShareContent content) {

    }

    /**
     * Always checks the primary app type, whatever any instance has set.
     */
    public static boolean isTikTokAvailable(Context context){
        return isAvailableForType(context, APP_TYPE_PRIMARY);
    }

    public static boolean isAvailableForType(Context context, int appType){
        // Sets up the factory itself, so this check works even before any share has run; the
        // result is exactly what YJ returns.
        TikTokOpenApiFactory.a(new TikTokOpenConfig(ShareManager.getInstance().getTikTokClientKey()));
        int type = appType == APP_TYPE_PRIMARY ? APP_TYPE_PRIMARY : APP_TYPE_SECONDARY;
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.m(context, type);
        boolean support = tiktokOpenApi.YJ();
        return support;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Uses this instance's app type, so the result follows setAppType.
        return isAvailableForType(context, appType);
    }
}
