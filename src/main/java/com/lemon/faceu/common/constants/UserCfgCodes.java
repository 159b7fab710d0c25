/*
 * Declares the integer user config codes, most written as 20000 plus an offset, and checks at run
 * time that no two share a value. The sums are constant expressions folded at compile time, so
 * each field is an ordinary compile-time int constant. checkUserCfgValuesUnique walks this class's
 * public int fields by reflection, remembers the first field name for each value, and throws on
 * the first repeat. It does not compare against SysCfgCodes.
 */
package com.lemon.faceu.common.constants;

import android.util.SparseArray;

import java.lang.reflect.Field;

public class UserCfgCodes {

    /**
     * Each name ends in the summed value, for example 20000 + 37 = 20037. A new code should keep
     * the name and the sum in step, since nothing checks that they match.
     */
    public final static int UserCfgCode20037 = 20000 + 37;
    public final static int UserCfgCode20038 = 20000 + 38;
    public final static int UserCfgCode20043 = 20000 + 43;
    public final static int UserCfgCode20044 = 20000 + 44;
    public final static int UserCfgCode20051 = 20000 + 51;
    public final static int UserCfgCode20052 = 20000 + 52;
    public final static int UserCfgCode20053 = 20000 + 53;
    public final static int UserCfgCode20058 = 20000 + 58;
    public final static int UserCfgCode20059 = 20000 + 59;
    public final static int UserCfgCode20061 = 20000 + 61;

    public final static int UserCfgCode20068 = 20000 + 68;
    public final static int UserCfgCode20069 = 20000 + 69;
    public final static int UserCfgCode20070 = 20000 + 70;
    public final static int UserCfgCode20073 = 20000 + 73;
    public final static int UserCfgCode20079 = 20000 + 79;
    public final static int UserCfgCode20080 = 20000 + 80;
    public final static int UserCfgCode20081 = 20000 + 81;
    public final static int UserCfgCode20082 = 20000 + 82;
    public final static int UserCfgCode20083 = 20000 + 83;
    public final static int UserCfgCode20084 = 20000 + 84;
    public final static int UserCfgCode20085 = 20000 + 85;
    public final static int UserCfgCode20092 = 20000 + 92;
    public final static int UserCfgCode20093 = 20000 + 93;
    public final static int UserCfgCode20095 = 20000 + 95;
    public final static int UserCfgCode20097 = 20000 + 97;
    public final static int UserCfgCode20100 = 20000 + 100;
    /**
     * An offset of 0 gives exactly 20000, the low end of the band these sums occupy. The offsets
     * in this class run up to 1011, so the band ends at 21011.
     */
    public final static int UserCfgCode20000 = 20000 + 0;
    public final static int UserCfgCode20001 = 20000 + 1;
    public final static int UserCfgCode20002 = 20000 + 2;
    public final static int UserCfgCode20003 = 20000 + 3;

    public final static int UserCfgCode20017 = 20000 + 17;
    public final static int UserCfgCode20018 = 20000 + 18;
    public final static int UserCfgCode20020 = 20000 + 20;
    public final static int UserCfgCode20021 = 20000 + 21;
    public final static int UserCfgCode20022 = 20000 + 22;
    public final static int UserCfgCode20030 = 20000 + 30;
    public final static int UserCfgCode20031 = 20000 + 31;
    public final static int UserCfgCode20032 = 20000 + 32;
    public final static int UserCfgCode20157 = 20000 + 157;
    public final static int UserCfgCode20158 = 20000 + 158;
    /**
     * There is no 20000 base here, so the value is 159 itself, not 20159. Its neighbours are 20158
     * and 20160.
     */
    public final static int UserCfgCode159 = 159;
    public final static int UserCfgCode20160 = 20000 + 160;
    public final static int UserCfgCode20161 = 20000 + 161;
    public final static int UserCfgCode20162 = 20000 + 162;
    public final static int UserCfgCode20163 = 20000 + 163;
    public final static int UserCfgCode20164 = 20000 + 164;
    public final static int UserCfgCode20165 = 20000 + 165;
    public final static int UserCfgCode20166 = 20000 + 166;
    public final static int UserCfgCode20167 = 20000 + 167;
    public final static int UserCfgCode20168 = 20000 + 168;
    public final static int UserCfgCode20171 = 20000 + 171;
    public final static int UserCfgCode20172 = 20000 + 172;
    public final static int UserCfgCode20173 = 20000 + 173;
    public final static int UserCfgCode20174 = 20000 + 174;
    /**
     * 178, 179 and 180 are also declared without the base, so they sit far below the 20000 band.
     */
    public final static int UserCfgCode178 = 178;
    public final static int UserCfgCode179 = 179;
    public final static int UserCfgCode180 = 180;
    public final static int UserCfgCode20188 = 20000 + 188;
    public final static int UserCfgCode20190 = 20000 + 190;
    /**
     * A plain 191 sits between 20190 and 20192. Writing 20000 + 191 instead would give a different
     * value.
     */
    public final static int UserCfgCode191 = 191;
    public final static int UserCfgCode20192 = 20000 + 192;
    public final static int UserCfgCode20193 = 20000 + 193;
    public final static int UserCfgCode20194 = 20000 + 194;
    public final static int UserCfgCode20195 = 20000 + 195;

