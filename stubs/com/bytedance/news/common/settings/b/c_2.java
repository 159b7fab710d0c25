package com.bytedance.news.common.settings.b;

import com.bytedance.news.common.settings.api.annotation.a_2;

/** Stand-in for the settings SDK's default value lookup. */
public class c_2 {
    private final Class<?> providerClass;
    private final d_2 creator;

    private c_2(Class<?> providerClass, d_2 creator) {
        this.providerClass = providerClass;
        this.creator = creator;
    }

    /** The lookup for a default-value provider class. */
    public static c_2 a(Class<?> providerClass, d_2 creator) {
        return new c_2(providerClass, creator);
    }

    /** The default value, made by the provider the creator makes. */
    @SuppressWarnings("unchecked")
    public <T> T bsX() {
        Object provider = creator.K(providerClass);
        if (provider == null) {
            try {
                provider = providerClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + providerClass, e);
            }
        }
        return (T) ((a_2) provider).ra();
    }
}
