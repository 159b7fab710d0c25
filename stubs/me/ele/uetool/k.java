package me.ele.uetool;

/**
 * Stand-in for UETool (the on-screen view inspector of test builds): keeps whether its menu is
 * shown; the app shows it in the foreground and hides it in the background.
 */
public class k {
    private static boolean shown;

    /** Shows the inspector menu. */
    public static void dtA() {
        shown = true;
    }

    /** Hides the inspector menu. */
    public static void dtB() {
        shown = false;
    }
}
