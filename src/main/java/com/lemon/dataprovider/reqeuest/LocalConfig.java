/*
 * Defines the effects bundled with the app as local zip files: one style, one filter, several
 * beauty items, one makeup item and one smart beauty pack. Each static getter builds a new
 * LocalInfo from a group of constants: resource id, zip name, display string resource, detail
 * type, version and remark. LocalRequester reads these entries to seed or refresh the stored
 * effect records. The version constants matter most, because LocalRequester reuses a stored record
 * only when its version equals the one here, so raising a version makes that record be rebuilt
 * from this class and loaded again.
 */
package com.lemon.dataprovider.reqeuest;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.example.libdataprovider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地素材配置信息
 */
public class LocalConfig {

    /**
     * Holder for one bundled entry. Every field except remarkName is fixed by a constructor, and
     * remarkName stays null unless the getter that builds the entry sets it.
     */
    static class LocalInfo {
        private long resourceId;
        private String zipName;
        @StringRes
        private int resId;
        private int detailType;
        private int version;
        private String remarkName;
        @DrawableRes
        private int iconId;
        @DrawableRes
        private int iconSelId;

        /**
         * Leaves both icon ids at 0. The outer class can call this private constructor because
         * LocalInfo is nested inside it.
         */
        private LocalInfo(long resourceId, String zipName, @StringRes int resId, int detailType, int version) {
            this.resourceId = resourceId;
            this.zipName = zipName;
            this.resId = resId;
            this.detailType = detailType;
            this.version = version;
        }

        /**
         * Used for entries that also carry a normal and a selected drawable. LocalRequester copies
         * both ids into the effect record.
         */
        public LocalInfo(long resourceId, String zipName, @StringRes int resId, int detailType, int version
                , @DrawableRes int iconId, @DrawableRes int iconSelId) {
            this.resourceId = resourceId;
            this.zipName = zipName;
            this.resId = resId;
            this.detailType = detailType;
            this.version = version;
            this.iconId = iconId;
            this.iconSelId = iconSelId;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public long getResourceId() {
            return resourceId;
        }

        public String getZipName() {
            return zipName;
        }

        public int getResId() {
            return resId;
        }

        public int getVersion() {
            return version;
        }

        public int getDetailType() {
            return detailType;
        }

        public int getIconId() {
            return iconId;
        }

        public int getIconSelId() {
            return iconSelId;
        }
    }

    /************** 风格 开始 **************/

    @StringRes
    static final int STYLE_CHARISMA_RES_ID = R.string.str_style_charisma;
    /**
     * Only the style entry is built with icon ids. Every other entry uses the constructor without
     * icons, so its icon ids are 0.
     */
    public static final int STYLE_CHARISMA_ICON_ID = R.drawable.ic_style_zhigan_n;
    public static final int STYLE_CHARISMA_ICON_SEL_ID = R.drawable.ic_style_zhigan_sel;
    // 风格 质感
    public static final String STYLE_CHARISMA_REMARK = "质感";
    /**
     * The base name matches DEFAULT_ONE_ID (500001), which is the resource id the style entry is
     * built with.
     */
    static final String STYLE_CHARISMA_NAME = "500001.zip";
    /**
     * LocalRequester compares this with the stored style record's version. A different value makes
     * it rebuild the record and queue it for loading again.
     */
    static final int STYLE_CHARISMA_VERSION = 6;

    /************** 风格 结束 **************/

    /************** 滤镜 开始 **************/

    @StringRes
    static final int DEFAULT_FILTER__RES_ID = R.string.str_filter_nature;
    /**
     * The base name matches DEFAULT_FILTER_ID (10026).
     */
    static final String DEFAULT_FILTER__NAME = "10026.zip";
    static final String DEFAULT_FILTER_REMARK = "自然";
    static final int DEFAULT_FILTER__VERSION = 3;

    /************** 滤镜 结束 **************/

    /************** 美颜 开始 **************/

    @StringRes
    static final int SKIN_RES_ID = R.string.str_beauty_smooth;
    static final String SKIN_NAME = "81001.zip";
    static final String SKIN_RES_REMARK = "磨皮";
    static final int SKIN_VERSION = 4;

