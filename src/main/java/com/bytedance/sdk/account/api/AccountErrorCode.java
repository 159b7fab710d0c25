/*
 * Holds the account API's integer result codes as constants: zero for success, minus one for an
 * unknown error, a nested interface of negative client-side codes from -12 to -23, and positive
 * codes spread over the ranges 1 to 9, 1001 to 1206 and 2004.
 */
package com.bytedance.sdk.account.api;


/**
 * Each constant name ends in its own value (ERROR_1033 is 1033), so comparing a returned int
 * against a field is the same as comparing against the literal. The numbering has gaps, such as
 * nothing between 1014 and 1023.
 */
public class AccountErrorCode {

    /**
     * These are static final ints with constant initializers, so Java copies their values into
     * calling classes at compile time. Changing a number here does not reach already-compiled
     * callers until they are rebuilt.
     */
    public static final int SUCCESS = 0;
    /**
     * UNKNOWN_ERROR sits at -1 and the client range starts at -12, so no negative code from -2 to
     * -11 is defined in this class.
     */
    public static final int UNKNOWN_ERROR = -1;
    public static final int ERROR_1 = 1;

    /**
     * Interface fields are implicitly public static final, so these behave exactly like the class
     * constants and are read as AccountErrorCode.Client.CLIENT_ERROR_12 and so on. All twelve run
     * consecutively from -12 to -23.
     */
    public interface Client {
        int CLIENT_ERROR_12 = -12;

        int CLIENT_ERROR_13 = -13;

        int CLIENT_ERROR_14 = -14;

        int CLIENT_ERROR_15 = -15;

        int CLIENT_ERROR_16 = -16;

        int CLIENT_ERROR_17 = -17;

        int CLIENT_ERROR_18 = -18;

        int CLIENT_ERROR_19 = -19;

        int CLIENT_ERROR_20 = -20;

        int CLIENT_ERROR_21 = -21;

        int CLIENT_ERROR_22 = -22;

        int CLIENT_ERROR_23 = -23;
    }


    /**
     * Positive codes resume after the nested interface. Declaration order has no effect on values,
     * so codes 2 to 9 follow ERROR_1 numerically even though they are placed after Client.
     */
    public static final int ERROR_2 = 2;
    public static final int ERROR_3 = 3;
    public static final int ERROR_4 = 4;
    public static final int ERROR_5 = 5;
    public static final int ERROR_6 = 6;
    public static final int ERROR_7 = 7;
    public static final int ERROR_8 = 8;
    public static final int ERROR_9 = 9;
    public static final int ERROR_1001 = 1001;

    public static final int ERROR_1002 = 1002;

    public static final int ERROR_1003 = 1003;

    public static final int ERROR_1004 = 1004;

    public static final int ERROR_1005 = 1005;

    public static final int ERROR_1006 = 1006;

    public static final int ERROR_1007 = 1007;

    public static final int ERROR_1008 = 1008;

    public static final int ERROR_1009 = 1009;

    public static final int ERROR_1010 = 1010;
    public static final int ERROR_1011 = 1011;
    public static final int ERROR_1012 = 1012;
    public static final int ERROR_1013 = 1013;

    public static final int ERROR_1014 = 1014;

    public static final int ERROR_1023 = 1023;

    public static final int ERROR_1024 = 1024;

    public static final int ERROR_1030 = 1030;

    public static final int ERROR_1031 = 1031;

    public static final int ERROR_1033 = 1033;

    public static final int ERROR_1034 = 1034;

    public static final int ERROR_1035 = 1035;

    public static final int ERROR_1036 = 1036;

    public static final int ERROR_1038 = 1038;

    public static final int ERROR_1039 = 1039;

    public static final int ERROR_1040 = 1040;

    public static final int ERROR_1041 = 1041;

    public static final int ERROR_1042 = 1042;

    public static final int ERROR_1045 = 1045;

    public static final int ERROR_1057 = 1057;

    public static final int ERROR_1070 = 1070;

    public static final int ERROR_1071 = 1071;

    public static final int ERROR_1072 = 1072;

    public static final int ERROR_1075 = 1075;

    public static final int ERROR_1076 = 1076;

    public static final int ERROR_1100 = 1100;
    public static final int ERROR_1101 = 1101;
    public static final int ERROR_1102 = 1102;
    public static final int ERROR_1103 = 1103;



    public static final int ERROR_1104 = 1104;
    public static final int ERROR_1105 = 1105;

    public static final int ERROR_1199 = 1199;


    public static final int ERROR_1201 = 1201;

    public static final int ERROR_1202 = 1202;

    public static final int ERROR_1203 = 1203;

    public static final int ERROR_1204 = 1204;

    public static final int ERROR_1205 = 1205;

    public static final int ERROR_1206 = 1206;


    /**
     * 2004 is the only code above 1206 and stands alone, outside the block that runs from 1001.
     */
    public static final int ERROR_2004 = 2004;



}
