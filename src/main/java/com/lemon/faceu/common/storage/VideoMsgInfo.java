/*
 * Holds one video message record and converts it to and from database rows. Besides storing its
 * value, every setter ORs a bit into changedFlags, which therefore records the fields written
 * since construction. readFromCursor fills all fifteen fields through those setters and so marks
 * all fifteen bits. toContentValues turns only the marked fields into a ContentValues, so a caller
 * can build an insert or a partial update holding just what it changed. Getters only return fields
 * and never touch the flags.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exception.CursorConvertException;

public class VideoMsgInfo {
    long videoId;
    String mVideoPath;
    long mVideoLength;
    String videoUrl;
    String videoKey;
    String tokenSalt;
    boolean videoUploaded;
    String coverPath;
    String mCoverUrl;
    String filterId;
    String systime;
    String compressPath;
    String audioPath;
    String videoFileUrl;
    String coverFileUrl;

    public final static String COLUMN_VIDEO_ID = "videoId";
    public final static String COLUMN_VIDEO_PATH = "videoPath";
    public final static String COLUMN_VIDEO_LENGTH = "videoLength";
    public final static String COLUMN_VIDEO_URL = "videoUrl";
    public final static String COLUMN_VIDEO_KEY = "videoKey";
    public final static String COLUMN_TOKEN_SALT = "tokenSalt";
    public final static String COLUMN_VIDEO_UPLOADED = "videoUploaded";
    public final static String COLUMN_COVER_PATH = "coverPath";
    public final static String COLUMN_COVER_URL = "coverUrl";
    public final static String COLUMN_FILTER_ID = "filterId";
    public final static String COLUMN_SYSTIME = "systime";
    public final static String COLUMN_COMPRESS_PATH = "compressPath";
    public static final String COLUMN_AUDIO_PATH = "audioPath";
    public static final String COLUMN_VIDEO_FILE_URL = "videoFileUrl";
    public static final String COLUMN_COVER_FILE_URL = "coverFileUrl";

    /**
     * Each flag is a single distinct bit, so masks combine with |. All of them are positive and
     * below the sign bit, which is why the tests in toContentValuesFor can use > 0.
     */
    public final static int FLAG_VIDEO_ID = 0x00000001;
    public final static int FLAG_VIDEO_PATH = 0x00000002;
    public final static int FLAG_VIDEO_LENGTH = 0x00000004;
    public final static int FLAG_VIDEO_URL = 0x00000008;
    public final static int FLAG_VIDEO_KEY = 0x00000010;
    public final static int FLAG_TOKEN_SALT = 0x00000020;
    public final static int FLAG_VIDEO_UPLOADED = 0x00000040;
    public final static int FLAG_COVER_PATH = 0x00000080;
    public final static int FLAG_COVER_URL = 0x00000100;
    public final static int FLAG_FILTER_ID = 0x00000200;
    public final static int FLAG_SYSTIME = 0x00000400;
    public final static int FLAG_COMPRESS_PATH = 0x00000800;
    public static final int FLAG_AUDIO_PATH = 0x00001000;
    public static final int FLAG_VIDEO_FILE_URL = 0x00002000;
    public static final int FLAG_COVER_FILE_URL = 0x00004000;
    /**
     * Covers the low twelve bits, FLAG_VIDEO_ID through FLAG_COMPRESS_PATH. FLAG_AUDIO_PATH,
     * FLAG_VIDEO_FILE_URL and FLAG_COVER_FILE_URL lie above it, so
     * toContentValuesFor(FLAGS_MASK_BASE) yields twelve columns and leaves those three out.
     */
    public final static int FLAGS_MASK_BASE = 0x00000FFF;

    /**
     * Holds the bits of fields written through setters; bits are only ever added, and no method in
     * this class clears them.
     */
    int changedFlags;

    /**
     * Assigns fields directly, not through setters, so changedFlags stays 0 and toContentValues on
     * a fresh object returns an empty ContentValues. videoFileUrl and coverFileUrl keep their null
     * default.
     */
    public VideoMsgInfo() {
        videoId = -1;
        mVideoPath = null;
        mVideoLength = 0;
        videoUrl = null;
        videoKey = null;
        tokenSalt = null;
        videoUploaded = false;
        coverPath = null;
        mCoverUrl = null;
        filterId = null;
        systime = null;
        compressPath = null;
        audioPath = null;
    }

    /**
     * Copies the fifteen field values but not changedFlags, so the copy starts with no marked
     * fields and toContentValues on it stays empty until a setter runs.
     */
    public VideoMsgInfo(VideoMsgInfo rhs) {
        videoId = rhs.videoId;
        mVideoPath = rhs.mVideoPath;
        mVideoLength = rhs.mVideoLength;
        videoUrl = rhs.videoUrl;
        videoKey = rhs.videoKey;
        tokenSalt = rhs.tokenSalt;
        videoUploaded = rhs.videoUploaded;
        coverPath = rhs.coverPath;
        mCoverUrl = rhs.mCoverUrl;
        filterId = rhs.filterId;
        systime = rhs.systime;
        compressPath = rhs.compressPath;
        audioPath = rhs.audioPath;
        videoFileUrl = rhs.videoFileUrl;
        coverFileUrl = rhs.coverFileUrl;
    }

    /**
     * Reads each column by name, so the cursor must sit on a row and its projection must name all
     * fifteen columns. Any exception along the way is wrapped in CursorConvertException. Setters
     * that already ran keep their values and flags, so a failed read can leave the object partly
     * filled.
     */
    public void readFromCursor(Cursor cursor) throws CursorConvertException {
        try {
            setVideoId(cursor.getLong(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
            setVideoPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_PATH)));
            setVideoLength(cursor.getLong(cursor.getColumnIndex(COLUMN_VIDEO_LENGTH)));
            setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_URL)));
            setVideoKey(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_KEY)));
            setTokenSalt(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN_SALT)));
            // Only exactly 1 reads as true; a stored 0 or 2 both give false.
            setVideoUploaded((1 == cursor.getInt(cursor.getColumnIndex(COLUMN_VIDEO_UPLOADED))));
            setCoverPath(cursor.getString(cursor.getColumnIndex(COLUMN_COVER_PATH)));
            setCoverUrl(cursor.getString(cursor.getColumnIndex(COLUMN_COVER_URL)));
            setFilterId(cursor.getString(cursor.getColumnIndex(COLUMN_FILTER_ID)));
            setSystime(cursor.getString(cursor.getColumnIndex(COLUMN_SYSTIME)));
            setCompressPath(cursor.getString(cursor.getColumnIndex(COLUMN_COMPRESS_PATH)));
            setAudioPath(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIO_PATH)));
            setVideoFileUrl(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_FILE_URL)));
            setCoverFileUrl(cursor.getString(cursor.getColumnIndex(COLUMN_COVER_FILE_URL)));

        } catch (Exception e) {
            throw new CursorConvertException("CursorConvertException on " + VideoMsgInfo.class.getSimpleName() + ", ", e);
        }
    }

    /**
     * Emits the fields marked by setters since construction. For example, after only
     * setVideoUploaded(true) and setVideoUrl(url), changedFlags is 0x40 | 0x08 = 0x48, and the
     * result holds just videoUploaded=1 and videoUrl=url.
     */
    public ContentValues toContentValues() {
        return toContentValuesFor(changedFlags);
    }

    /**
     * Puts one column per set bit in flags, using the current field value whatever changedFlags
     * says. Any mask therefore works, even for fields never set: a fresh object with FLAG_VIDEO_ID
     * gives videoId=-1. Null strings are put as SQL NULL.
     */
    public ContentValues toContentValuesFor(int flags) {
        ContentValues cv = new ContentValues();
        if ((flags & FLAG_VIDEO_ID) > 0) {
            cv.put(COLUMN_VIDEO_ID, this.getVideoId());
        }
        if ((flags & FLAG_VIDEO_PATH) > 0) {
            cv.put(COLUMN_VIDEO_PATH, this.getVideoPath());
        }
        if ((flags & FLAG_VIDEO_LENGTH) > 0) {
            cv.put(COLUMN_VIDEO_LENGTH, this.getVideoLength());
        }
        if ((flags & FLAG_VIDEO_URL) > 0) {
            cv.put(COLUMN_VIDEO_URL, this.getVideoUrl());
        }
        if ((flags & FLAG_VIDEO_KEY) > 0) {
            cv.put(COLUMN_VIDEO_KEY, this.getVideoKey());
        }
        if ((flags & FLAG_TOKEN_SALT) > 0) {
            cv.put(COLUMN_TOKEN_SALT, this.getTokenSalt());
        }
        if ((flags & FLAG_VIDEO_UPLOADED) > 0) {
            // Stores the boolean as 1 or 0, matching the == 1 test in readFromCursor.
            cv.put(COLUMN_VIDEO_UPLOADED, this.isVideoUploaded() ? 1 : 0);
        }
        if ((flags & FLAG_COVER_PATH) > 0) {
            cv.put(COLUMN_COVER_PATH, this.getCoverPath());
        }
        if ((flags & FLAG_COVER_URL) > 0) {
            cv.put(COLUMN_COVER_URL, this.getCoverUrl());
        }
        if ((flags & FLAG_FILTER_ID) > 0) {
            cv.put(COLUMN_FILTER_ID, this.getFilterId());
        }
        if ((flags & FLAG_SYSTIME) > 0) {
            cv.put(COLUMN_SYSTIME, this.getSystime());
        }
        if ((flags & FLAG_COMPRESS_PATH) > 0) {
            cv.put(COLUMN_COMPRESS_PATH, this.getCompressPath());
        }
        if ((flags & FLAG_AUDIO_PATH) > 0) {
            cv.put(COLUMN_AUDIO_PATH, this.getAudioPath());
        }

        if ((flags & FLAG_COVER_FILE_URL) > 0) {
            cv.put(COLUMN_COVER_FILE_URL, this.getCoverFileUrl());
        }

        if ((flags & FLAG_VIDEO_FILE_URL) > 0) {
            cv.put(COLUMN_VIDEO_FILE_URL, this.getVideoFileUrl());
        }
        return cv;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        changedFlags |= FLAG_VIDEO_PATH;
        mVideoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        changedFlags |= FLAG_COVER_PATH;
        this.coverPath = coverPath;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        changedFlags |= FLAG_VIDEO_ID;
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoUploaded() {
        return videoUploaded;
    }

    public void setVideoUploaded(boolean videoUploaded) {
        changedFlags |= FLAG_VIDEO_UPLOADED;
        this.videoUploaded = videoUploaded;
    }

    public void setVideoUrl(String videoUrl) {
        changedFlags |= FLAG_VIDEO_URL;
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        changedFlags |= FLAG_COVER_URL;
        mCoverUrl = coverUrl;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        changedFlags |= FLAG_VIDEO_KEY;
        this.videoKey = videoKey;
    }

    public String getTokenSalt() {
        return tokenSalt;
    }

    public void setTokenSalt(String tokenSalt) {
        changedFlags |= FLAG_TOKEN_SALT;
        this.tokenSalt = tokenSalt;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        changedFlags |= FLAG_FILTER_ID;
        this.filterId = filterId;
    }

    public long getVideoLength() {
        return mVideoLength;
    }

    public void setVideoLength(long videoLength) {
        changedFlags |= FLAG_VIDEO_LENGTH;
        mVideoLength = videoLength;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        changedFlags |= FLAG_SYSTIME;
        this.systime = systime;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        changedFlags |= FLAG_COMPRESS_PATH;
        this.compressPath = compressPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getVideoFileUrl() {
        return videoFileUrl;
    }

    public void setVideoFileUrl(String videoFileUrl) {
        changedFlags |= FLAG_VIDEO_FILE_URL;
        this.videoFileUrl = videoFileUrl;
    }

    public String getCoverFileUrl() {
        return coverFileUrl;
    }

    public void setCoverFileUrl(String coverFileUrl) {
        changedFlags |= FLAG_COVER_FILE_URL;
        this.coverFileUrl = coverFileUrl;
    }

    public void setAudioPath(String audioPath) {
        changedFlags |= FLAG_AUDIO_PATH;
        this.audioPath = audioPath;
    }

    /**
     * Returns the accumulated bits, for example 0x7FFF after a complete readFromCursor, since all
     * fifteen flags are then set.
     */
    public int getChangedFlags() {
        return changedFlags;
    }
}
