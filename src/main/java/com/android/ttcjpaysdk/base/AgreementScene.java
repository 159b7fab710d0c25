package com.android.ttcjpaysdk.base;

/**
 * Where an agreement is signed, and the sign of the last signed agreement the pay server returned.
 */
public class AgreementScene {
    public static volatile String sign;

    public enum AgreementSceneType {
        BIND_CARD("bind_card"),
        BIND_PHONE("bind_phone"),
        ACTIVATE_CARD("activate_card"),
        WITHDRAW("withdraw");

        private final String name;

        AgreementSceneType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
