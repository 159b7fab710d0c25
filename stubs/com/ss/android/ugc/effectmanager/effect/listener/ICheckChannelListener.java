package com.ss.android.ugc.effectmanager.effect.listener;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): ICheckChannelListener.
 */
public interface ICheckChannelListener {

    void checkChannelSuccess(boolean update);

    void checkChannelFailed(com.ss.android.ugc.effectmanager.common.task.ExceptionResult exceptionResult);
}
