/*
 * Polls the cashier trade-query endpoint for the current trade and passes each outcome to a
 * Handler as a Message. start() launches a thread whose run() sends at most one query. The network
 * callback routes both success and failure JSON into handleQueryResult, which posts the Message on
 * the UI thread. The caller keeps polling by calling scheduleNext(), which re-posts this object to
 * the same Handler after intervalMs. retryCount caps the total number of queries, and the volatile
 * querying flag stops a new query from starting while one is still in flight.
 */
package com.android.ttcjpaysdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.ttcjpaysdk.base.AgreementScene;
import com.android.ttcjpaysdk.base.CashDeskManager;
import com.android.ttcjpaysdk.model.CashDeskResponse;
import com.android.ttcjpaysdk.model.PayQueryRequest;
import com.android.ttcjpaysdk.network.NetworkCall;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient;
import com.android.ttcjpaysdk.polling.Poller;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderQueryPoller implements Poller, Runnable {
    private Handler handler = null;
    private int intervalMs = 500;
    private Thread pollThread = null;
    /**
     * Starts true, so run() can query even before start() is called; only stop() turns it off.
     */
    private AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Default cap on queries; the constructor replaces it with a positive queryTimes from the
     * current trade info.
     */
    private int maxRetries = 5;
    private int retryCount = 0;
    /**
     * Kept so stop() can cancel the request that is in flight.
     */
    private NetworkCall queryRequest;
    private Context context;
    @Override
    public synchronized void start() {
        // Set before the liveness check so that a start() after stop() re-enables polling even
        // when the old thread is still alive.
        running.set(true);
        // The thread made in the constructor was never started and so is not alive, which means
        // the first start() always creates and starts a fresh thread.
        if (pollThread != null && pollThread.isAlive()) {
            return;
        }
        pollThread = new Thread(this);
        pollThread.start();

    }

    @Override
    public synchronized void stop() {
        // Clearing the flag makes any run() that is already posted or queued do nothing;
        // cancelling the call stops an in-flight query from delivering a result.
        running.set(false);
        pollThread = null;
        if (queryRequest != null) {
            queryRequest.cancel();
        }
    }

    private volatile boolean querying = false;

    @Override
    public void run() {
        // All three conditions must hold; for example, with maxRetries 5 the sixth run() does
        // nothing because retryCount is already 5.
        if (running.get() && retryCount < maxRetries && !querying) {
            // Counted before the query is sent, so an attempt still counts when sendQuery returns
            // early because there is no current trade.
            retryCount++;
            queryOnce();
        }
    }

    public synchronized void queryOnce() {
        // Exceptions from building or posting the request are only printed, so that attempt
        // produces no Message and querying stays false.
        try {
            sendQuery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleQueryResult(JSONObject result) {
        try {
            // The sign value is copied into AgreementScene whatever the outcome branch is.
            if (result.has("sign")) {
                AgreementScene.sign = result.getString("sign");
            }
            // Error JSON comes from the failure callback as well, because both callbacks call this
            // method.
            if (result.has("error_code")) {
                // The context must be an Activity for the cast; with a null context no Message is
                // sent, but querying is still reset below.
                if (context != null) {
                    reportQueryTime("0");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    });
                }
            } else if (result.has("response")) {
                // A parsed response goes out as Message what 17 with the parsed object in obj;
                // error and unknown payloads go out as what 0.
                final CashDeskResponse ret = CJPayResponseParser.parseCashDeskResponse(result.getJSONObject("response"));
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 17;
                            message.obj = ret;
                            handler.sendMessage(message);
                        }
                    });
                }
            } else {
                if (context != null) {
                    reportQueryTime("0");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (context != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                });
            }
        }
        // Reached after every branch, including the catch, so the next scheduled run() may query
        // again.
        querying = false;
    }

    public OrderQueryPoller(Context context, Handler handler, int intervalMs) {
        running.set(true);
        this.context = context;
        this.handler = handler;
        this.intervalMs = intervalMs;
        pollThread = new Thread(this);
        // A queryTimes of 0 or less, or missing trade or query info, keeps the default cap of 5;
        // for example, queryTimes 3 limits polling to three queries.
        if (CashDeskManager.currentTradeInfo != null && CashDeskManager.currentTradeInfo.queryInfo != null) {
            if (CashDeskManager.currentTradeInfo.queryInfo.queryTimes > 0) {
                this.maxRetries = CashDeskManager.currentTradeInfo.queryInfo.queryTimes;
            }
        }
    }

    /**
     * Callers can check this before scheduleNext() to stop polling once retryCount equals or
     * passes the cap.
     */
    public boolean isMaxRetriesReached() {
        return retryCount >= maxRetries;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @SuppressLint("TTCJPostDelayLeakDetector")
    public void scheduleNext() {
        // Clears the in-flight flag before re-posting, so the delayed run() can send the next
        // query.
        querying = false;
        assert handler != null;
        // Posts this Runnable to the Handler's looper, so the following queries run on that
        // looper's thread and not on the poll thread.
        handler.postDelayed(this, intervalMs);
    }

    public void reportQueryTime(String isSuccess) {
        // Reports the time from the last sendQuery to now; the start time is reset to -1
        // afterwards, so it should be called once per query.
        CJPayCommonUtils.reportRequestTime(context, queryStartTime, System.currentTimeMillis(),
                isSuccess, "wallet_cashier_query_time");
        queryStartTime = -1;
    }

    private long queryStartTime = -1;

    private void sendQuery() {
        if (CashDeskManager.currentTradeInfo == null) {
            return;
        }
        PayQueryRequest request = new PayQueryRequest();
        // This check always passes here because of the early return above; cashierInfo must be
        // non-null or the line throws.
        if (CashDeskManager.currentTradeInfo != null) {
            request.tradeNo = CashDeskManager.currentTradeInfo.cashierInfo.tradeNo;
            request.processInfo = CashDeskManager.currentTradeInfo.processInfo;
        }
        request.riskInfo = CJPayCommonUtils.buildOrderInfo(context, true);
        String wd = CJPayCommonUtils.buildGatewayUrl(false);
        // This local callback named handler hides the Handler field inside this method.
        NetworkCallback handler = new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                handleQueryResult(json);
            }

            @Override
            public void onFailure(JSONObject json) {
                handleQueryResult(json);
            }
        };
        queryRequest = NetworkClient.post(wd, CJPayCommonUtils.buildRequestParams("tp.cashdesk.trade_query",
                request.toJsonString(), null),
                CJPayCommonUtils.buildRequestHeaders(wd, "tp.cashdesk.trade_query"), handler);
        // The start time and the querying flag are set only after post() returns; a failing post()
        // throws before either is set.
        queryStartTime = System.currentTimeMillis();
        querying = true;
    }
}
