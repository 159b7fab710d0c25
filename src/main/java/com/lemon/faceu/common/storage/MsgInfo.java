/*
 * Row model for a message table. Each field pairs with a COL_ column name and a one-bit FLAG_, and
 * every setter ORs its flag into dirtyFlags. toContentValues writes only the flagged columns, so
 * an object filled through a few setters updates only those columns. readFromCursor loads a row
 * through the same setters, which marks all seventeen flags, and the copy constructor duplicates
 * both values and flags. The boolean helpers at the end test isSendFlag, status and msgType
 * against the numbered constants.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exception.CursorConvertException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MsgInfo {

    /**
     * SOURCE retention keeps these member-less annotations out of the class file; they exist only
     * at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgStatus {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgSide {}

    public static final int SEND_0 = 0;

    public static final int SEND_1 = 1;

    /**
     * SIDE_ values are what isSendFlag is compared with in isSend and in the helpers at the end.
     */
    public static final int SIDE_0 = 0;

    public static final int SIDE_1 = 1;

    public static final int SIDE_2 = 2;
    
    public static final int SIDE_3 = 3;

    public static final int STATE_0 = 0;

    public static final int STATE_1 = 1;

    public static final int SAVE_0 = 0;

    public static final int SAVE_1 = 1;

    public static final int SAVE_2 = 2;

    /**
     * The helpers at the end compare CODE_ values against both status and msgType: CODE_3 and
     * CODE_7 for status, CODE_0 and CODE_1 for msgType.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;

    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    /**
     * readFromCursor looks columns up by these names and toContentValuesMasked writes under them,
     * so changing a name changes both reading and writing.
     */
    public static final String COL_MSG_LOCAL_ID = "msgLocalId";

    public static final String COL_MSG_SRV_ID = "msgSrvId";

    public static final String COL_TALKER_ID = "talkerId";

    public static final String COL_MSG_TYPE = "msgType";

    public static final String COL_CREATE_TIME = "createTime";

    public static final String COL_STATUS = "status";

    public static final String COL_IS_SEND = "isSend";

    public static final String COL_START_READ_TIME = "startReadTime";

    public static final String COL_BURN_TIME = "burnTime";

    public static final String COL_EXT_INFO_ID = "extInfoId";

    public static final String COL_SCREEN_SHOT = "screenShot";

    public static final String COL_ANOTHER_SRV_ID = "anotherSrvId";

    public static final String COL_STATUS_TIME = "statusTime";

    public static final String COL_CONTENT = "content";

    public static final String COL_SAVE_STATE = "savestate";

    public static final String COL_KEEP_SHOW = "keepshow";

    public static final String COL_IS_DELETE = "isdelete";

    /**
     * Each FLAG_ is a distinct single bit, from 0x1 to 0x10000 (bits 0 to 16), one per COL_ name
     * in the same order.
     */
    public static final int FLAG_MSG_LOCAL_ID = 0x00000001;

    public static final int FLAG_MSG_SRV_ID = 0x00000002;

    public static final int FLAG_TALKER_ID = 0x00000004;

    public static final int FLAG_MSG_TYPE = 0x00000008;

    public static final int FLAG_CREATE_TIME = 0x00000010;

    public static final int FLAG_STATUS = 0x00000020;

    public static final int FLAG_IS_SEND = 0x00000040;

    public static final int FLAG_START_READ_TIME = 0x00000080;

    public static final int FLAG_BURN_TIME = 0x00000100;

    public static final int FLAG_EXT_INFO_ID = 0x00000200;

    public static final int FLAG_SCREEN_SHOT = 0x00000400;

    public static final int FLAG_ANOTHER_SRV_ID = 0x00000800;

    public static final int FLAG_STATUS_TIME = 0x00001000;

    public static final int FLAG_CONTENT = 0x00002000;

    public static final int FLAG_SAVE_STATE = 0x00004000;

    public static final int FLAG_KEEP_SHOW = 0x00008000;

    public static final int FLAG_IS_DELETE = 0x00010000;

    /**
     * 0x007fffff sets the low 23 bits. That covers all seventeen column bits plus six bits that
     * match no column and are ignored by toContentValuesMasked. Passing it writes every column.
     */
    public static final int ALL_FLAGS = 0x007fffff;

    /**
     * Stays -1 until a setter or readFromCursor sets it. Field initializers do not touch
     * dirtyFlags, so a fresh object's toContentValues leaves msgLocalId and these defaults out.
     */
    long msgLocalId = -1;

    long msgSrvId;

    String talkerId;

    int msgType;

    long createTime;

    int status;

    int isSendFlag;

    long startReadTime;

    long burnTime;

    long extInfoId;

    long anotherSrvId;

    int screenShot;

    int saveState = 0;

    int keepShow = 0;

    /**
     * Stored as 1 or 0 by setDelete. isDelete() treats any value other than 1 as false.
     */
    int isDelete = 0;

    long statusTime;

    String content;

    public MsgInfo() {}

    /**
     * Copies dirtyFlags too, so the copy's toContentValues writes the same columns the source
     * would. talkerId and content are shared String references.
     */
    public MsgInfo(MsgInfo other) {
        this.msgLocalId = other.msgLocalId;
        this.msgSrvId = other.msgSrvId;
        this.talkerId = other.talkerId;
        this.msgType = other.msgType;
        this.createTime = other.createTime;
        this.status = other.status;
        this.isSendFlag = other.isSendFlag;
        this.startReadTime = other.startReadTime;
        this.burnTime = other.burnTime;
        this.extInfoId = other.extInfoId;
        this.anotherSrvId = other.anotherSrvId;
        this.screenShot = other.screenShot;
        this.statusTime = other.statusTime;
        this.dirtyFlags = other.dirtyFlags;
        this.content = other.content;
        this.saveState = other.saveState;
        this.keepShow = other.keepShow;
        this.isDelete = other.isDelete;
    }

    /**
     * Every setter call adds its flag, so a complete read leaves all seventeen bits set and a
     * later toContentValues writes every column, msgLocalId included. Any exception inside, such
     * as one from a column the cursor lacks, is wrapped in CursorConvertException. Fields set
     * before the failure keep their new values and flags.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setMsgLocalId(cursor.getLong(cursor.getColumnIndex(COL_MSG_LOCAL_ID)));
            setMsgSrvId(cursor.getLong((cursor.getColumnIndex(COL_MSG_SRV_ID))));
            setTalkerId(cursor.getString(cursor.getColumnIndex(COL_TALKER_ID)));
            setMsgType(cursor.getInt(cursor.getColumnIndex(COL_MSG_TYPE)));
            setCreateTime(cursor.getLong(cursor.getColumnIndex(COL_CREATE_TIME)));
            setStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)));
            setIsSendFlag(cursor.getInt(cursor.getColumnIndex(COL_IS_SEND)));
            setStartReadTime(cursor.getLong(cursor.getColumnIndex(COL_START_READ_TIME)));
            setBurnTime(cursor.getLong(cursor.getColumnIndex(COL_BURN_TIME)));
            setExtInfoId(cursor.getLong(cursor.getColumnIndex(COL_EXT_INFO_ID)));
            setScreenShot(cursor.getInt(cursor.getColumnIndex(COL_SCREEN_SHOT)));
            setAnotherSrvId(cursor.getLong(cursor.getColumnIndex(COL_ANOTHER_SRV_ID)));
            setStatusTime(cursor.getLong(cursor.getColumnIndex(COL_STATUS_TIME)));
            setContent(cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
            setSaveState(cursor.getInt(cursor.getColumnIndex(COL_SAVE_STATE)));
            setKeepShow(cursor.getInt(cursor.getColumnIndex(COL_KEEP_SHOW)));
            // Only a stored 1 reads as deleted.
            setDelete(cursor.getInt(cursor.getColumnIndex(COL_IS_DELETE)) == 1);
        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on MsgInfo, ", e);
        }
    }


    /**
     * No method here clears dirtyFlags, so every column set since construction, or carried over by
     * a copy, is written on each call.
     */
    public ContentValues toContentValues() {
        return toContentValuesMasked(dirtyFlags);
    }

    /**
     * Each test is (mask & flag) > 0, which works because every flag is a positive bit below the
     * sign bit. Example: mask 0x2020 (FLAG_STATUS | FLAG_CONTENT) gives values holding only status
     * and content, and mask 0 gives an empty ContentValues.
     */
    public ContentValues toContentValuesMasked(int mask) {
        ContentValues values = new ContentValues();
        if ((mask & FLAG_MSG_LOCAL_ID) > 0) {
            values.put(COL_MSG_LOCAL_ID, getMsgLocalId());
        }

        if ((mask & FLAG_MSG_SRV_ID) > 0) {
            values.put(COL_MSG_SRV_ID, getMsgSrvId());
        }

        if ((mask & FLAG_TALKER_ID) > 0) {
            values.put(COL_TALKER_ID, getTalkerId());
        }

        if ((mask & FLAG_MSG_TYPE) > 0) {
            values.put(COL_MSG_TYPE, getMsgType());
        }

        if ((mask & FLAG_CREATE_TIME) > 0) {
            values.put(COL_CREATE_TIME, getCreateTime());
        }

        if ((mask & FLAG_STATUS) > 0) {
            values.put(COL_STATUS, getStatus());
        }

        if ((mask & FLAG_IS_SEND) > 0) {
            values.put(COL_IS_SEND, getIsSendFlag());
        }

        if ((mask & FLAG_START_READ_TIME) > 0) {
            values.put(COL_START_READ_TIME, getStartReadTime());
        }

        if ((mask & FLAG_BURN_TIME) > 0) {
            values.put(COL_BURN_TIME, getBurnTime());
        }

        if ((mask & FLAG_EXT_INFO_ID) > 0) {
            values.put(COL_EXT_INFO_ID, getExtInfoId());
        }

        if ((mask & FLAG_SCREEN_SHOT) > 0) {
            values.put(COL_SCREEN_SHOT, getScreenShot());
        }

        if ((mask & FLAG_ANOTHER_SRV_ID) > 0) {
            values.put(COL_ANOTHER_SRV_ID, getAnotherSrvId());
        }

        if ((mask & FLAG_STATUS_TIME) > 0) {
            values.put(COL_STATUS_TIME, getStatusTime());
        }

        // A null content is still put, as a null value under the content column.
        if ((mask & FLAG_CONTENT) > 0) {
            values.put(COL_CONTENT, getContent());
        }

        if ((mask & FLAG_SAVE_STATE) > 0) {
            values.put(COL_SAVE_STATE, getSaveState());
        }

        if ((mask & FLAG_KEEP_SHOW) > 0) {
            values.put(COL_KEEP_SHOW, getKeepShow());
        }

        if ((mask & FLAG_IS_DELETE) > 0) {
            values.put(COL_IS_DELETE, isDelete() ? 1 : 0);
        }
        return values;
    }

    // bit mask of the fields set through the setters; selects the columns written by toContentValues
    int dirtyFlags = 0;

    public long getMsgLocalId() {
        return msgLocalId;
    }

    /**
     * Like every setter, this marks its flag even when the new value equals the old one.
     */
    public void setMsgLocalId(long msgLocalId) {
        dirtyFlags |= FLAG_MSG_LOCAL_ID;
        this.msgLocalId = msgLocalId;
    }

    public long getMsgSrvId() {
        return msgSrvId;
    }

    public void setMsgSrvId(long msgSrvId) {
        dirtyFlags |= FLAG_MSG_SRV_ID;
        this.msgSrvId = msgSrvId;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        dirtyFlags |= FLAG_TALKER_ID;
        this.talkerId = talkerId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        dirtyFlags |= FLAG_MSG_TYPE;
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        dirtyFlags |= FLAG_CREATE_TIME;
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        dirtyFlags |= FLAG_STATUS;
        this.status = status;
    }

    public int getIsSendFlag() {
        return isSendFlag;
    }

    public void setIsSendFlag(int isSendFlag) {
        dirtyFlags |= FLAG_IS_SEND;
        this.isSendFlag = isSendFlag;
    }

    public long getStartReadTime() {
        return startReadTime;
    }

    public void setStartReadTime(long startReadTime) {
        dirtyFlags |= FLAG_START_READ_TIME;
        this.startReadTime = startReadTime;
    }

    public long getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(long burnTime) {
        dirtyFlags |= FLAG_BURN_TIME;
        this.burnTime = burnTime;
    }

    public long getExtInfoId() {
        return extInfoId;
    }

    public void setExtInfoId(long extInfoId) {
        dirtyFlags |= FLAG_EXT_INFO_ID;
        this.extInfoId = extInfoId;
    }

    public int getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(int screenShot) {
        dirtyFlags |= FLAG_SCREEN_SHOT;
        this.screenShot = screenShot;
    }

    public long getAnotherSrvId() {
        return anotherSrvId;
    }

    public void setAnotherSrvId(long anotherSrvId) {
        dirtyFlags |= FLAG_ANOTHER_SRV_ID;
        this.anotherSrvId = anotherSrvId;
    }

    public long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(long statusTime) {
        dirtyFlags |= FLAG_STATUS_TIME;
        this.statusTime = statusTime;
    }

    public void setContent(String content) {
        dirtyFlags |= FLAG_CONTENT;
        this.content = content;
    }

    public String getContent() {
         return content;
    }

    public int getSaveState() {
        return saveState;
    }

    public void setSaveState(int saveState) {
        dirtyFlags |= FLAG_SAVE_STATE;
        this.saveState = saveState;
    }

    public int getKeepShow() {
        return keepShow;
    }

    public void setKeepShow(int keepShow) {
        dirtyFlags |= FLAG_KEEP_SHOW;
        this.keepShow = keepShow;
    }

    public boolean isDelete() {
        return isDelete == 1;
    }

    public void setDelete(boolean isDel) {
        dirtyFlags |= FLAG_IS_DELETE;
        this.isDelete = isDel ? 1 : 0;
    }

    /**
     * True when isSendFlag is SIDE_0 and status is CODE_3, whatever msgType is. isIncomingDoneText
     * and isIncomingPending add a msgType test to this same pair.
     */
    public boolean isIncomingDone() {
        return this.isSendFlag == SIDE_0 && this.status == CODE_3;
    }

    /**
     * Same shape with SIDE_1 and CODE_7. isOutgoingFailedText narrows it to msgType CODE_1.
     */
    public boolean isOutgoingFailed() {
        return this.isSendFlag == SIDE_1 && this.status == CODE_7;
    }

    public boolean isIncomingDoneText() {
        return this.msgType == CODE_1 && this.isSendFlag == SIDE_0 && this.status == CODE_3;
    }

    public boolean isOutgoingFailedText() {
        return this.msgType == CODE_1 && this.isSendFlag == SIDE_1 && this.status == CODE_7;
    }

    /**
     * Same test as isIncomingDoneText except that msgType must be CODE_0, so no message satisfies
     * both.
     */
    public boolean isIncomingPending() {
        return this.msgType == CODE_0 && this.isSendFlag == SIDE_0 && this.status == CODE_3;
    }

    /**
     * Compares with SIDE_1. SEND_1 has the same value, 1, but is not used here.
     */
    public boolean isSend() {
        return getIsSendFlag() == SIDE_1;
    }

    /**
     * True only when startReadTime + burnTime is strictly below
     * CommonScreenUtils.getCurrentTime(), so all three must share one time unit. Example: start
     * 1000 and burn 500 count as expired once the current time exceeds 1500; at exactly 1500 they
     * do not. With both fields at 0, any positive current time counts as expired.
     */
    public boolean isBurnExpired() {
        return getStartReadTime() + getBurnTime() < com.lemon.faceu.common.utils.CommonScreenUtils.getCurrentTime();
    }

    /**
     * Shows callers which columns toContentValues will write.
     */
    public int getDirtyFlags() {
        return dirtyFlags;
    }
}