    public final static int UserCfgCode20110 = 20000 + 110;
    public final static int UserCfgCode20111 = 20000 + 111;
    public final static int UserCfgCode20114 = 20000 + 114;
    public final static int UserCfgCode20115 = 20000 + 115;
    public final static int UserCfgCode20116 = 20000 + 116;
    public final static int UserCfgCode20117 = 20000 + 117;
    public final static int UserCfgCode20118 = 20000 + 118;
    public final static int UserCfgCode20126 = 20000 + 126;
    public final static int UserCfgCode20128 = 20000 + 128;
    public final static int UserCfgCode20129 = 20000 + 129;
    public final static int UserCfgCode20130 = 20000 + 130;
    public final static int UserCfgCode20131 = 20000 + 131;
    public final static int UserCfgCode20138 = 20000 + 138;
    public final static int UserCfgCode20140 = 20000 + 140;
    public final static int UserCfgCode20142 = 20000 + 142;
    public final static int UserCfgCode20143 = 20000 + 143;
    public final static int UserCfgCode20147 = 20000 + 147;
    public final static int UserCfgCode20148 = 20000 + 148;
    public final static int UserCfgCode20149 = 20000 + 149;
    public final static int UserCfgCode20150 = 20000 + 150;
    public final static int UserCfgCode20151 = 20000 + 151;
    public final static int UserCfgCode20152 = 20000 + 152;
    public final static int UserCfgCode20153 = 20000 + 153;
    public final static int UserCfgCode20154 = 20000 + 154;


    /**
     * These continue the 20147 to 20154 run at 155 and 156. 20157 and 20158 are declared earlier
     * in the class, which the reflection check ignores because it does not depend on order.
     */
    public final static int UserCfgCode20155 = 20000 + 155;
    public final static int UserCfgCode20156 = 20000 + 156;

    public final static int UserCfgCode20227 = 20000 + 227;
    public final static int UserCfgCode20228 = 20000 + 228;
    public final static int UserCfgCode20229 = 20000 + 229;
    public final static int UserCfgCode20230 = 20000 + 230;
    public final static int UserCfgCode20231 = 20000 + 231;
    public final static int UserCfgCode20232 = 20000 + 232;
    public final static int UserCfgCode20233 = 20000 + 233;
    public final static int UserCfgCode20234 = 20000 + 234;
    public final static int UserCfgCode20235 = 20000 + 235;
    public final static int UserCfgCode20236 = 20000 + 236;
    public final static int UserCfgCode20237 = 20000 + 237;
    public final static int UserCfgCode20238 = 20000 + 238;

