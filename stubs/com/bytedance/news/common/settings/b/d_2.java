package com.bytedance.news.common.settings.b;

/** Stand-in for the settings SDK's instance creator: makes default-value providers. */
public abstract class d_2 {
    /** An instance of c, or null when this creator does not know it. */
    public abstract <T> T K(Class<T> c);
}
