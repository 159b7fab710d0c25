package com.bytedance.platform.godzilla.anr;

import com.bytedance.platform.godzilla.plugin.Plugin;

/** Stand-in for Godzilla's QueuedWorkPlugin plugin (QueuedWork wait ANR fix). It has no hook to place here; it only runs. */
public class b_2 extends Plugin {
    @Override
    public String getName() {
        return "QueuedWorkPlugin";
    }
}
