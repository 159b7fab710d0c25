/*
 * Groups GlDetachErrorPlugin and PthreadOomPlugin, in that order, under the name DebugPlugin;
 * createPlugins builds a new list on every call.
 */
package com.bytedance.platform.godzilla.debug;

import com.bytedance.platform.godzilla.plugin.Plugin;
import com.bytedance.platform.godzilla.plugin.PluginGroup;

import java.util.ArrayList;
import java.util.List;

public class DebugPluginGroup extends PluginGroup {
    @Override
    protected List<Plugin> createPlugins() {
        List<Plugin> plugins = new ArrayList<>();
        plugins.add(new GlDetachErrorPlugin());
        plugins.add(new PthreadOomPlugin());
        return plugins;
    }

    @Override
    public String getName() {
        return "DebugPlugin";
    }
}
