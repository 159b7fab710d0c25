package com.lemon.dataprovider.panel;

import android.content.Context;

import com.lemon.faceu.common.core.FuCore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * The "new" badges of the effect panels. A key (a detail type such as "5" or "15", a label id,
 * or a panel name such as "top_level_pose") shows its badge while the newest publish time saved
 * for it is later than the one seen when its badge was last cleared. The state is kept in
 * PanelBadgeStore; each change is sent as a PanelNotice to the notice observable.
 */
public class PanelBadgeManager {

    /**
     * The badge notices. Keys are registered by the badge views bound to them.
     */
    public static class NoticeObservable extends Observable {

        private final Set<String> registered = new HashSet<>();

        public synchronized void register(String key, String source, boolean effect) {
            registered.add(key);
        }

        public synchronized boolean isRegistered(String key) {
            return registered.contains(key);
        }

        void publish(PanelNotice notice) {
            setChanged();
            notifyObservers(notice);
        }
    }

    private static final PanelBadgeManager INSTANCE = new PanelBadgeManager();
    private static final NoticeObservable NOTICES = new NoticeObservable();
    private static final String LATEST = "latest_";
    private static final String SEEN = "seen_";

    private final Map<String, String> pendingSources = new HashMap<>();
    private final Set<String> labelTypes = new HashSet<>();
    private PanelBadgeStore store;

    public static PanelBadgeManager getInstance() {
        return INSTANCE;
    }

    public static NoticeObservable getNoticeObservable() {
        return NOTICES;
    }

    public synchronized void attach(Context context) {
        store = PanelBadgeStore.getInstance(context);
    }

    private PanelBadgeStore store() {
        if (store == null) {
            attach(FuCore.getCore().getContext());
        }
        return store;
    }

    private boolean isShowing(String key) {
        return store().getLong(LATEST + key, -1L) > store().getLong(SEEN + key, -1L);
    }

    private void publish(String key, String source) {
        PanelNotice notice = new PanelNotice(key, isShowing(key), source);
        NOTICES.publish(notice);
    }

    private synchronized void saveTime(String key, long publishTime) {
        if (publishTime > store().getLong(LATEST + key, -1L)) {
            store().putLong(LATEST + key, publishTime);
            if (!store().contains(SEEN + key)) {
                // First sight of a key: what is there now counts as seen.
                store().putLong(SEEN + key, publishTime);
            }
            publish(key, "user");
        }
    }

    public void savePublishTime(int detailType, long publishTime, long resourceId) {
        saveTime(String.valueOf(detailType), publishTime);
    }

    /**
     * A label's effect: the label's key and, for styles, the style type "15" get the time.
     */
    public void saveLabelPublishTime(long labelId, long publishTime, long resourceId, boolean isStyle) {
        saveTime(String.valueOf(labelId), publishTime);
        if (isStyle) {
            saveTime(String.valueOf(15), publishTime);
        }
    }

    public synchronized void saveLabelType(String key) {
        labelTypes.add(key);
    }

    public synchronized boolean shouldShowRedDot(int type) {
        return isShowing(String.valueOf(type));
    }

    /**
     * Sends the current state of the key to the observers.
     */
    public synchronized void loadBadgeInfo(String key) {
        publish(key, "user");
    }

    /**
     * Where the next clear of the key comes from ("user", "deeplink").
     */
    public synchronized void setSourceType(String key, String source) {
        pendingSources.put(key, source);
    }

    /**
     * Hides the key's badge until something newer is published.
     */
    public synchronized void clear(String key) {
        String source = pendingSources.remove(key);
        store().putLong(SEEN + key, store().getLong(LATEST + key, -1L));
        publish(key, source == null ? "user" : source);
    }

    public synchronized void markRead(String key, String source) {
        setSourceType(key, source);
        clear(key);
    }
}
