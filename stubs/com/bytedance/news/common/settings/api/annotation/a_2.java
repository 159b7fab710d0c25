package com.bytedance.news.common.settings.api.annotation;

/** Stand-in for the settings SDK's default value provider: ra() makes the default value. */
public interface a_2 {
    Object ra();
}
