package com.android.ttcjpaysdk.thirdparty;

/**
 * One key=value pair of the string a third-party pay request signs.
 */
class SignParam {
    private final String key;
    private final String value;

    SignParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }
}