    /**
     * The 21xxx names come from 20000 + 1000 and up, so UserCfgCode21000 is 21000 and the run ends
     * at 21011.
     */
    public final static int UserCfgCode21000 = 20000 + 1000;
    public final static int UserCfgCode21001 = 20000 + 1001;
    public final static int UserCfgCode21002 = 20000 + 1002;
    public final static int UserCfgCode21003 = 20000 + 1003;
    public final static int UserCfgCode21004 = 20000 + 1004;
    public final static int UserCfgCode21005 = 20000 + 1005;
    public final static int UserCfgCode21006 = 20000 + 1006;
    public final static int UserCfgCode21007 = 20000 + 1007;
    public final static int UserCfgCode21008 = 20000 + 1008;
    public final static int UserCfgCode21009 = 20000 + 1009;
    public final static int UserCfgCode21010 = 20000 + 1010;
    public final static int UserCfgCode21011 = 20000 + 1011;
    /**
     * 1011 and 1012 omit the base, so UserCfgCode1011 is 1011 while UserCfgCode21011 is 21011. The
     * check treats them as distinct values.
     */
    public final static int UserCfgCode1011 = 1011;
    public final static int UserCfgCode1012 = 1012;

    public final static int UserCfgCode20196 = 20000 + 196;
    public final static int UserCfgCode20197 = 20000 + 197;
    public final static int UserCfgCode20198 = 20000 + 198;
    /**
     * 199 is plain, while its neighbours are 20198 and 20203.
     */
    public final static int UserCfgCode199 = 199;
    public final static int UserCfgCode20203 = 20000 + 203;
    public final static int UserCfgCode20204 = 20000 + 204;
    public final static int UserCfgCode20205 = 20000 + 205;
    public final static int UserCfgCode20206 = 20000 + 206;
    public final static int UserCfgCode20207 = 20000 + 207;
    public final static int UserCfgCode20208 = 20000 + 208;
    public final static int UserCfgCode20209 = 20000 + 209;
    public final static int UserCfgCode20210 = 20000 + 210;
    public final static int UserCfgCode20211 = 20000 + 211;
    public final static int UserCfgCode20212 = 20000 + 212;
    public final static int UserCfgCode20213 = 20000 + 213;
    public final static int UserCfgCode20214 = 20000 + 214;
    public final static int UserCfgCode20215 = 20000 + 215;
    public final static int UserCfgCode20218 = 20000 + 218;
    public final static int UserCfgCode20219 = 20000 + 219;
    public final static int UserCfgCode20220 = 20000 + 220;
    public final static int UserCfgCode20221 = 20000 + 221;
    public final static int UserCfgCode20222 = 20000 + 222;
    public final static int UserCfgCode20223 = 20000 + 223;
    public final static int UserCfgCode20224 = 20000 + 224;
    public final static int UserCfgCode20225 = 20000 + 225;
    public final static int UserCfgCode20226 = 20000 + 226;

    /**
     * 1013 continues the plain 1011 and 1012 series without the base.
     */
    public final static int UserCfgCode1013 = 1013;

    /**
     * 验证 user cfg code 唯一性
     */
    public static void checkUserCfgValuesUnique() {
        // Follows the same procedure as the system code check: a SparseArray maps each value to
        // the first field name seen, and a null lookup means the value is new.
        SparseArray<String> definitions = new SparseArray<>();

        // getFields lists public fields only, in no fixed order. Every constant here is public, so
        // all are covered, but which name is reported first on a clash can vary.
        Field[] fields = UserCfgCodes.class.getFields();
        for (int n = 0; n < fields.length; n++) {
            Field f = fields[n];
            // The filter is on primitive int, so every folded sum is checked, and a field of
            // another type would be passed over.
            if (f.getType() == int.class) {
                try {
                    // Reads the folded value, for example 20037 for UserCfgCode20037. The null
                    // target works because the fields are static.
                    int cfgCode = f.getInt(null);
                    String preDef = definitions.get(cfgCode);
                    if (preDef != null) {
                        // The check fails fast, so a second clash shows only after the first is
                        // removed. For example, a new field set to 20000 + 37 would be reported
                        // together with UserCfgCode20037 and "=20037".
                        throw new RuntimeException(
                                "UserCfgConstants have duplicate value: " + preDef + ", filed: " + f.getName() + "="
                                        + cfgCode);
                    }
                    definitions.put(cfgCode, f.getName());
                } catch (IllegalAccessException e) {
                    // An access failure on one field is only printed, leaving that field unchecked
                    // while the loop goes on.
                    e.printStackTrace();
                }
            }
        }
    }
}
