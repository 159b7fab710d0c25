package com.bytedance.platform.godzilla.b;

/** Stand-in for Godzilla's report events. */
public enum d_2 {
    REGISTER_EXCEPTION
}
