package com.example.bycloudrestaurant;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.example.bycloudrestaurant.byoem";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ByOemCyPad";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "1.6.2";
}
