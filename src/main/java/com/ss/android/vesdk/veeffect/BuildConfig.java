package com.ss.android.vesdk.veeffect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.android.vesdk.veeffect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "7.0.0.256787886-oversea";
  public static final String PRODUCT = "lemon";
  public static final boolean ENABLE_YUV = true;
  public static final boolean ENABLE_LIBX264 = true;
  public static final boolean ENABLE_TT265DEC = true;
  public static final boolean ENABLE_LIBBYTE264 = false;
  public static final boolean ENABLE_LLVM_STL = true;
  public static final boolean ENABLE_LOGTOFILE = true;
  public static final boolean ENABLE_EFFECT_SDK = true;
  public static final boolean ENABLE_EDITOR = true;
  public static final boolean ENABLE_EDITOR_UNITS = true;
  public static final boolean ENABLE_FFMPEG = true;
  public static final boolean ENABLE_AUDIO = true;
  public static final boolean ENABLE_FDKAAC = true;
  public static final boolean ENABLE_AUDIO_EFFECT = true;
  public static final boolean ENABLE_MONITOR = true;
  public static final boolean ENABLE_RECORDER = true;
  public static final boolean ENABLE_UTILS = true;
  public static final boolean ENABLE_TTMAIN = true;
  public static final boolean ENABLE_CAMERA = true;
  public static final boolean ENABLE_CAMERA_HW = true;
  public static final boolean ENABLE_CAMERA_SYS = true;
  public static final boolean ENABLE_CAMERA_XM = true;
  public static final boolean ENABLE_IMAGE_JPEG = true;
  public static final boolean ENABLE_IMAGE_PNG = true;
  public static final boolean ENABLE_IMAGE_SYS = true;
  public static final boolean ENABLE_SDL = true;
  public static final boolean ENABLE_TINY_SO = true;
  public static final boolean ENABLE_MEDIALIB = true;
  public static final boolean ENABLE_BENCHMARK = false;
  public static final boolean INCLUDE_VEHOOK = false;
  public static final boolean ENABLE_FFMPEG_MAIN = true;
  public static final boolean DISABLE_LIBOPUS = true;
  public static final boolean DISABLE_FRAME_TRACE = true;
  public static final boolean DISABLE_OAUTH = true;
  public static final boolean DISABLE_RECORDER_REFACTOR = true;
  public static final boolean DISABLE_VEIMAGE = true;
  public static final boolean ENABLE_EFFECT_DEBUG = false;
  public static final String AAR_POM_ARTIFACT_ID = "vesdk";
  public static final String AAR_VERSION_NAME = "7.0.0.256787886-oversea";
  public static final String REGION = "oversea";
  public static final String USE_CLOUD_CONFIG = "on";
  public static final String EFFECT_SDK_VERSION = "7.0.0_qingyan_202006212310_a70951f02a";
  public static final String AAR_EFFECT_VERSION = "com.bytedance:effectsdk:7.0.0_qingyan_202006212310_a70951f02a";
}
