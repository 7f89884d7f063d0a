/*
 * Holds a random key made once per class load, and isRightKey compares a string with it.
 */
package com.ixlanex.echat.utils;

import java.util.UUID;

/**
 * SDK 内部实例的访问钥匙：AccountManager、GroupManager、Account、Group 只对持有本进程钥匙的调用返回实例
 */
public class PermissionUtil {

    /**
     * A new UUID in each process, so the value differs between runs.
     */
    private static final String KEY = UUID.randomUUID().toString();

    public static String getCheckKey() {
        return KEY;
    }

    public static boolean isRightKey(String key) {
        return KEY.equals(key);
    }
}
