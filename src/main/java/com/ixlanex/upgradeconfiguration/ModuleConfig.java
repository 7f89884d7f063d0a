/*
 * Resolves a product key to a module string. One group of keys reads the device's Build.BOARD, and
 * the rest map to fixed literals. Unknown keys yield null, and a null key throws
 * NullPointerException.
 */
package com.ixlanex.upgradeconfiguration;

import android.os.Build;

public class ModuleConfig {

    public static String getModule(String product) {
        String module = null;
        switch (product) {
            case "yuyou":
            case "yuyou_v2":
            case "beifeng":
            case "global":
            case "global_music":
            case "inrico":
            case "simware":
                // Build.BOARD is read from the device on each call, so these keys give
                // hardware-dependent values while every other listed key is constant.
                module = Build.BOARD;
                break;
            case "yuyou_overseas":
            case "lisheng":
            case "lisheng_DJ018":
            case "lisheng_DJ018_overseas":
            case "vvk_s11":
            case "wlt":
            case "hengxing_h10":
            case "nanfone_820s":
            case "pnc_370_secured":
                module = "M8909";
                break;
            case "rs303":
            case "jianxun_600":
            case "njx_t3":
            case "senhaix_2500":
                // The literal "SL" also appears in BrandConfig for a different set of keys, so
                // equal values in two tables do not mean the keys match.
                module = "SL";
                break;
            case "yuyou_overseas_pocstar":
            case "lisheng_h28y_overseas":
                module = "H28YSuitable";
                break;
            case "lisheng_h9_overseas":
                module = "H9Suitable";
                break;
            case "lisheng_z18_overseas":
                module = "yuyou";
                break;
            case "tid_g5_overseas":
                // Written with Unicode escapes, so the returned string holds those two non-ASCII
                // characters after "G5". SolutionConfig returns the identical string for the same
                // key.
                module = "G5\u9002\u7528";
                break;
            case "nanfone_pt881_overseas":
                module = "PT881Suitable";
                break;
            case "sifang_lt59":
            case "sifang_lt56":
            case "sifang_lt56_lynn":
            case "sifang_lt59_lynn":
                module = "Qualcomm";
                break;
            case "inrico_tm7plus":
                module = "TM-7PLUSSuitable";
                break;
            default:
                break;
        }
        return module;
    }

}
