package com.ss.android.applog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ss.android.applog";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String appLogVersionName = "2.10.1-rc.18";
}
