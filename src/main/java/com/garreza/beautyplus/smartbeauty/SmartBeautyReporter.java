/*
 * Builds flat string-to-string maps from smart-beauty state and passes each to
 * ReportManager.report under one of three event names. The status event carries the A/B group, the
 * status and, when set, the stored face parameters. The group event carries the group and whether
 * it is new, and the levels event carries fifteen named levels. Face parameters live in one static
 * slot that setParams replaces, so each later status report reads whatever was stored last.
 * reportEvent builds no map and only forwards its event to SmartBeautyConfigHolder.
 */
package com.garreza.beautyplus.smartbeauty;

import com.garreza.beautyplus.datareport.transport.ReportManager;
import com.lemon.faceu.common.beauty.SmartBeautyConfigHolder;
import com.lemon.faceu.common.beauty.SmartBeautyEvent;

import java.util.HashMap;
import java.util.Map;

public class SmartBeautyReporter {
    /**
     * Starting size only: HashMap resizes as reportStatus adds its two base keys and up to
     * thirteen face keys.
     */
    public static final int INITIAL_CAPACITY = 2;

    public static final String KEY_AGE = "age";
    public static final String KEY_STATUS = "status";
    public static final String KEY_IS_NEW = "is_new";

    /**
     * Shared by every caller of reportStatus. While it is null, a status report carries only the
     * ab_group and status keys.
     */
    private static SmartBeautyParams params;
    public static final String EVENT_STATUS = "intelligentize_status_v40";
    public static final String KEY_AB_GROUP = "ab_group";
    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";

    public static final String EVENT_GROUPS = "intelligentize_groups_v40";
    public static final String KEY_MALE = "male";
    public static final String KEY_FACE_WIDE = "facewide";
    public static final String KEY_FACE_LONG = "face_long";
    public static final String KEY_FACE_RATIO = "faceratio";
    public static final String KEY_FOREHEAD_LONG = "forehead_long";
    public static final String KEY_EYEBROW_DIST = "eyebrowdist";
    public static final String KEY_CHIN = "chin";
    public static final String KEY_EYE_SIZE = "eye_size";
    public static final String KEY_EYE_SHAPE = "eyeshape";
    public static final String KEY_EYE_DIST = "eyedist";
    public static final String KEY_NOSE_WIDE = "nose_wide";
    public static final String KEY_MOUTH_WIDTH = "mouthwidth";

    /**
     * Holds one face analysis: a sex flag, the age as a float and eleven integer face measures.
     * reportStatus reads them directly through the package-private fields.
     */
    public static class SmartBeautyParams {
        int male;
        float age;
        int faceWide;

        /**
         * Arguments are positional and do not follow field order. faceLong is third and eyeSize
         * fourth, ahead of faceWide in fifth place, so swapping two ints still compiles but sends
         * wrong values under those keys.
         */
        public SmartBeautyParams(int male, float age, int faceLong, int eyeSize,
                                 int faceWide, int foreheadLong,
                                 int noseWide, int faceRatio, int eyebrowDist,
                                 int chin, int eyeShape, int eyeDist, int mouthWidth) {
            this.male = male;
            this.age = age;
            this.faceWide = faceWide;
            this.faceLong = faceLong;
            this.faceRatio = faceRatio;
            this.foreheadLong = foreheadLong;
            this.eyebrowDist = eyebrowDist;
            this.chin = chin;
            this.eyeSize = eyeSize;
            this.noseWide = noseWide;
            this.eyeShape = eyeShape;
            this.eyeDist = eyeDist;
            this.mouthWidth = mouthWidth;
        }

        int faceLong;
        int faceRatio;
        int foreheadLong;
        int eyebrowDist;
        int chin;
        int eyeSize;
        int noseWide;
        int eyeShape;
        int eyeDist;
        int mouthWidth;
    }

    /**
     * Replaces the params used by every later reportStatus call. Passing null stops the face keys
     * from being sent.
     */
    public static void setParams(SmartBeautyParams params) {
        SmartBeautyReporter.params = params;
    }

