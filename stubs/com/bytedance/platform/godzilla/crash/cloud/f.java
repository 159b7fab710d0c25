package com.bytedance.platform.godzilla.crash.cloud;

import com.bytedance.platform.godzilla.plugin.Plugin;

/** Stand-in for Godzilla's CloudConfigPlugin plugin (cloud crash-rule config). It has no hook to place here; it only runs. */
public class f extends Plugin {
    @Override
    public String getName() {
        return "CloudConfigPlugin";
    }
}
