/*
 * Process-wide registry that builds the pay task for a request and tracks it until it reports.
 * createTask parses the JSON into PayParams and picks WxPayTask for pay way 1 or ActivityPayTask
 * for pay way 2. WxPayTask instances are also indexed by prepay id. BasePayTask calls removeTask
 * when a task fails to start or reports its result.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public final class PayTaskManager {
    private static PayTaskManager instance;

    private PayTask currentTask;
    private Map<String, PayTask> tasksByPrepayId = new HashMap<String, PayTask>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PayTaskManager getInstance() {
        if (instance == null) {
            instance = new PayTaskManager();
        }
        return instance;
    }

    /**
     * 创建支付任务. 根据paySign信息中的payWay, 创建对应的支付任务.
     */
    public PayTask createTask(Activity activity, IWXAPI api, String paySign, PayTaskResultCallback callback)
            throws WxNotInstalledException, WxNotSupportedException{

        // currentTask is reset first, so a skipped creation returns null rather than the previous
        // task.
        currentTask = null;
        PayParams payParams = PayParams.parse(paySign);
        createTaskFromParams(activity, api, payParams, callback);
        return currentTask;
    }

    /**
     * 根据PayParams创建对应的task实例
     */
    private PayTask createTaskFromParams(Activity activity, IWXAPI api, PayParams payParams, PayTaskResultCallback callback)
            throws WxNotInstalledException, WxNotSupportedException {
        currentTask = null;
        if (payParams == null) {
            return currentTask;
        }

        // A pay way other than 1 or 2, including the 0 left by a request without data, throws
        // WxNotSupportedException.
        if (payParams.payWay != 2 && payParams.payWay != 1) {
            throw (new WxNotSupportedException());
        }

        if (payParams.payWay == 1) {
            // A null api, which the launcher produces for an empty app id, is treated the same as
            // a missing app.
            if (api == null || !api.isWXAppInstalled()) {
                throw (new WxNotInstalledException());
            }
            currentTask = new WxPayTask(api, payParams, callback);
            // A second task with the same prepay id replaces the earlier entry in the map.
            tasksByPrepayId.put(payParams.prepayId, currentTask);
        } else if(payParams.payWay == 2){
            // Without an Activity, no task is made and null is returned.
            if(activity != null) {
                currentTask = new ActivityPayTask(activity, payParams, callback);
            }
        }
        return currentTask;
    }

    public PayTask getCurrentTask() {
        return currentTask;
    }

    public PayTask getTaskByPrepayId(String prepayId) {
        return tasksByPrepayId.get(prepayId);
    }

    public void removeTask(PayTask task) {
        // Identity comparison: removing an older task leaves a newer current task in place.
        if (task == currentTask) {
            currentTask = null;
        }
        if (task instanceof WxPayTask) {
            String prepayId = ((WxPayTask) task).getPrepayId();
            tasksByPrepayId.remove(prepayId);
        }

    }
}
