/*
 * Runs a payment through PayHelper on a background task and turns the returned raw string into a
 * task code. doPay builds the pay string, calls PayHelper off the calling thread and sends the
 * result to a main-looper Handler. That Handler calls BasePayTask.onResult, which calls
 * handleResult; handleResult extracts resultStatus, reports 0, 1 or 2 to the callback, and the
 * task is then removed from PayTaskManager. The Activity is held weakly, so a pending payment does
 * not keep it reachable.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.ttcjpaysdk.util.BackgroundTask;

import java.lang.ref.WeakReference;

class ActivityPayTask extends BasePayTask {
    private Handler handler;
    private WeakReference<Activity> activityRef;

    ActivityPayTask(Activity activity, PayParams payParams, PayTaskResultCallback callback) {
        super(payParams, callback);
        setupHandler(activity);
    }

    void setupHandler(Activity activity) {
        // The Handler is bound to the main looper, so results arrive on the main thread whichever
        // thread sends the message; a null obj is dropped and no callback runs.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String result = (String) msg.obj;
                if (result != null) {
                    onResult(result);
                }
            }
        };
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void doPay() {
        new BackgroundTask() {
            @Override
            public void run() {
                // If the Activity has been collected, the run ends without sending a message, so
                // no result reaches the callback.
                if (activityRef.get() == null) {
                    return;
                }
                try {
                    String url = payParams.url;
                    // When sdk_info gave no url, the pay string is built as
                    // orderInfo&sign="sign"&sign_type="signType", with sign and sign type quoted.
                    if (TextUtils.isEmpty(url)) {
                        url = String.format("%s&sign=\"%s\"&sign_type=\"%s\"",
                                payParams.orderInfo, payParams.sign, payParams.signType);
                    }
                    String result = PayHelper.payOrder(activityRef.get(), url);
                    Message.obtain(handler, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure is still reported, as an empty result; extractBetween on "" throws
                    // inside its try and returns "", so handleResult reports code 1.
                    Message.obtain(handler, 0, "").sendToTarget();
                }
            }
        }.execute();
    }

    @Override
    protected void handleResult(String result, PayTaskResultCallback callback) {
        // Code stays 1 when no status is found. Trace: "resultStatus={9000};memo={}" extracts
        // "9000" and gives 0, "6001" gives 2, and any other non-empty status gives 1; the launcher
        // labels 0, 1 and 2 as succeed, failed and canceled.
        int code = 1;
        String resultStatus = parseResultStatus(result);
        if (!TextUtils.isEmpty(resultStatus)) {
            if ("6001".equals(resultStatus)) {
                code = 2;
            } else if ("9000".equals(resultStatus)) {
                code = 0;
            } else {
                code = 1;
            }
        }
        callback.onResult(code, resultStatus);
    }

    /**
     * Any Throwable from extraction, for example from a null input, yields "".
     */
    private String parseResultStatus(String data) {
        String resultStatus = "";
        try {
            resultStatus = extractBetween(data, "resultStatus={", "}");
        } catch (Throwable e) {
            return resultStatus;
        }
        return resultStatus;
    }

    /**
     * Returns the text after the first start marker up to the next end marker; if substring
     * throws, the exception is logged and the whole source is returned unchanged.
     */
    private String extractBetween(String source, String start, String end) {
        int indexOfStart = source.indexOf(start) + start.length();
        String result = source;
        try {
            if (end != null) {
                result = result.substring(indexOfStart, result.indexOf(end, indexOfStart));
            } else {
                result = result.substring(indexOfStart);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
