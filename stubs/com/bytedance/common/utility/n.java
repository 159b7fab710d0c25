package com.bytedance.common.utility;

/** Stand-in for ByteDance's NetworkClient: holds the per-request context type. */
public class n {
    /** Per-request context (ReqContext): whether to add common parameters and the response cap. */
    public static class a_2 {
        public boolean addCommonParams = true;
        public int maxLength = Integer.MAX_VALUE;
    }
}
