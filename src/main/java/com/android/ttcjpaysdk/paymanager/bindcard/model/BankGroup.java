package com.android.ttcjpaysdk.paymanager.bindcard.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.android.ttcjpaysdk.model.AgreementItem;

/**
 * The agreements a bank's cards are bound under.
 */
public class BankGroup implements Serializable {
    public String bankCode;
    public ArrayList<AgreementItem> agreements = new ArrayList<>();
}
