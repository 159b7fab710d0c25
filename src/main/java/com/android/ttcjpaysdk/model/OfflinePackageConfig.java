/*
 * Holds an Android status, excluded SDK versions and channel packages; both lists start empty.
 */
package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

public class OfflinePackageConfig {

    public int androidStatus;

    public ArrayList<String> excludedSdkVersions = new ArrayList<>();

    public ArrayList<OfflineChannelPackage> channelPackages = new ArrayList<>();
}
