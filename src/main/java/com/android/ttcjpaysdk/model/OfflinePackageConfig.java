package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

/**
 * Both lists start empty, never null, until reassigned.
 */
public class OfflinePackageConfig {

    public int rankType;

    public ArrayList<String> rankKeys = new ArrayList<>();

    public ArrayList<OfflineChannelPackage> rankItems = new ArrayList<>();
}
