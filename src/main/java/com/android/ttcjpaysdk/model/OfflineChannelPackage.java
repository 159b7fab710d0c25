package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

/**
 * Both lists start empty and non-null; the strings are null until set.
 */
public class OfflineChannelPackage {
    public String version;
    public String updateMsg;
    public String downloadUrl;
    public String md5;
    public String url;
    public String channel;
    public ArrayList<String> supportedAbis = new ArrayList<>();
    public ArrayList<String> patchList = new ArrayList<>();
}
