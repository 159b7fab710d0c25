/*
 * Holds one crash rule as plain mutable fields with get/set pairs that do no checking. Strings
 * stay null and ints stay 0 until set, and a rule is filled field by field through the setters.
 * Nothing here does the matching: the class only carries the values that the crash guard compares
 * against a crash.
 */
package com.lm.components.componentgodzilla;

/**
 * A crash rule: which crash (by stack class and method, message, thread, process, versions) the
 * crash guard should consume. Empty or 0 fields match anything; crashType says which kind of rule
 * it is ("javaClass": a Java crash matched on its stack).
 */
public class CrashDesc {
    private String processName;
    private String className;
    private String methodName;
    private String threadName;
    /**
     * appVersion is text, while updateVersion is a number. An unset updateVersion reads as 0.
     */
    private String appVersion;
    private int updateVersion;
    /**
     * The crash message to match, kept apart from throwableClassName, which names the exception's
     * class.
     */
    private String detailMessage;
    private String throwableClassName;
    /**
     * An int, so a rule that never sets it carries 0.
     */
    private int osVersion;
    /**
     * The only field that says which kind of rule this is, rather than what it matches.
     */
    private String crashType;

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getThrowableClassName() {
        return throwableClassName;
    }

    public void setThrowableClassName(String throwableClassName) {
        this.throwableClassName = throwableClassName;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public String getCrashType() {
        return crashType;
    }

    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }
}
