package com.android.ttcjpaysdk.model;

import android.content.Context;

import java.io.Serializable;

import com.android.ttcjpaywithdraw.R;

/**
 * Who binds or activates a card: name, ID and the card's reserved mobile, as the SMS and
 * activation requests send them.
 */
public class CardHolderInfo implements Serializable {
    public String uid;
    public String realName = "";
    public String idCode;
    public IdType idType = IdType.MAINLAND;
    public String mobile;
    public String bankCode;
    public String bankName;
    public String cardNo;
    public String cardIndex;

    /** Kinds of ID; label is the code the pay server uses. */
    public enum IdType {
        MAINLAND("ID_CARD", R.string.tt_cj_pay_id_type_mainland),
        HK_MACAU("HKMPASS", R.string.tt_cj_pay_id_type_hk_macau),
        TAIWAN("TAIWANPASS", R.string.tt_cj_pay_id_type_taiwan);

        public final String label;
        private final int nameRes;

        IdType(String label, int nameRes) {
            this.label = label;
            this.nameRes = nameRes;
        }

        public static String getIdNameFromType(Context context, IdType type) {
            return context.getString((type == null ? MAINLAND : type).nameRes);
        }

        /** The kind with this code; mainland for an unknown or empty code. */
        public static IdType getTypeFromIdCode(String code) {
            for (IdType type : values()) {
                if (type.label.equals(code)) {
                    return type;
                }
            }
            return MAINLAND;
        }

        /** The kind shown under this name; mainland for any other name. */
        public static IdType getTypeFromIdName(Context context, String name) {
            for (IdType type : values()) {
                if (context.getString(type.nameRes).equals(name)) {
                    return type;
                }
            }
            return MAINLAND;
        }
    }
}
