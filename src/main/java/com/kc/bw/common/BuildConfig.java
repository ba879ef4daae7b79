package com.kc.bw.common;

import androidx.annotation.Keep;

@Keep public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.kc.bw.common";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG = false;
  public static final boolean REPLACE_URL = true;
  public static final String SDK_PLUGIN_VERSION = "7.14.10";
  public static final String CHANNEL_PLUGIN_NAME = "kcbw7.14.10";
  public static final String SDK_VERSION = "7.7.14.10";
  public static final String DEFAULT_URL = "https://sdk.adx.example/";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.kc.bw.common";
}
