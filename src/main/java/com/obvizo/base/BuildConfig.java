package com.obvizo.base;

public final class BuildConfig {
  public static final Boolean IS_PROD_BUILD = Boolean.parseBoolean("true");
  public static final Boolean ADD_CACHE_PROTECTION = Boolean.parseBoolean("false");
}
