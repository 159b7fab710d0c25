package com.ss.android.applog;

/**
 * 组件资源文件
 *
 */
public final class R {

    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name = 2131820634;

        public static final int hours_ago=2131821096;

        public static final int just_now=2131821150;

        public static final int key_external_derectory_device_parameter=2131821155;

        public static final int minutes_ago=2131821214;
    }
}
