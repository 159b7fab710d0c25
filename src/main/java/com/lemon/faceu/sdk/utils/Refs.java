package com.lemon.faceu.sdk.utils;

/** Holders through which a method hands back an extra value. */
public final class Refs {
    private Refs() {
    }

    public static class LongRef {
        public long value;

        public LongRef(long value) {
            this.value = value;
        }
    }
}
