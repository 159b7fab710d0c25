package com.lemon.faceu.sdk.constants;

/** Keys of the bundles that carry a fragment start until it can happen. */
public final class BundleKeys {
    public static final String KEY_FRAGMENT_CLASS = "key_fragment_class";
    public static final String KEY_FRAGMENT_ARGS = "key_fragment_args";

    private BundleKeys() {
    }
}
