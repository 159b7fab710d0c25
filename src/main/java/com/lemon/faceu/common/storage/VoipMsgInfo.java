/*
 * Holds one VoIP message record with the same changed-field scheme as VideoMsgInfo. Each setter
 * ORs its bit into changedFlags, readFromCursor loads the five columns through the setters and so
 * marks all five bits, and toContentValues writes only the marked fields. The STATUS constants are
 * plain int values 0 to 12, and no method of this class reads them.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exception.CursorConvertException;

public class VoipMsgInfo {
    long        voipMsgId;
    String      groupId;
    String      roomId;
    int         mVersion;
    String      extraData;


    public final static int STATUS_0 = 0;
    public final static int STATUS_1 = 1;
    public final static int STATUS_2 = 2;
    public final static int STATUS_3 = 3;
    public final static int STATUS_4 = 4;
    public final static int STATUS_5 = 5;
    public final static int STATUS_6 = 6;
    public final static int STATUS_7 = 7;
    public final static int STATUS_8 = 8;
    public final static int STATUS_9 = 9;
    public final static int STATUS_10 = 10;
    public final static int STATUS_11 = 11;
    public final static int STATUS_12 = 12;


    public final static String COLUMN_VOIP_MSG_ID = "voip_msg_id";
    public final static String COLUMN_GROUP_ID = "group_id";
    public final static String COLUMN_ROOM_ID = "room_id";
    public final static String COLUMN_VERSION = "version";
    public final static String COLUMN_EXTRA_DATA = "extra_data";

    /**
     * The flag values are distinct bits but not contiguous: 0x02 and 0x10 belong to no field here.
     */
    public final static int FLAG_VOIP_MSG_ID = 0x00000001;
    public final static int FLAG_GROUP_ID = 0x00000004;
    public final static int FLAG_ROOM_ID = 0x00000008;
    public final static int FLAG_VERSION = 0x00000020;
    public final static int FLAG_EXTRA_DATA = 0x00000040;
    /**
     * Covers the low sixteen bits, which include all five field flags, so
     * toContentValuesFor(FLAGS_MASK_ALL) gives every column; the spare bits it also covers add
     * nothing.
     */
    public final static int FLAGS_MASK_ALL = 0x0000FFFF;

    int changedFlags;

    /**
     * Fields are assigned directly, so changedFlags starts at 0 and toContentValues returns
     * nothing until a setter runs. voipMsgId and mVersion start at -1.
     */
    public VoipMsgInfo() {
        voipMsgId = -1;
        groupId = null;
        roomId = null;
        mVersion = -1;
        extraData = null;
    }

    /**
     * Copies values only; changedFlags is not copied, so the copy has no marked fields.
     */
    public VoipMsgInfo(VoipMsgInfo rhs) {
        voipMsgId = rhs.voipMsgId;
        groupId = rhs.groupId;
        roomId = rhs.roomId;
        mVersion = rhs.mVersion;
        extraData = rhs.extraData;
    }

    /**
     * Every column must be in the cursor's projection, and the cursor must sit on a row. Any
     * exception is wrapped, and setters that already ran keep their values and bits.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
            setRoomId(cursor.getString(cursor.getColumnIndex(COLUMN_ROOM_ID)));
            setVoipMsgId(cursor.getLong(cursor.getColumnIndex(COLUMN_VOIP_MSG_ID)));
            setVersion(cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION)));
            setExtraData(cursor.getString(cursor.getColumnIndex(COLUMN_EXTRA_DATA)));

        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on " + VideoMsgInfo.class.getSimpleName() + ", ", e);
        }
    }

    public ContentValues toContentValues() {
        return toContentValuesFor(changedFlags);
    }

    /**
     * Reads the current field value for each set bit. For example, FLAG_ROOM_ID | FLAG_VERSION,
     * which is 0x28, on a fresh object gives room_id NULL and version -1.
     */
    public ContentValues toContentValuesFor(int flags) {
        ContentValues cv = new ContentValues();
        if ((flags & FLAG_VOIP_MSG_ID) > 0) {
            cv.put(COLUMN_VOIP_MSG_ID, this.getVoipMsgId());
        }
        if ((flags & FLAG_GROUP_ID) > 0) {
            cv.put(COLUMN_GROUP_ID, this.getGroupId());
        }
        if ((flags & FLAG_ROOM_ID) > 0) {
            cv.put(COLUMN_ROOM_ID, this.getRoomId());
        }
        if ((flags & FLAG_VERSION) > 0) {
            cv.put(COLUMN_VERSION, this.getVersion());
        }
        if ((flags & FLAG_EXTRA_DATA) > 0) {
            cv.put(COLUMN_EXTRA_DATA, this.getExtraData());
        }
        return cv;
    }

    public long getVoipMsgId() {
        return voipMsgId;
    }

    public void setVoipMsgId(long voipMsgId) {
        changedFlags |= FLAG_VOIP_MSG_ID;
        this.voipMsgId = voipMsgId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        changedFlags |= FLAG_GROUP_ID;
        this.groupId = groupId;
    }

    public String getRoomId() {
        return this.roomId;
    }
    public void setRoomId(String roomId) {
        changedFlags |= FLAG_ROOM_ID;
        this.roomId = roomId;
    }

    public void setVersion(int version) {
        changedFlags |= FLAG_VERSION;
        mVersion = version;
    }

    public int getVersion() {
        return this.mVersion;
    }

    public void setExtraData(String extraData) {
        changedFlags |= FLAG_EXTRA_DATA;
        this.extraData = extraData;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public int getChangedFlags() {
        return changedFlags;
    }
}
