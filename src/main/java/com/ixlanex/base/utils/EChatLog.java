/*
 * Logging entry points with empty bodies, so every call does nothing.
 */
package com.ixlanex.base.utils;

public class EChatLog {
    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String msg) {
    }
}