    /**
     * Nothing is sent while the facade returns no group, so a status reported before grouping is
     * dropped rather than sent without ab_group.
     */
    static void reportStatus(String status) {
        SmartBeautyGroup group = SmartBeautyFacade.getInstance().getGroup();
        if (null != group) {
            Map<String, String> map = new HashMap<>(INITIAL_CAPACITY);
            map.put(KEY_AB_GROUP, String.valueOf(group.getGroupType()));
            // String.valueOf on a null status yields the text null instead of throwing.
            map.put(KEY_STATUS, String.valueOf(status));
            if (null != params) {
                map.put(KEY_MALE, String.valueOf(params.male));
                // Math.round turns the float age into a whole number, e.g. 23.5f becomes 24 and
                // 23.4f becomes 23.
                map.put(KEY_AGE, String.valueOf(Math.round(params.age)));
                map.put(KEY_FACE_LONG, String.valueOf(params.faceLong));
                map.put(KEY_FACE_WIDE, String.valueOf(params.faceWide));
                map.put(KEY_EYE_SIZE, String.valueOf(params.eyeSize));
                map.put(KEY_FOREHEAD_LONG, String.valueOf(params.foreheadLong));
                map.put(KEY_NOSE_WIDE, String.valueOf(params.noseWide));
                map.put(KEY_FACE_RATIO, String.valueOf(params.faceRatio));
                map.put(KEY_EYEBROW_DIST, String.valueOf(params.eyebrowDist));
                map.put(KEY_CHIN, String.valueOf(params.chin));
                map.put(KEY_EYE_SHAPE, String.valueOf(params.eyeShape));
                map.put(KEY_EYE_DIST, String.valueOf(params.eyeDist));
                map.put(KEY_MOUTH_WIDTH, String.valueOf(params.mouthWidth));
            }

            ReportManager.report(EVENT_STATUS, map);
        }
    }

    static void reportGroup(int groupType, boolean isNew) {
        Map<String, String> map = new HashMap<>(1);
        map.put(KEY_AB_GROUP, String.valueOf(groupType));
        // The boolean is sent as a digit: true becomes 1 and false becomes 0.
        map.put(KEY_IS_NEW, String.valueOf(isNew ? 1 : 0));
        ReportManager.report(EVENT_GROUPS, map);
    }

    public static final String EVENT_LEVELS = "intelligentize_levels_v40";

    /**
     * Reports the stored levels, in SmartBeautyResultStore's order.
     */
    public static void reportLevels(int cutFace, int smallFace, int bigEye, int thinNose, int forHead,
                                    int thinCheekbone, int thinMandible, int wrinkle, int eyeMove,
                                    int eyeDist, int chin, int longNose, int eyeBag, int shrunk, int mouth) {
        // levels and keys are parallel arrays, and levels[i] is sent under keys[i], e.g. bigEye 3
        // goes out as big_eye with value 3. A new level must be added at the same index in both
        // arrays, and a keys array longer than levels throws ArrayIndexOutOfBoundsException. The
        // parameters here put eyeMove before eyeDist.
        int[] levels = {cutFace, smallFace, bigEye, thinNose, forHead, thinCheekbone, thinMandible,
                wrinkle, eyeMove, eyeDist, chin, longNose, eyeBag, shrunk, mouth};
        String[] keys = {"cut_face", "small_face", "big_eye", "thin_nose", "forehead", "thin_cheekbone",
                "thin_mandible", "wrinkle", "eye_move", "eye_dist", "chin", "long_nose", "eye_bag",
                "shrunk", "mouth"};
        Map<String, String> map = new HashMap<>(keys.length);
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], String.valueOf(levels[i]));
        }
        ReportManager.report(EVENT_LEVELS, map);
    }

    /**
     * Hands the new levels to the camera's beauty settings.
     */
    public static void reportEvent(SmartBeautyEvent event) {
        // Only stores the event in the config holder; no report map is built and ReportManager is
        // not called.
        SmartBeautyConfigHolder.setConfig(event);
    }
}
