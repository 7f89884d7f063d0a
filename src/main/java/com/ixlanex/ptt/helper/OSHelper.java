/*
 * Singleton exposing device checks. Its one check, hasSimCard, returns a fixed value without
 * querying the system.
 */
package com.ixlanex.ptt.helper;

/**
 * 功能：系统管理帮助类
 */
public final class OSHelper {
    private static final OSHelper instane = new OSHelper();

    private OSHelper() {
    }

    public static OSHelper get() {
        return instane;
    }

    /**
     * 判断是否有SIM卡，始终返回 false
     */
    public boolean hasSimCard() {
        return false;
    }
}
