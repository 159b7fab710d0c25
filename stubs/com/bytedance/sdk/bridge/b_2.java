package com.bytedance.sdk.bridge;

/** Stand-in for the JS bridge SDK's BridgeConfig: debug switch and the JS namespace. */
public class b_2 {
    private final boolean debug;
    private final String namespace;

    private b_2(boolean debug, String namespace) {
        this.debug = debug;
        this.namespace = namespace;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getNamespace() {
        return namespace;
    }

    /** The builder. */
    public static class a_2 {
        private boolean debug;
        private String namespace = "ToutiaoJSBridge";

        /** Debug switch. */
        public a_2 c(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** The name the page reaches the bridge under (window.NAME). */
        public a_2 iA(String namespace) {
            this.namespace = namespace;
            return this;
        }

        /** Builds the config. */
        public b_2 XA() {
            return new b_2(debug, namespace);
        }
    }
}
