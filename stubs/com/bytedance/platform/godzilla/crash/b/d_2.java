package com.bytedance.platform.godzilla.crash.b;

import com.bytedance.platform.godzilla.plugin.Plugin;

/** Stand-in for Godzilla's ActivityThreadHookPlugin plugin (ActivityThread message crash fix). It has no hook to place here; it only runs. */
public class d_2 extends Plugin {
    @Override
    public String getName() {
        return "ActivityThreadHookPlugin";
    }
}
