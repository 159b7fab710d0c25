/*
 * Describes an offline web package by version, paths, URL and channel, with host and ajax-path
 * lists that start empty.
 */
package com.android.ttcjpaysdk.model;

import java.util.ArrayList;

public class OfflineChannelPackage {
    public String version;
    public String assetPath;
    public String htmlPath;
    public String htmlFile;
    public String url;
    public String channel;
    public ArrayList<String> hosts = new ArrayList<>();
    public ArrayList<String> ajaxPaths = new ArrayList<>();
}
