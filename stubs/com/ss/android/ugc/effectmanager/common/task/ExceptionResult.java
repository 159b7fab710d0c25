package com.ss.android.ugc.effectmanager.common.task;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): ExceptionResult, why a
 * platform call failed.
 */
public class ExceptionResult {

    private final int errorCode;
    private final String msg;
    private final Exception exception;

    public ExceptionResult(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.exception = null;
    }

    public ExceptionResult(Exception exception) {
        this.errorCode = -1;
        this.msg = exception.getMessage();
        this.exception = exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "ExceptionResult{errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
