/*
 * Maps a product key to a mark string. Only nine keys resolve: a group gets the device's
 * Build.BOARD and one gets the literal "lite", while every other key returns null.
 */
package com.ixlanex.upgradeconfiguration;

import android.os.Build;

public class MarkConfig {

    public static String getMark(String product) {
        String mark = null;
        switch (product) {
            case "yuyou":
            case "yuyou_v2":
            case "beifeng":
            case "global":
            case "global_music":
            case "inrico":
            case "simware":
            // The "lisheng" key gets Build.BOARD here while ModuleConfig maps it to a fixed
            // literal, so the tables are kept independently and do not derive from one another.
            case "lisheng":
                mark = Build.BOARD;
                break;
            case "yuyou_overseas":
                mark = "lite";
                break;
            default:
                break;
        }
        return mark;
    }

}
