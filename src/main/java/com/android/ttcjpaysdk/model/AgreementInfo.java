/*
 * Serializable agreement data: a title, a list of label-and-URL links, and a list of entries with
 * icon, name, subtitle, tag and description.
 */
package com.android.ttcjpaysdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AgreementInfo implements Serializable {
    public String agreementTitle;
    /**
     * Both lists start empty rather than null, so callers can iterate them before anything is
     * added.
     */
    public ArrayList<AgreementLink> links = new ArrayList<>();
    public ArrayList<AgreementEntry> items = new ArrayList<>();

    public static class AgreementEntry {
        public String iconUrl;
        public String name;
        public String subtitle;
        public String tag;
        public String desc;
    }

    public static class AgreementLink {
        public String label;
        public String url;
    }
}
