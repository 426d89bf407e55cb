package com.ym.ecpark.sxcgm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ym.ecpark.sxcgm";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.4.1";
  public static final String HOME_URL = "http://home.example";
  public static final String API_URL = "https://api.example/";
  public static final boolean IS_RELEASE = false;
}
