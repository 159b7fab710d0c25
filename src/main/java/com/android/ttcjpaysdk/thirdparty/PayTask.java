/*
 * Contract for a payment task: execute starts it and may throw before it starts, and onResult
 * receives the raw result string.
 */
package com.android.ttcjpaysdk.thirdparty;

public interface PayTask {
    void execute() throws PayResourceException;

    void onResult(String code);
}
