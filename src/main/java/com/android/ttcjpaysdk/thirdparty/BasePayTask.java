/*
 * Template for pay tasks. execute validates the params and calls the subclass doPay. onResult
 * hands the raw result to the subclass handleResult, then unregisters the task from
 * PayTaskManager. Both entry points are final, so a subclass cannot skip the unregistering on
 * either path.
 */
package com.android.ttcjpaysdk.thirdparty;

import android.text.TextUtils;

import com.android.ttcjpaysdk.R;

abstract class BasePayTask implements PayTask {

    protected PayParams payParams;
    private PayTaskResultCallback callback;

    BasePayTask(PayParams payParams, PayTaskResultCallback callback) {
        this.payParams = payParams;
        this.callback = callback;
    }

    @Override
    final public void execute() throws PayResourceException {
        try {
            if (!checkParams()) {
                throw new PayResourceException(R.string.tt_cj_pay_params_error);
            }
            doPay();
        } catch (PayResourceException e) {
            PayTaskManager.getInstance().removeTask(this);
            throw e;
        }
    }

    @Override
    final public void onResult(String result) {
        // With no callback the result is dropped, but the task is still removed.
        if (callback != null) {
            handleResult(result, callback);
        }
        PayTaskManager.getInstance().removeTask(this);
    }

    /**
     * Only a non-empty sign is checked; an ActivityPayTask that has a url but an empty sign still
     * fails here.
     */
    protected boolean checkParams() {
        if (payParams == null || TextUtils.isEmpty(payParams.sign)) {
            return false;
        }
        return true;
    }

    protected abstract void doPay() throws PayResourceException;

    protected abstract void handleResult(String result, PayTaskResultCallback callback);
}
