/*
 * Holds fixed build constants for the report component: a release, non-debug build of the overseas
 * flavor at version code 1.
 */
package com.lm.components.report;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lm.components.report";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "overseas";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
