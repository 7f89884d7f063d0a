/*
 * Turns a product key into a manufacturer string and is one of the per-field tables that
 * UpgradeConfig fronts. Listed keys return a fixed label, or the device's Build.BRAND for one
 * group. Unknown keys return null, and a null key throws NullPointerException from the String
 * switch.
 */
package com.ixlanex.upgradeconfiguration;

import android.os.Build;

public class ManufacturerConfig {

    public static String getManufacturer(String product) {
        String manufacturer = null;
        // Matching is exact and case-sensitive, so "Global", or a key with trailing spaces, falls
        // to default and returns null.
        switch (product) {
            // Keys share one label by falling through adjacent case lines with no break between
            // them. Adding a key to a group only needs another case line above the assignment.
            case "yuyou_overseas":
            case "yuyou_overseas_pocstar":
                manufacturer = "puxing";
                break;
            case "yuyou":
            case "yuyou_v2":
            case "beifeng":
            case "inrico":
            case "rs303":
            case "global":
            case "global_music":
            case "simware":
                // Build.BRAND is the device's own brand value, so results for these keys vary per
                // device instead of being fixed here.
                manufacturer = Build.BRAND;
                break;
            case "lisheng":
            case "lisheng_DJ018":
            case "lisheng_h28y_overseas":
            case "lisheng_z18_overseas":
            case "lisheng_DJ018_overseas":
            case "lisheng_h9_overseas":
                manufacturer = "lisheng";
                break;
            case "wlt":
                manufacturer = "wlt";
                break;
            case "njx_t3":
                manufacturer = "NJX";
                break;
            case "vvk_s11":
                manufacturer = "VVK";
                break;
            case "inrico_tm7plus":
                manufacturer = "inrico";
                break;
            case "nanfone_820s":
            case "nanfone_pt881_overseas":
                manufacturer = "nanfone";
                break;
            case "hengxing_h10":
                manufacturer = "hengxing";
                break;
            case "sifang_lt59":
            case "sifang_lt56":
            case "sifang_lt56_lynn":
            case "sifang_lt59_lynn":
                manufacturer = "SIFANG";
                break;
            case "tid_g5_overseas":
                manufacturer = "TID";
                break;
            case "jianxun_600":
                manufacturer = "JX";
                break;
            case "pnc_370_secured":
                manufacturer = "Hytera";
                break;
            case "senhaix_2500":
                manufacturer = "SenHaiX";
                break;
            default:
                break;
        }
        return manufacturer;
    }

}
