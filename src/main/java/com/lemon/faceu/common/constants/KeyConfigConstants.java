package com.lemon.faceu.common.constants;

/** Keys of the device-configuration values kept in the app's preferences. */
public final class KeyConfigConstants {
    /** Whether the front camera may use the screen as a flash. */
    public static final String IS_SUPPORT_FRONT_FLASH = "is_support_front_flash";

    private KeyConfigConstants() {
    }
}
