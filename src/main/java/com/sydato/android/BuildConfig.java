package com.sydato.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sydato.apps.AWSSummit.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10805;
  public static final String VERSION_NAME = "1.8.5";
  public static final boolean STETHO_ENABLED = false;
  public static final boolean USE_CRASHLYTICS = true;
  public static final String BRANCH = "branded";
  public static final boolean VA = false;
  public static final String COMMIT_HASH = "37da27e893";
  public static final String GB_VERSION_TAG = "v7.8.2";
}
