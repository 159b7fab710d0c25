package com.bytedance.common.utility;

import android.content.Context;

/** Stand-in for ByteDance's UIUtils (obfuscated as v). */
public class v {
    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
