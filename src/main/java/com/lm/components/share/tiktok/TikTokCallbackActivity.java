/*
 * Sets up the TikTok SDK factory with ShareManager's client key when created, then passes the
 * launching intent and an event handler to the API object it gets from the factory. The handler
 * wraps each SDK request and response in TikTokRequest and TikTokResponse and forwards them to
 * onRequest and onResponse, and sends intents from its p callback to handleIntent. All three hooks
 * do nothing by default, so a subclass overrides only the ones it needs.
 */
package com.lm.components.share.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.lm.components.share.core.ShareManager;

/**
 * Receives TikTok SDK callbacks and forwards them to overridable hooks.
 */
public abstract class TikTokCallbackActivity extends Activity {
    private TiktokOpenApi api;
    private TikTokApiEventHandler eventHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, before the API object is obtained from the factory on the next
        // line.
        TikTokOpenApiFactory.a(new TikTokOpenConfig(ShareManager.getInstance().getTikTokClientKey()));
        api = TikTokOpenApiFactory.dx(this);
        eventHandler = new TikTokApiEventHandler(){
            @Override
            public void a(BaseReq baseReq) {
                onRequest(new TikTokRequest(baseReq));
            }

            @Override
            public void a(BaseResp baseResp) {
                onResponse(new TikTokResponse(baseResp));
            }

            @Override
            public void p(@Nullable Intent intent) {
                handleIntent(intent);
            }
        };
        // Only the intent that created this activity is handed over here.
        api.a(getIntent(), eventHandler);
    }

    protected void onRequest(TikTokRequest request){

    }

    protected void onResponse(TikTokResponse response){

    }

    public void handleIntent(@Nullable Intent intent){

    }

    /**
     * Copies the error code, message and extras from the SDK response; the fields are
     * package-private, so only code in this package can read them.
     */
    public static class TikTokResponse {
        int errorCode = 0;
        String errorMsg = null;
        Bundle extras = null;
        TikTokResponse(BaseResp resp){
            this.errorCode = resp.errorCode;
            this.errorMsg = resp.errorMsg;
            this.extras    = resp.extras;
        }
    }

    public static class TikTokRequest {
        String clientKey = null;
        String callerPackage = null;
        String state = null;
        Bundle extras = null;
        /**
         * Private, so only this activity builds requests; the SDK request fields are copied as
         * they are into clientKey, callerPackage and state.
         */
        private TikTokRequest(BaseReq request){
            this.clientKey = request.cgo;
            this.callerPackage = request.cgp;
            this.state = request.cgq;
            this.extras = request.extras;
        }
    }
}
