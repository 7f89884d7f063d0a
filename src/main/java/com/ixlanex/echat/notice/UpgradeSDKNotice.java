/*
 * Names the broadcasts of the upgrade flow: four actions for APK download, config version check,
 * config download and config unzip, four result extra names, and the two result values success and
 * fail.
 */
package com.ixlanex.echat.notice;

public class UpgradeSDKNotice {
    //广播action
    public static final String ACTION_APK_DOWNLOAD_BROADCAST = "com.ixlanex.upgrade.apk.download";
    public static final String ACTION_CONFIG_VERSION_BROADCAST = "com.ixlanex.upgrade.config.version";
    public static final String ACTION_CONFIG_DOWNLOAD_BROADCAST = "com.ixlanex.upgrade.config.download";

    public static final String ACTION_CONFIG_UNZIP_BROADCAST = "com.ixlanex.upgrade.config.unzip";
    //广播value
    public static final String RESULT_APK_DOWNLOAD = "result_apk_download";
    public static final String RESULT_CONFIG_VERSION = "result_config_version";
    public static final String RESULT_CONFIG_DOWNLOAD = "result_config_download";
    public static final String VALUE_CONFIG_UNZIP_BROADCAST = "result_config_unzip";
    //发送广播value
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
}
