/*
 * Receives a pay task's outcome as a numeric code with a message.
 */
package com.android.ttcjpaysdk.thirdparty;

public interface PayTaskResultCallback {
    void onResult(int code, String message);
}
