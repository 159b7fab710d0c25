// Stand-in for the TT video engine's error value (com.ss.ttvideoengine.utils, vendor SDK).
package com.ss.ttvideoengine.utils;

public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
