package com.bytedance.platform.godzilla.crash.b;

import com.bytedance.platform.godzilla.plugin.Plugin;

/** Stand-in for Godzilla's ToastBadTokenPlugin plugin (Toast BadTokenException fix). It has no hook to place here; it only runs. */
public class b_2 extends Plugin {
    @Override
    public String getName() {
        return "ToastBadTokenPlugin";
    }
}
