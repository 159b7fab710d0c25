/*
 * Checks that a parent notice derives its red dot and count from its children, and that each
 * change reaches observers and storage. The shared NoticeManager is initialised and an observer
 * records every argument it is notified with. Dot and number updates on child keys are then read
 * back through the session avatar notice and through the saved preference string.
 */
package com.lemon.faceu.common.reddot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lemon.faceu.common.storage.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    @Test
    public void parentDotFollowsChildrenAndTreeIsSaved() {
        NoticeManager manager = NoticeManager.getInstance();
        manager.init();
        List<Object> changed = new ArrayList<>();
        manager.addObserver((o, arg) -> changed.add(arg));

        Notice avatar = NoticeManager.getNotice(Notice.KEY_SESSION_AVATAR);
        // Seeded: the setting dot is on, so the session avatar (its parent) shows a dot.
        assertTrue(avatar.isShowRedDot());
        manager.updateRedDot(Notice.KEY_SETTING, false);
        assertFalse(avatar.isShowRedDot());

        // Worked order: each of these two updates adds two entries, so the last four are
        // KEY_NEW_FRIEND, avatar, KEY_NOTIFY_TAB_MINE, avatar, and the avatar's count is 3 + 2 =
        // 5.
        manager.updateNumber(Notice.KEY_NEW_FRIEND, 3);
        manager.updateNumber(Notice.KEY_NOTIFY_TAB_MINE, 2);
        assertEquals(5, avatar.getNumber());
        // Each change notifies the child and then its parent.
        assertEquals(NoticeManager.getNotice(Notice.KEY_NEW_FRIEND), changed.get(changed.size() - 4));
        assertEquals(avatar, changed.get(changed.size() - 1));

        String saved = PreferenceStore.getInstance().getString(20236);
        assertTrue(saved, saved.contains("\"KEY_NEW_FRIEND\"") && saved.contains("\"number\":3"));
    }
}
