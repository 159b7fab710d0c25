package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.Plugin;

/** Stand-in for Godzilla's ThreadPriorityPlugin plugin (main thread priority tune). It has no hook to place here; it only runs. */
public class e_2 extends Plugin {
    @Override
    public String getName() {
        return "ThreadPriorityPlugin";
    }
}
