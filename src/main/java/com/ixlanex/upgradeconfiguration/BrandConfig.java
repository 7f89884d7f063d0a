/*
 * Maps a product key to a brand string by exact, case-sensitive match. Most keys give a fixed
 * literal and one group gives the running device's Build.MODEL; any other key gives null.
 */
package com.ixlanex.upgradeconfiguration;

import android.os.Build;

public class BrandConfig {

    public static String getBrandConfig(String product) {
        String brand = null;
        // A switch on a String calls hashCode on it first, so a null product throws
        // NullPointerException instead of reaching default.
        switch (product) {
            case "yuyou":
                brand = "yuyou";
                break;
            case "yuyou_v2":
                brand = "yuyou_v2";
                break;
            case "yuyou_overseas":
                brand = "pocstarlite";
                break;
            case "beifeng":
            case "inrico":
            case "global":
            case "global_music":
            case "simware":
                // Read from the device at call time, so the same key yields different brands on
                // different hardware. For example, "global" on a device whose model is X returns
                // X.
                brand = Build.MODEL;
                break;
            case "lisheng":
            case "lisheng_DJ018":
            case "vvk_s11":
            case "senhaix_2500":
            case "lisheng_z18_overseas":
                brand = "SL";
                break;
            case "yuyou_overseas_pocstar":
            case "lisheng_h28y_overseas":
            case "lisheng_DJ018_overseas":
            case "jianxun_600":
            case "rs303":
            case "wlt":
            case "njx_t3":
            case "tid_g5_overseas":
            case "nanfone_820s":
            case "nanfone_pt881_overseas":
            case "sifang_lt59":
            case "sifang_lt56":
            case "sifang_lt56_lynn":
            case "sifang_lt59_lynn":
            case "inrico_tm7plus":
            case "lisheng_h9_overseas":
            case "pnc_370_secured":
                brand = "pocstar";
                break;
            case "hengxing_h10":
                brand = "lzdx";
                break;
            // Unlisted keys leave brand null, including misspelled keys or keys that differ only
            // in case, and callers must handle that.
            default:
                break;
        }
        return brand;
    }

}
