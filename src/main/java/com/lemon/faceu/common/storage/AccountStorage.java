/*
 * Keeps one account's state: user id, token, highest message id, and storages that share one
 * AccountDbHelper. login calls logout, opens a helper for the id, and creates the session and
 * message storages at once. The talker, contact and ext-info storages are built on first get from
 * whatever dbHelper is current.
 */
package com.lemon.faceu.common.storage;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.FuLog;

public class AccountStorage {

    static final String TAG = "AccountStorage";

    String mUserId;
    String token;
    long maxMsgId;
    AccountDbHelper dbHelper;
    MsgStorage msgStorage;
    TalkerStorage talkerStorage;
    ExtInfoStorage extInfoStorage;
    SessionStorage sessionStorage;
    SessionInfoStorage contactStorage;

    public AccountStorage() {
        this.mUserId = null;
        this.token = null;
        this.maxMsgId = -1;
        this.talkerStorage = null;
        this.contactStorage = null;
        this.extInfoStorage = null;
    }

    /**
     * Calling logout first closes any earlier helper and storages, so repeated logins reopen them
     * rather than pile them up. mUserId gets the same fixed value on every login.
     */
    public void login() {
        logout();
        mUserId = "7107106";
        token = "";
        dbHelper = new AccountDbHelper(FuCore.getInstance().getContext(), mUserId);

        sessionStorage = new SessionStorage(dbHelper);
        msgStorage = new MsgStorage(dbHelper);

        FuLog.i(TAG, "login success, uid: %s, maxMsgId: %d", mUserId, maxMsgId);
    }

    /**
     * Each storage is closed before dbHelper, the helper it was built on.
     */
    public void logout() {
        mUserId = null;
        token = null;

        if (msgStorage != null) {
            msgStorage.close();
            msgStorage = null;
        }

        if (sessionStorage != null) {
            sessionStorage.close();
            sessionStorage = null;
        }

        if (talkerStorage != null) {
            talkerStorage.close();
            talkerStorage = null;
        }
        if (contactStorage != null) {
            contactStorage.close();
            contactStorage = null;
        }
        if (extInfoStorage != null) {
            extInfoStorage.close();
            extInfoStorage = null;
        }

        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public MsgStorage getMsgStorage() {
        return msgStorage;
    }

    /**
     * After logout this field is null again, so the next call builds a new storage, over a null
     * dbHelper if no login followed.
     */
    public TalkerStorage getTalkerStorage() {
        if (talkerStorage == null) {
            talkerStorage = new TalkerStorage(dbHelper);
        }
        return talkerStorage;
    }

    public SessionInfoStorage getContactStorage() {
        if (contactStorage == null) {
            contactStorage = new SessionInfoStorage(dbHelper);
        }
        return contactStorage;
    }

    public ExtInfoStorage getExtInfoStorage() {
        if (extInfoStorage == null) {
            extInfoStorage = new ExtInfoStorage(dbHelper);
        }
        return extInfoStorage;
    }

    public SessionStorageAccess getSessionStorage() {
        return sessionStorage;
    }

    public String getUid() {
        if (StorageChecker.isDisabled()) {
            return "";
        }
        return mUserId;
    }

    public String getToken() {
        return token;
    }

    /**
     * -1 means not yet loaded. If refreshMaxMsgId does not end in setMaxMsgId, -1 is returned.
     * logout leaves this value as it is.
     */
    public long getMaxMsgId() {
        if (maxMsgId == -1) {
            getTalkerStorage().refreshMaxMsgId();
        }

        return maxMsgId;
    }

    /**
     * Only raises the value: from 10, setMaxMsgId(7) keeps 10 and setMaxMsgId(12) stores 12.
     */
    public void setMaxMsgId(long newMaxId) {
        if (newMaxId > maxMsgId) {
            maxMsgId = newMaxId;
        }
    }

    public int getStorageVersion() {
        return 0;
    }

    public void setPhone(String phone) {

    }

    public String getPhone() {
        return "";
    }

}
