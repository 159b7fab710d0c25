/*
 * Models one badge entry: a key, a count and a red-dot flag, optionally grouped over child keys. A
 * notice with no children answers from its own fields. Once a child key is added, getNumber and
 * isShowRedDot are computed from the children looked up through NoticeManager, and setShowRedDot
 * is ignored. The dotFirst flag is only stored here for callers to read.
 */
package com.lemon.faceu.common.reddot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Notice implements Serializable {

    public static final String KEY_SETTING = "KEY_SETTING";
    public static final String KEY_SETTING_BIND_PHONE = "KEY_SETTING_BIND_PHONE";
    public static final String KEY_SETTING_VERSION_UPDATE = "KEY_SETTING_VERSION_UPDATE";
    public static final String KEY_TAB_MINE = "KEY_TAB_MINE";
    public static final String KEY_TAB_MINE_SERVER = "KEY_TAB_MINE_SERVER";
    public static final String KEY_NEW_NOTICE = "KEY_NEW_NOTICE";
    public static final String KEY_NEW_FRIEND = "KEY_NEW_FRIEND";
    public static final String KEY_SESSION_AVATAR = "KEY_SESSION_AVATAR";
    public static final String KEY_CAMERA_SETTING = "KEY_CAMERA_SETTING";

    public static final String KEY_NOTIFY_TAB_MINE = "KEY_NOTIFY_TAB_MINE";
    public static final String KEY_NOTIFY_TAB_LIVE = "KEY_NOTIFY_TAB_LIVE";

    private int number;

    private String key;
    private boolean showRedDot;
    /**
     * addChild keeps these keys unique and in insertion order. A non-empty list turns this notice
     * into an aggregate.
     */
    private List<String> childKeys = new ArrayList<>();

    private boolean dotFirst = false;

    public Notice() {
    }

    public Notice(String key, int number, boolean showRedDot) {
        this.key = key;
        this.number = number;
        this.showRedDot = showRedDot;
    }

    public Notice(String key, int number) {
        this(key, number, false);
    }

    /**
     * True if any child shows a dot. getNotice creates a missing child with no dot, so unknown
     * keys count as false.
     */
    public boolean isShowRedDot() {
        if (childKeys.isEmpty()) {
            return showRedDot;
        } else {
            boolean show = false;
            for (String childKey : childKeys) {
                Notice child = NoticeManager.getNotice(childKey);
                show = show || child.isShowRedDot();
            }
            return show;
        }
    }

    public Notice dotFirst() {
        dotFirst = true;
        return this;
    }

    public boolean isDotFirst() {
        return dotFirst;
    }

    /**
     * Ignored on an aggregate, whose dot comes from its children.
     */
    public void setShowRedDot(boolean showRedDot) {
        if (childKeys.isEmpty()) {
            this.showRedDot = showRedDot;
        }
    }

    public List<String> getChildKeys() {
        return childKeys;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sums the children regardless of the stored number. For example, children counting 2 and 3
     * give 5; missing children are created with 0.
     */
    public int getNumber() {
        if (childKeys.isEmpty()) {
            return number;
        } else {
            int count = 0;
            for (String childKey : childKeys) {
                Notice child = NoticeManager.getNotice(childKey);
                count += child.getNumber();
            }
            return count;
        }
    }

    public Notice setNumber(int number) {
        this.number = number;
        return this;
    }

    public Notice addChild(String... childKeys) {
        for (String key : childKeys) {
            if (!this.childKeys.contains(key)) {
                this.childKeys.add(key);
            }
        }
        return this;
    }

    /**
     * Prints the stored fields, not the values aggregated from children.
     */
    @Override
    public String toString() {
        return "Notice{" +
                "key='" + key + '\'' +
                ", number=" + number +
                ", showRedDot=" + showRedDot +
                '}';
    }
}
