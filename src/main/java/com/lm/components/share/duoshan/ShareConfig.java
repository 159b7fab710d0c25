package com.lm.components.share.duoshan;

import android.content.Context;

import java.util.Map;

/** The app's side of the share component: its context, event reporting and logging. */
public class ShareConfig {
    public Context context;
    public ReportListener reportListener;
    public LogListener logListener;

    public interface ReportListener {
        void onEventWithParams(String event, Map<String, String> params);

        void onEvent(String event);
    }

    public interface LogListener {
        void info(String tag, String msg);

        void error(String tag, String msg);

        void errorWithThrowable(String tag, String msg, Throwable tr);
    }
}
