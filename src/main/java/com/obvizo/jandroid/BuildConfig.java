package com.obvizo.jandroid;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.samplenews.prod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionTar";
  public static final int VERSION_CODE = 25022706;
  public static final String VERSION_NAME = "4.0.4";
  public static final String ONE_SIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
  public static final Boolean IS_PROD_BUILD = Boolean.parseBoolean("true");
}
