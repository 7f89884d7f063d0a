/*
 * Maps a product key to a solution string through exact String matching. Grouped keys share a
 * literal, one group returns the device's Build.MODEL, and any unlisted key returns null. A null
 * key throws NullPointerException before any case is tested.
 */
package com.ixlanex.upgradeconfiguration;

import android.os.Build;

public class SolutionConfig {

    public static String getSolution(String product) {
        String solution = null;
        switch (product) {
            case "yuyou":
            case "yuyou_overseas":
            case "yuyou_overseas_pocstar":
            case "lisheng":
            case "lisheng_DJ018":
            case "lisheng_z18_overseas":
            case "lisheng_DJ018_overseas":
            case "jianxun_600":
            case "vvk_s11":
                // Nine keys fall through to this single literal, so the solution value alone
                // cannot tell them apart.
                solution = "yuyou";
                break;
            case "yuyou_v2":
                solution = "yuyou_v2";
                break;
            case "lisheng_h9_overseas":
                solution = "H9Suitable";
                break;
            case "lisheng_h28y_overseas":
                solution = "H28YSuitable";
                break;
            case "wlt":
            case "nanfone_820s":
                solution = "simware";
                break;
            case "rs303":
            case "njx_t3":
                solution = "SL";
                break;
            case "beifeng":
            case "inrico":
            case "global":
            case "global_music":
            case "simware":
                // As in BrandConfig, exactly these keys return the device model at call time, so
                // their solution and brand come out identical on any given device.
                solution = Build.MODEL;
                break;
            case "hengxing_h10":
                solution = "huafei";
                break;
            case "inrico_tm7plus":
                solution = "MTK6572A";
                break;
            case "pnc_370_secured":
                solution = "meig";
                break;
            case "sifang_lt56":
            case "sifang_lt56_lynn":
            case "sifang_lt59":
            case "sifang_lt59_lynn":
                // ModuleConfig gives these same four keys a different literal, so changing one
                // table does not update the other.
                solution = "8909";
                break;
            case "tid_g5_overseas":
                solution = "G5\u9002\u7528";
                break;
            case "nanfone_pt881_overseas":
                solution = "PT881Suitable";
                break;
            case "senhaix_2500":
                solution = "elink";
                break;
            default:
                break;
        }
        return solution;
    }

}