    @StringRes
    static final int WHITE_RES_ID = R.string.str_beauty_white;
    static final String WHITE_RES_REMARK = "美白";
    static final String WHITE_NAME = "8000222.zip";
    static final int WHITE_VERSION = 3;

    @StringRes
    static final int FACE_RES_ID = R.string.str_beauty_face;
    static final String FACE_RES_REMARK = "自然";
    static final String FACE_NAME = "60006.zip";
    static final int FACE_VERSION = 8;
    public static int newFaceUpdateVersion = 100;

    public static long DEFAULT_IMPROVE_LOOKS_ID = 5002974;
    /**
     * Copies DEFAULT_IMPROVE_LOOKS_ID once, when the class is initialized. Because that field is
     * public and not final, reassigning it later does not change the id that
     * getImproveLooksLocalInfo uses.
     */
    public static final long IMPROVE_LOOKS_ID = DEFAULT_IMPROVE_LOOKS_ID;
    @StringRes
    static final int IMPROVE_LOOKS_RES_ID = R.string.str_improve_looks;
    static final String IMPROVE_LOOKS_NAME = "500003.zip";
    static final int IMPROVE_LOOKS_VERSION = 4;

    @StringRes
    static final int MALE_MAKEUP_RES_ID = R.string.str_male_makeup;
    static final String MALE_MAKEUP_NAME = "2000.zip";
    static final int MALE_MAKEUP_VERSION = 5;

    @StringRes
    static final int GRAIN__RES_ID = R.string.str_grain;
    static final String GRAIN_NAME = "7000.zip";
    static final String GRAIN_RES_REMARK = "颗粒";
    static final int GRAIN_VERSION = 1;

    @StringRes
    static final int COLOR_CORRECTION_RES_ID = R.string.str_color_correction;
    static final String COLOR_CORRECTION_NAME = "90000.zip";
    static final String COLOR_CORRECTION_RES_REMARK = "匀肤";
    static final int COLOR_CORRECTION_VERSION = 1;


    /************** 美颜 结束 **************/


    FilterLoaderLocalData mLoaderLocal = new FilterLoaderLocalData();

    /**
     * Sizes the filter list, which holds one entry.
     */
    public static final int INITIAL_CAPACITY = 1;

    /**
     * These resource ids pair with the zip names above; for example, WHITE_ID 8000222 goes with
     * "8000222.zip" and GRAIN_ID 7000 goes with "7000.zip".
     */
    public static final long SMART_BEAUTY_ID = 1000;
    public static final long WHITE_ID = 8000222;
    public static final long FACE_ID = 60006;
    public static final long MALE_MAKEUP_ID = 2000;
    public static final long DEFAULT_FILTER_ID = 10026;
    public static final long GRAIN_ID = 7000;
    public static final long COLOR_CORRECTION_ID = 90000;


    /**
     * DEFAULT_SKIN_ID 81001 pairs with SKIN_NAME "81001.zip", and DEFAULT_ONE_ID is the id of the
     * style entry.
     */
    public static final long ORIGINAL_ID = 5000000;
    public static final long DEFAULT_ONE_ID = 500001;
    public static final long DEFAULT_SKIN_ID = 81001;


    /**
     * Loaded under SMART_BEAUTY_ID. After it loads, LocalRequester's callback skips the
     * EffectStore update for that id.
     */
    static final String SMART_BEAUTY_NAME = "smart_beauty2.zip";
    static final int SMART_BEAUTY_VERSION = 1;


    /**
     * Returns a new one-element list on every call. The style entry is built with detail type 15
     * and both icon ids.
     */
    static List<LocalInfo> getStyleLocalInfoList() {
        List<LocalInfo> list = new ArrayList<>();
        LocalInfo styleLocalInfo = new LocalInfo(DEFAULT_ONE_ID, STYLE_CHARISMA_NAME, STYLE_CHARISMA_RES_ID, 15,
                STYLE_CHARISMA_VERSION, STYLE_CHARISMA_ICON_ID, STYLE_CHARISMA_ICON_SEL_ID);
        styleLocalInfo.setRemarkName(STYLE_CHARISMA_REMARK);
        list.add(styleLocalInfo);
        return list;
    }

