/*
 * Declares the integer system config codes as public static int constants and checks at run time
 * that no two share a value. checkSysCfgValuesUnique reflects over this class's public fields and
 * remembers the first field name seen for each int value. It throws as soon as a value repeats, so
 * one call exposes a clash between constants added in different places. It compares only this
 * class's fields, so a value shared with UserCfgCodes would pass.
 */
package com.lemon.faceu.common.constants;

import android.util.SparseArray;

import java.lang.reflect.Field;

public class SysCfgCodes {

    /**
     * Each name ends in its own value, and the codes fall in two bands: 1 to 81 and 10000 to
     * 10014. The uniqueness check reads them by reflection, so their order in the file does not
     * matter to it.
     */
    public static final int SysCfgCode1 = 1;
    public static final int SysCfgCode2 = 2;
    public static final int SysCfgCode4 = 4;
    public static final int SysCfgCode5 = 5;
    public static final int SysCfgCode6 = 6;
    public static final int SysCfgCode7 = 7;
    public static final int SysCfgCode8 = 8;
    public static final int SysCfgCode9 = 9;
    public static final int SysCfgCode12 = 12;
    public static final int SysCfgCode13 = 13;
    public static final int SysCfgCode14 = 14;
    public static final int SysCfgCode15 = 15;
    public static final int SysCfgCode16 = 16;
    public static final int SysCfgCode17 = 17;
    public static final int SysCfgCode18 = 18;
    public static final int SysCfgCode19 = 19;
    public static final int SysCfgCode20 = 20;
    public static final int SysCfgCode21 = 21;
    public static final int SysCfgCode22 = 22;
    public static final int SysCfgCode23 = 23;
    public static final int SysCfgCode53 = 53;
    public static final int SysCfgCode54 = 54;
    public static final int SysCfgCode55 = 55;
    public static final int SysCfgCode56 = 56;
    public static final int SysCfgCode57 = 57;
    public static final int SysCfgCode58 = 58;
    public static final int SysCfgCode59 = 59;
    public static final int SysCfgCode60 = 60;
    public static final int SysCfgCode61 = 61;
    public static final int SysCfgCode62 = 62;
    public static final int SysCfgCode63 = 63;
    public static final int SysCfgCode64 = 64;
    public static final int SysCfgCode65 = 65;
    public static final int SysCfgCode66 = 66;
    public static final int SysCfgCode80 = 80;
    public static final int SysCfgCode81 = 81;

    public static final int SysCfgCode10000 = 10000;
    public static final int SysCfgCode10001 = 10001;
    public static final int SysCfgCode10002 = 10002;
    public static final int SysCfgCode10003 = 10003;
    public static final int SysCfgCode10004 = 10004;
    public static final int SysCfgCode10005 = 10005;
    public static final int SysCfgCode10006 = 10006;
    public static final int SysCfgCode10007 = 10007;
    public static final int SysCfgCode10008 = 10008;
    public static final int SysCfgCode10009 = 10009;

    public static final int SysCfgCode24 = 24;

    public static final int SysCfgCode25 = 25;

    public static final int SysCfgCode26 = 26;

    public static final int SysCfgCode27 = 27;
    public static final int SysCfgCode28 = 28;
    public static final int SysCfgCode29 = 29;
    public static final int SysCfgCode31 = 31;
    public static final int SysCfgCode32 = 32;
    public static final int SysCfgCode34 = 34;
    public static final int SysCfgCode35 = 35;
    public static final int SysCfgCode37 = 37;
    /**
     * "final static" is the same as "static final", so these fields pass the int-type filter like
     * the rest.
     */
    public final static int SysCfgCode38 = 38;
    public final static int SysCfgCode39 = 39;
    public final static int SysCfgCode40 = 40;
    public final static int SysCfgCode41 = 41;
    public final static int SysCfgCode42 = 42;
    public final static int SysCfgCode43 = 43;
    public final static int SysCfgCode44 = 44;
    public final static int SysCfgCode45 = 45;
    public final static int SysCfgCode46 = 46;
    public final static int SysCfgCode47 = 47;
    public final static int SysCfgCode48 = 48;
    public final static int SysCfgCode49 = 49;
    public final static int SysCfgCode50 = 50;
    public final static int SysCfgCode51 = 51;
    public final static int SysCfgCode52 = 52;

    public final static int SysCfgCode10010 = 10010;
    public final static int SysCfgCode10011 = 10011;
    public final static int SysCfgCode10012 = 10012;
    public final static int SysCfgCode10013 = 10013;
    public final static int SysCfgCode10014 = 10014;

    /**
     * 验证 sys cfg code 唯一性
     */
    public static void checkSysCfgValuesUnique() {
        // Maps each code seen so far to the field name that first declared it. SparseArray.get
        // returns null for an absent int key, which marks a first sighting.
        SparseArray<String> definitions = new SparseArray<>();

        // getFields returns public fields, including inherited ones, in no guaranteed order. Which
        // of two clashing names is reported as the earlier one can therefore vary.
        Field[] fields = SysCfgCodes.class.getFields();
        for (int n = 0; n < fields.length; n++) {
            Field f = fields[n];
            // Only primitive int fields count, so an Integer or long constant added here would be
            // skipped by the check.
            if (f.getType() == int.class) {
                try {
                    // A null target is enough because every int field here is static.
                    int cfgCode = f.getInt(null);
                    String preDef = definitions.get(cfgCode);
                    if (preDef != null) {
                        // The check stops at the first duplicate, so only one clash is reported
                        // per call. For example, two fields both equal to 24 give a message naming
                        // both with "=24".
                        throw new RuntimeException(
                                "SysCfgConstants have duplicate value: " + preDef + ", filed: " + f.getName() + "="
                                        + cfgCode);
                    }
                    definitions.put(cfgCode, f.getName());
                } catch (IllegalAccessException e) {
                    // An access failure on one field is only printed; that field goes unchecked
                    // and the loop continues.
                    e.printStackTrace();
                }
            }
        }
    }
}
