package com.quabetix.designwizards;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.srt.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "srt";
  public static final int VERSION_CODE = 38;
  public static final String VERSION_NAME = "3.1.2";
  public static final String BASE_URL = "http://api.directory.example/";
}
