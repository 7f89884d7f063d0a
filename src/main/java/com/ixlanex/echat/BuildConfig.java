package com.ixlanex.echat;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixlanex.echat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_VERSION = "2.0.0";
  public static final String BUILD_USER = "builder";
  public static final String BUILD_TIME = "2017-11-16 02:49:46";
  public static final String BUILD_DIR = "/home/builder/Code/others/etdroid";
  public static final String BUILD_LOCAL = "Linux/amd64/4.4.0-98-generic/1.8.0_101";

  public static final boolean ENABLE_BTDSP_UITHREAD = false;
  public static final int PARAM_HEARTBEAT_INTERVAL = 3;
  public static final boolean FUNC_LBS_WEBSERVICE = true;
}
