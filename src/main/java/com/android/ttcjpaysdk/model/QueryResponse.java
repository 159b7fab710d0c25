/*
 * Holds a query reply's trade number, status, code and message; the nested objects start non-null.
 */
package com.android.ttcjpaysdk.model;

public class QueryResponse {

    public String tradeNo;

    public ProcessInfo processInfo = new ProcessInfo();

    public String tradeStatus;

    public ResultAction resultAction = new ResultAction();

    public String code;

    public String msg;

}
