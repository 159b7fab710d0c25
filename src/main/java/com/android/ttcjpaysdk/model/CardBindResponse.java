/*
 * Response holder whose data payload is created up front, so it starts non-null.
 */
package com.android.ttcjpaysdk.model;

public class CardBindResponse {
    public String code;
    public String msg;
    public ResultAction data = new ResultAction();
}
