/*
 * Runs a chain of one-shot load steps. request() checks needRequest() and the requesting flag,
 * moves work off the main thread onto the high-priority executor, and reaches requestReal()
 * through requestInner(). A subclass ends its work by calling endRequesting(), which clears the
 * flag and starts the next requester set by setNext().
 */
package com.lemon.dataprovider.reqeuest;

import android.os.Looper;

import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

public abstract class AbstractRequester implements IRequest {
    /**
     * 请求任务名
     */
    public static final String TASK_EFFECT_REQUEST = "effect_request";

    private volatile boolean requesting;

    private AbstractRequester next;


    /**
     * 设置下一个接口请求, 本请求结束时, 下一个请求触发
     *
     * @param next 下一个请求
     */
    public void setNext(AbstractRequester next) {
        this.next = next;
    }

    /**
     * 开始请求
     */
    void startRequesting() {
        requesting = true;

    }

    /**
     * 结束请求
     */
    void endRequesting() {
        synchronized (AbstractRequester.this) {
            requesting = false;
        }
        if (next != null) {
            next.request();
        }
    }

    /**
     * 开始请求
     */
    @Override
    public final void request() {
        // A call while a run is in progress is dropped. A call when nothing is needed still passes
        // control on to the next requester.
        if (needRequest() && !isRequesting()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        requestInner();
                    }
                }, TASK_EFFECT_REQUEST, ExecutorType.HIGH);
            } else {
                requestInner();
            }
        } else {
            if (!needRequest()) {
                endRequesting();
            }
        }
    }

    /**
     * 请求的内部实现, 请将耗时事务放在requestReal()内执行
     */
    private void requestInner() {
        // The check is repeated under the lock because two threads can both pass the unlocked test
        // in request().
        synchronized (AbstractRequester.this) {
            if (!needRequest() || isRequesting()) {
                return;
            }
            startRequesting();
        }
        // requestReal runs outside the lock. Until it calls endRequesting, isRequesting stays true
        // and later request calls do nothing.
        requestReal();
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * 是否需要请求
     *
     * @return 是否需要请求
     */
    protected abstract boolean needRequest();

    /**
     * 真正开始请求
     */
    protected abstract void requestReal();
}
