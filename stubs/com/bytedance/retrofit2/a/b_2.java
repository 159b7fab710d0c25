package com.bytedance.retrofit2.a;

/** Stand-in for the TTNet retrofit fork's Header: one name/value pair. */
public final class b_2 {
    private final String name;
    private final String value;

    public b_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
