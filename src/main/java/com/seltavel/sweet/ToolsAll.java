package com.seltavel.sweet;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the template's screens and dialogs find
 * their layouts, views, colours, drawables and strings without an R class.
 */
public class ToolsAll {
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdLayout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int findViewId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getIdColor(Context context, String name) {
        return id(context, name, "color");
    }

    public static int getIdDrawable(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getIdString(Context context, String name) {
        return id(context, name, "string");
    }

    public static int getIdFromMimap(Context context, String name) {
        return id(context, name, "mipmap");
    }
}
