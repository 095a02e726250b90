package com.lannotro.dls3;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannotro.dls3";
  public static final String BUILD_TYPE = "submission";
  public static final String FLAVOR = "fat";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "3.09";
}
