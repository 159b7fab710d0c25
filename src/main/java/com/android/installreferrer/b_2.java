/*
 * Declares an empty final class whose private constructor blocks any instance from outside.
 */
package com.android.installreferrer;

public final class b_2 {

    private b_2() {
    }
}
