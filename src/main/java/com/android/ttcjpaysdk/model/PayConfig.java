/*
 * Serializable pay configuration holding status, bank details, integer minimum and maximum
 * amounts, a type, titled items and agreement info.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PayConfig implements Serializable{

    public int status;
    public String bankUrl;

    public String bankName;

    public String bankCode;

    public int minAmount;//最小支付金额

    public int maxAmount;//最大支付金额

    public int type;

    public ArrayList<PayConfigItem> items = new ArrayList<>();

    public AgreementInfo extraInfo = new AgreementInfo();


    /**
     * Also Serializable, because the outer items list is serialised along with it.
     */
    public static class PayConfigItem  implements Serializable{

        public String title;

        public String description;

        public String url;

        public int level;
    }
}
