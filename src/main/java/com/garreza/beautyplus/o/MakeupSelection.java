/*
 * Reads and clears two lists of selected ids that the preference store keeps as ";"-separated
 * strings, one under numeric key 28 and one under a string key. Both loaders return null rather
 * than an empty list when nothing is stored.
 */
package com.garreza.beautyplus.o;

import com.lemon.faceu.common.storage.PreferenceStore;
import com.lm.components.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class MakeupSelection {

    public static List<Long> loadSelectedIds() {
        String idsStr = PreferenceStore.getInstance().getString(28);
        List<Long> ids = new ArrayList<>();

        if (StringUtils2.isEmpty(idsStr)) {
            return null;
        }

        String[] items = idsStr.split(";");
        for (int i = 0; i < items.length; i++) {
            // A segment that doesn't parse becomes -1, so the list keeps one entry per segment;
            // "12;x;7" gives [12, -1, 7], and "12;" gives [12] because split drops trailing empty
            // strings.
            ids.add(StringUtils2.safeParseLong(items[i], -1L));
        }

        return ids;
    }

    public static void clearSelectedIds() {
        PreferenceStore.getInstance().setString(28, "");
    }

    public static List<Long> loadSelectedMakeupIds() {
        String idsStr = PreferenceStore.getInstance().getString("user_makeups_select_id");
        List<Long> ids = new ArrayList<>();
        if (StringUtils2.isEmpty(idsStr)) {
            return null;
        }

        String[] items = idsStr.split(";");
        for (int i = 0; i < items.length; i++) {
            // Same parsing as loadSelectedIds, so a bad segment also yields -1 here.
            ids.add(StringUtils2.safeParseLong(items[i], -1L));
        }

        return ids;
    }

    public static void clearSelectedMakeupIds() {
        PreferenceStore.getInstance().setString("user_makeups_select_id", "");
    }
}
