package com.lm.components.report;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f11005a;
        public static final int hours_ago = 0x7f110228;
        public static final int just_now = 0x7f11025e;
        public static final int key_external_derectory_device_parameter = 0x7f110263;
        public static final int minutes_ago = 0x7f11029e;

        private string() {
        }
    }
}
