package com.bytedance.ttnet.c;

/** Stand-in for TTNet's request info handed to the API hooks: timing and remote address. */
public class b_2 {
    public long requestStart;
    public long responseBack;
    public String remoteIp;
    public int statusCode;
}
