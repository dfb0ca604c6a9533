package com.alrelix.developer.biller;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.goldfieldtech.retailpos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Retail_POS";
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "1.4.7";
  public static final String SUPER_ADMIN_PASSWORD = "<SUPER_ADMIN_PASSWORD>";
  public static final boolean LOG_DISPLAY = false;
  public static final String KEY = "<ENCRYPTION_KEY>";
  public static final String MANUAL = "Retail_Manual.pdf";
  public static final String ADMIN_PASSWORD = "<ADMIN_PASSWORD>";
  public static final String SCALE_PASSWORD = "<SCALE_PASSWORD>";
  public static final String CONTACTUS_PASSWORD = "<CONTACTUS_PASSWORD>";
  public static final boolean SHOW_CONTACTUS = true;
  public static final String APPNAME = "Retail POS";
}
