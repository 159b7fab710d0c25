package com.bytedance.ttnet.c;

/** Stand-in for TTNet's per-request context: timeouts in milliseconds (0 keeps the defaults). */
public class e_2 {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
