/*
 * Keeps every Notice in one static map keyed by string, saves the whole map as JSON in
 * PreferenceStore and notifies java.util.Observable observers of changes. init() does its work
 * once. With no saved JSON it seeds the default notices and their parent-child links and saves
 * them; otherwise it replaces the map with the parsed JSON. updateNumber and updateRedDot both end
 * in putNotice, which stores the notice, notifies for it and for each notice listing it as a
 * direct child, then saves.
 */
package com.lemon.faceu.common.reddot;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.PreferenceStore;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class NoticeManager extends Observable {


    private static final String TAG = "NoticeManager";
    /**
     * Set even when parsing fails, so a bad saved string is not retried and the map keeps what it
     * held before.
     */
    private volatile boolean isInited = false;
    private static NoticeManager instance = new NoticeManager();

    private static Map<String, Notice> notices = new HashMap<>();

    private NoticeManager() {
    }

    public synchronized static NoticeManager getInstance() {
        return instance;
    }

    public void init() {
        if (!isInited) {
            String json = PreferenceStore.getInstance().getString(20236);
            if (TextUtils.isEmpty(json)) {
                int numberSetting = PreferenceStore.getInstance().getInt(20037, 0);

                // The bind-phone dot starts shown only when the stored setting is 0 and the
                // account has no phone number.
                boolean unread = numberSetting == 0
                        && TextUtils.isEmpty(FuCore.getInstance().getAccount().getPhone());
                getInstance().updateRedDot(Notice.KEY_SETTING_BIND_PHONE, unread);

                getNotice(Notice.KEY_SETTING_VERSION_UPDATE);

                getInstance().updateRedDot(Notice.KEY_SETTING, true);
                getNotice(Notice.KEY_NEW_FRIEND);
                getNotice(Notice.KEY_NOTIFY_TAB_MINE).dotFirst();
                getNotice(Notice.KEY_NOTIFY_TAB_LIVE);
                getInstance().updateRedDot(Notice.KEY_CAMERA_SETTING, true);
                // Makes the session-avatar notice an aggregate of these three keys, so its count
                // and dot come from them.
                getNotice(Notice.KEY_SESSION_AVATAR).addChild(Notice.KEY_NEW_FRIEND,
                        Notice.KEY_NOTIFY_TAB_MINE, Notice.KEY_SETTING);

                getInstance().updateRedDot(Notice.KEY_TAB_MINE, true).dotFirst();
                getInstance().updateRedDot(Notice.KEY_TAB_MINE_SERVER, false).dotFirst();
                save();

            } else {
                try {
                    // Replaces the whole map, dropping any notice created through getNotice before
                    // init.
                    notices = JSON.parseObject(json, new TypeReference<Map<String, Notice>>() {
                    });
                } catch (Exception e) {
                    FuLog.e(TAG, "获取红点数据失败:data=" + json + "  err:" + e.getMessage());
                }
            }
            isInited = true;
        }
    }

    /**
     * Never returns null. An unknown key gets a new notice with count 0, which is put in the map
     * but not saved until the next putNotice.
     */
    public static Notice getNotice(String key) {
        if (notices.containsKey(key)) {
            return notices.get(key);
        } else {
            Notice notice = new Notice(key, 0);
            notices.put(key, notice);
            return notice;
        }
    }

    public void updateNumber(String key, @IntRange(from = 0, to = Integer.MAX_VALUE) int num) {
        Notice notice = getNotice(key);
        notice.setNumber(num);
        putNotice(key, notice, true);
    }

    /**
     * Also marks the notice dotFirst. Setting the dot does nothing on an aggregate.
     */
    public Notice updateRedDot(String key, boolean show) {
        Notice notice = getNotice(key);
        notice.setShowRedDot(show);
        notice.dotFirst();
        putNotice(key, notice, true);
        return notice;
    }

    public void putNotice(String key, Notice notice) {
        putNotice(key, notice, true);
    }

    public void putNotice(String key, Notice notice, boolean notify) {
        notices.put(key, notice);
        try {
            if (notify) {
                // Observable clears its changed flag after each notifyObservers, so setChanged is
                // needed again before every notification.
                setChanged();
                notifyObservers(notice);

                // Only direct parents are notified. For example, updating KEY_SETTING notifies
                // KEY_SETTING and then KEY_SESSION_AVATAR, but not a notice that lists
                // KEY_SESSION_AVATAR.
                for (String str : notices.keySet()) {
                    Notice n = getNotice(str);
                    if (n.getChildKeys().contains(key)) {
                        setChanged();
                        notifyObservers(n);
                    }
                }
            }
        } catch (Exception e) {
            FuLog.e("Notice", e.getMessage());
        }
        // Saved even when notify is false or an observer threw, since the catch only logs.
        save();
    }


    private void save() {
        PreferenceStore.getInstance().setString(20236, JSON.toJSONString(notices));
    }

}
