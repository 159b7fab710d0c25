package com.lemon.faceu.sdk.exception;

/** A database row could not be read into its object. */
public class CursorConvertException extends Exception {
    public CursorConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
