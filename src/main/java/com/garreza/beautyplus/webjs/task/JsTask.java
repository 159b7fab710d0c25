package com.garreza.beautyplus.webjs.task;

import android.app.Activity;

import com.garreza.beautyplus.webjs.context.CallContext;

import org.json.JSONObject;

/**
 * One job a web page asks of the app through the JS bridge. A task reads its parameters, runs, and
 * answers through its responder, which hands the result to the dispatcher and ends the task.
 */
public abstract class JsTask {
    public interface Callback2 {
        void onTaskFinish(boolean isSuccess, JsTask self);

        void onTaskResult(String keyCode, JSONObject jsonResult, CallContext callbackFunc);
    }

    /** Answers the page for a task: the result under its method name, then the task's end. */
    public final class Responder {
        public void onResult(String keyCode, JSONObject data, CallContext callContext) {
            mCallback.onTaskResult(keyCode, data, callContext != null ? callContext : new CallContext());
            mCallback.onTaskFinish(true, JsTask.this);
        }
    }

    protected final Activity mActivity;
    protected final Callback2 mCallback;
    protected final Responder responder = new Responder();

    public JsTask(Activity activity, Callback2 callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public abstract void execute();

    public abstract int getTaskType();

    public abstract void parseParams(String data);

    public abstract void cancelTask();

    public abstract boolean isConflictWith(JsTask task);
}
