/*
 * Measures wall-clock time between paired begin and end calls that share a message key, only while
 * the debug flag is set. The start times live in one static map shared by all callers; a second
 * begin with the same key overwrites the first, and entries are never removed.
 */
package com.garreza.beautyplus.mc.preview.panel.module.base;

import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;
import java.util.Locale;

public class TimeLogger {
    private static final String TAG = "PanelTimeLog";
    private static final String logPrefix= "<<<<<<<<";

    /**
     * Plain HashMap keyed by message; a repeated end call reuses the last recorded start.
     */
    private static final HashMap<String,Long> startTimes = new HashMap<>();

    public static void logMethodBegin(String msg){
        if(CommonScreenUtils.debugEnabled){
            long startTime = System.currentTimeMillis();
            startTimes.put(msg,startTime);
        }
    }

    public static void logMethodEnd(String msg){
        if(CommonScreenUtils.debugEnabled){
            // With debug on, calling end for a key that never had a begin throws; with debug off,
            // nothing is checked.
            if(!startTimes.containsKey(msg)){
                throw new RuntimeException("call logMethodEnd method must call logMethodBegin first msg : "+msg);
            }
            long startTime = startTimes.get(msg);
            long duration = System.currentTimeMillis() - startTime;
            String currentThreadInfo = " thread:"+Thread.currentThread().getName();
            FuLog.d(TAG, String.format(Locale.getDefault(),"%s%s invoke time [%d] threadName:[%s]",logPrefix,msg,duration,currentThreadInfo));
        }

    }
}
