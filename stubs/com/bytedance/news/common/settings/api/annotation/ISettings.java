package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.d_2;

/** Stand-in for the settings SDK's settings interface: takes new settings data (null: cached). */
public interface ISettings {
    void updateSettings(d_2 settings);
}
