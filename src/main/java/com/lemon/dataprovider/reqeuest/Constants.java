/*
 * Shared marker value -1 for an effect id that is not set.
 */
package com.lemon.dataprovider.reqeuest;

public class Constants {
    public static final int INVALID_EFFECT_ID = -1;
}
