package com.solmelix.imageku;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.solmelix.imageku";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 91;
  public static final String VERSION_NAME = "8.31";
}
