/*
 * Decides at uncaught-exception time whether a crash matches one of the crash portraits supplied
 * by a ConfigFetcher. onUncaughtException reads the portraits and the app and update versions from
 * the fetcher, takes the SDK level, thread name and process name locally, then tests each portrait
 * in list order. Strings compare case-insensitively, and an empty string or a non-positive number
 * means any value. The first portrait that passes every filter and matches the stack goes to
 * onCrashMatched and the method returns true; otherwise it returns false.
 */
package com.bytedance.platform.godzilla.crash.cloud;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.platform.godzilla.log.Logger;
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;
import com.bytedance.platform.godzilla.util.ProcessUtils;

import java.util.List;

//崩溃画像插件,支持云控方式捕获崩溃
public class CloudUncaughtExceptionCatcher extends UncaughtExceptionPlugin {
    private ConfigFetcher configFetcher;
    private Context mContext;

    /**
     * Both arguments are required, so a null either fails at construction rather than at crash
     * time.
     */
    public CloudUncaughtExceptionCatcher(ConfigFetcher fetcher, Context context) {
        configFetcher = fetcher;
        mContext = context;
        if (configFetcher == null || mContext == null) {
            throw new IllegalArgumentException("mConfigFetcher and mContext can not be null.");
        }
    }

    @Override
    public boolean onUncaughtException(Thread t, Throwable e) throws Throwable {
        if (configFetcher == null) {
            return false;
        }
        // A null or empty portrait list means nothing is monitored, so the crash is never claimed.
        List<CrashPortrait> crashPortraits = configFetcher.getPortraits();
        if (crashPortraits == null || crashPortraits.isEmpty()) {
            return false;
        }
        String appVersion = configFetcher.getAppVersion();
        int updateVersion = configFetcher.getUpdateVersion();
        int osVersion = Build.VERSION.SDK_INT;
        String threadName = t.getName();
        String processName = ProcessUtils.getCurrentProcessName(mContext);

        // Each filter below skips to the next portrait on mismatch; a null fetcher app version,
        // thread name or exception message never equals a non-empty portrait value, since
        // equalsIgnoreCase(null) is false.
        for (CrashPortrait crashPortrait : crashPortraits) {
            //version
            if (!TextUtils.isEmpty(crashPortrait.appVersion) && !crashPortrait.appVersion.equalsIgnoreCase(appVersion)) {
                continue;
            }
            if (crashPortrait.updateVersion > 0 && crashPortrait.updateVersion != updateVersion) {
                continue;
            }
            //os
            if (crashPortrait.osVersion > 0 && osVersion != crashPortrait.osVersion) {
                continue;
            }
            //thread
            if (!TextUtils.isEmpty(crashPortrait.threadName) && !crashPortrait.threadName.equalsIgnoreCase(threadName)) {
                continue;
            }
            //process
            if (!TextUtils.isEmpty(crashPortrait.processName) && !crashPortrait.processName.equalsIgnoreCase(processName)) {
                continue;
            }
            // The whole message must match: detailMessage "timeout" matches "Timeout" but not
            // "Timeout occurred", and an exception with no message is skipped.
            if (!TextUtils.isEmpty(crashPortrait.detailMessage)
                    && !crashPortrait.detailMessage.equalsIgnoreCase(e.getMessage())) {
                continue;
            }
            if (!TextUtils.isEmpty(crashPortrait.throwableClassName)
                    && !crashPortrait.throwableClassName.equalsIgnoreCase(e.getClass().getName())) {
                continue;
            }

            if (TextUtils.isEmpty(crashPortrait.className) && TextUtils.isEmpty(crashPortrait.methodName)) {
                // 都为空，则认为该条目为对异常类型的单独监控
                Logger.e("CloudUntExPlugin", "Hint crash," + crashPortrait);
                configFetcher.onCrashMatched(crashPortrait);
                return true;
            }
            // An entry with only one of the two names set is logged but not rejected; matching
            // continues below.
            if (TextUtils.isEmpty(crashPortrait.className) || TextUtils.isEmpty(crashPortrait.methodName)) {
                Logger.e("CloudUntExPlugin", crashPortrait.className + "." + crashPortrait.methodName + " does not match.");
            }
            // 以堆栈信息为准，空的类名或方法名匹配任意栈帧
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                // The scan uses the exception's own stack: className "a.B" with an empty
                // methodName matches the first frame of a.B in any method.
                if ((TextUtils.isEmpty(crashPortrait.className) || crashPortrait.className.equalsIgnoreCase(stackTraceElement.getClassName()))
                        && (TextUtils.isEmpty(crashPortrait.methodName) || crashPortrait.methodName.equalsIgnoreCase(stackTraceElement.getMethodName()))) {
                    Logger.e("CloudUntExPlugin", "Hint crash," + crashPortrait);
                    configFetcher.onCrashMatched(crashPortrait);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getName() {
        return "CloudUncaughtExceptionCatcher";
    }

    /**
     * One crash filter; osVersion is compared with Build.VERSION.SDK_INT, and updateVersion and
     * appVersion with the values the ConfigFetcher reports.
     */
    public static class CrashPortrait {
        public String processName;
        public String className;
        public String methodName;
        public String threadName;
        public String appVersion;
        public int updateVersion;
        public String detailMessage;
        public String throwableClassName;
        public int osVersion;

        @Override
        public String toString() {
            return "CrashPortrait{"
                    + "processName='" + processName + '\''
                    + ", clazzName='" + className + '\''
                    + ", methodName='" + methodName + '\''
                    + ", threadName='" + threadName + '\''
                    + ", appVersion='" + appVersion + '\''
                    + ", updateVersion=" + updateVersion
                    + ", detailMessage='" + detailMessage + '\''
                    + ", throwableClassName='" + throwableClassName + '\''
                    + ", osVersion=" + osVersion
                    + '}';
        }
    }

    /**
     * Supplies the portraits and the versions they are checked against; onCrashMatched receives
     * the first matching portrait, at most once per onUncaughtException call.
     */
    public interface ConfigFetcher {
        List<CrashPortrait> getPortraits();

        int getUpdateVersion();

        String getAppVersion();

        void onCrashMatched(CrashPortrait portrait);
    }
}
