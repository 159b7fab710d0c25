/*
 * Thrown by PayTaskManager for any pay way other than 1 or 2; the launcher reports code 4.
 */
package com.android.ttcjpaysdk.thirdparty;

public class WxNotSupportedException extends Exception {
    private static final long serialVersionUID = -3470867146782854871L;

}
