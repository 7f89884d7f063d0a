package com.galdetia.pocapi.log;

import com.blankj.utilcode.util.LogUtils;

/**
 * SDK logger: hands each call on to utilcode's LogUtils, whose config getConfig() returns.
 */
public class RLog {

    public static LogUtils.Config getConfig() {
        return LogUtils.getConfig();
    }

    /**
     * Output follows the switch set by getConfig().setLogSwitch, which PocApi.setLog controls.
     */
    public static void d(Object... contents) {
        LogUtils.d(contents);
    }

    /**
     * Logs under the given tag instead of the configured one.
     */
    public static void dTag(String tag, Object... contents) {
        LogUtils.dTag(tag, contents);
    }

    public static void i(Object... contents) {
        LogUtils.i(contents);
    }

    public static void e(Object... contents) {
        LogUtils.e(contents);
    }
}