    /**
     * Returns a new one-element list holding the filter entry with detail type 5. The entry has no
     * icons.
     */
    static List<LocalInfo> getFilterLocalInfoList() {
        List<LocalInfo> list = new ArrayList<>(INITIAL_CAPACITY);

        LocalInfo fitlerLocalInfo = new LocalInfo(DEFAULT_FILTER_ID, DEFAULT_FILTER__NAME, DEFAULT_FILTER__RES_ID, 5,
                DEFAULT_FILTER__VERSION);
        fitlerLocalInfo.setRemarkName(DEFAULT_FILTER_REMARK);
        list.add(fitlerLocalInfo);

        return list;
    }

    /**
     * Each single-entry getter below builds a new instance on every call, using the constructor
     * without icons. This one uses detail type 3.
     */
    static LocalInfo getSkinLocalInfo() {
        LocalInfo skinLocalInfo = new LocalInfo(DEFAULT_SKIN_ID, SKIN_NAME, SKIN_RES_ID, 3,
                SKIN_VERSION);
        skinLocalInfo.setRemarkName(SKIN_RES_REMARK);
        return skinLocalInfo;
    }

    static LocalInfo getFaceLocalInfo() {
        LocalInfo faceLocalInfo = new LocalInfo(FACE_ID, FACE_NAME, FACE_RES_ID, 4,
                FACE_VERSION);
        faceLocalInfo.setRemarkName(FACE_RES_REMARK);

        return faceLocalInfo;
    }

    /**
     * No remark name is set, so getRemarkName returns null for this entry.
     */
    static LocalInfo getImproveLooksLocalInfo() {
        LocalInfo improveLooksLocalInfo = new LocalInfo(IMPROVE_LOOKS_ID, IMPROVE_LOOKS_NAME, IMPROVE_LOOKS_RES_ID, 20,
                IMPROVE_LOOKS_VERSION);

        return improveLooksLocalInfo;
    }

    static LocalInfo getWhiteLocalInfo() {
        LocalInfo whiteLocalInfo = new LocalInfo(WHITE_ID, WHITE_NAME, WHITE_RES_ID, 18,
                WHITE_VERSION);
        whiteLocalInfo.setRemarkName(WHITE_RES_REMARK);
        return whiteLocalInfo;
    }

    static LocalInfo getGrainLocalInfo() {
        LocalInfo grainLocalInfo = new LocalInfo(GRAIN_ID, GRAIN_NAME, GRAIN__RES_ID, 22,
                GRAIN_VERSION);
        grainLocalInfo.setRemarkName(GRAIN_RES_REMARK);
        return grainLocalInfo;
    }

    static LocalInfo getColorCorrectionInfo() {
        LocalInfo grainLocalInfo = new LocalInfo(COLOR_CORRECTION_ID, COLOR_CORRECTION_NAME, COLOR_CORRECTION_RES_ID, 23,
                COLOR_CORRECTION_VERSION);
        grainLocalInfo.setRemarkName(COLOR_CORRECTION_RES_REMARK);
        return grainLocalInfo;
    }

    /**
     * Detail type is the literal 2000, and no remark name is set. LocalRequester queries this
     * entry under the "MAKEUP" tag.
     */
    static LocalInfo getMaleMakeupLocalInfo() {
        LocalInfo maleMakeupLocalInfo = new LocalInfo(MALE_MAKEUP_ID, MALE_MAKEUP_NAME, MALE_MAKEUP_RES_ID, 2000,
                MALE_MAKEUP_VERSION);
        return maleMakeupLocalInfo;
    }

    /**
     * Passes string resource 0, which LocalRequester.getString turns into an empty display name
     * without a resource lookup. Detail type and version are both the literal 1, and no remark is
     * set.
     */
    static LocalInfo getSmartBeautyLocalInfo() {
        LocalInfo smartBeautyLocalInfo = new LocalInfo(SMART_BEAUTY_ID, SMART_BEAUTY_NAME, 0, 1, 1);
        return smartBeautyLocalInfo;
    }
}
