/*
 * Carries one payment attempt: the request, the caller's callback and an outcome code that starts
 * as the common error. start launches AlipayEntryActivity, onPaySuccess or onPayCancel may change
 * the code, and onPayResult later delivers it with a message before destroy clears the state.
 */
package com.ss.android.article.base.feature.app.jsbridge.alipay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class PaySession {
    /**
     * Held weakly, so if the context has been collected start opens nothing.
     */
    private WeakReference<Context> mContext;
    private PayCallback mCallback;
    private PayRequest mRequest;
    private int mCode = RESULT_ERR_COMMON;
    private boolean mInUse = false;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = -1;
    public static final int RESULT_ERR_COMMON = -2;

    protected PaySession(Context context, PayRequest request, PayCallback callback) {
        mContext = new WeakReference<>(context);
        this.mCallback = callback;
        this.mRequest = request;
    }

    /**
     * Code 0 and code -1 get their own messages; any other code keeps the failure message.
     */
    protected void onPayResult() {
        String msg = "签约代扣失败";
        if (mCode == 0) {
            msg = "签约代扣成功";
        } else if (mCode == -1) {
            msg = "取消签约代扣";
        }
        if (mCallback != null) {
            mCallback.onPayResult(mCode, msg);
        }
    }

    protected void onPaySuccess() {
        mCode = RESULT_SUCCESS;
    }

    protected void onPayCancel() {
        mCode = RESULT_CANCEL;
    }

    protected void destroy() {
        mCallback = null;
        mRequest = null;
        mCode = RESULT_ERR_COMMON;
        mInUse = false;
    }

    public void start(){
        // A null request, as parse returns for bad JSON, is reported at once as the common error
        // without opening any activity.
        if (mRequest == null) {
            mCallback.onPayResult(RESULT_ERR_COMMON, "订单错误");
            destroy();
            return;
        }
        Context context = mContext.get();
        if (context != null) {
            Intent intent = new Intent(mContext.get(), AlipayEntryActivity.class);
            // Starting an activity from a non-Activity context requires a new task.
            if( !(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public PayRequest getPayRequest() {
        return mRequest;
    }

    public void setInUse(boolean use) {
        mInUse = use;
    }

    public boolean isInUse () {
        return mInUse;
    }
}
