/*
 * Gives the product-info string for a product key. Usually this is a fixed literal per key; for
 * one group it is the device's Build.MODEL. Unknown keys return null, and because the lookup is a
 * String switch, a null name throws NullPointerException. The parameter is called name here, but
 * it receives the same product key that UpgradeConfig passes to the other tables.
 */
package com.ixlanex.upgradeconfiguration;

import android.os.Build;

public class ProductInfoConfig {

    public static String getProductInfo(String name) {
        String productInfo = null;
        switch (name) {
            case "yuyou_overseas":
            case "yuyou_overseas_pocstar":
                productInfo = "G21";
                break;
            // For these keys the result is the device's Build.MODEL, which is also what
            // BrandConfig returns for most of the same keys on the same device.
            case "yuyou":
            case "yuyou_v2":
            case "beifeng":
            case "global":
            case "global_music":
            case "inrico":
            case "simware":
                productInfo = Build.MODEL;
                break;
            case "lisheng":
                productInfo = "DJ035";
                break;
            case "lisheng_DJ018":
            // Each remaining key maps to its own literal. Correcting one key's label means editing
            // only its case here, with no effect on any other table.
            case "lisheng_DJ018_overseas":
                productInfo = "DJ018";
                break;
            case "wlt":
                productInfo = "Q6000";
                break;
            case "jianxun_600":
                productInfo = "JX600";
                break;
            case "rs303":
                productInfo = "RS303";
                break;
            case "njx_t3":
                productInfo = "H132";
                break;
            case "vvk_s11":
                productInfo = "S11";
                break;
            case "hengxing_h10":
                productInfo = "H10";
                break;
            case "lisheng_h28y_overseas":
                productInfo = "H28Y";
                break;
            case "inrico_tm7plus":
                productInfo = "TM-7PLUS";
                break;
            case "nanfone_820s":
                productInfo = "820";
                break;
            case "pnc_370_secured":
                productInfo = "PNC370_secured";
                break;
            case "sifang_lt59":
                productInfo = "LT59";
                break;
            case "sifang_lt56":
                productInfo = "LT56";
                break;
            case "sifang_lt56_lynn":
                productInfo = "LT56_LYNN";
                break;
            case "sifang_lt59_lynn":
                productInfo = "LT59_LYNN";
                break;
            case "tid_g5_overseas":
                productInfo = "G5";
                break;
            case "nanfone_pt881_overseas":
                productInfo = "PT881";
                break;
            case "lisheng_h9_overseas":
                productInfo = "H9";
                break;
            case "senhaix_2500":
                productInfo = "2500";
                break;
            case "lisheng_z18_overseas":
                productInfo = "Z18";
                break;
            // A key absent here returns null even if other tables list it, so a new key has to be
            // added to every table to give a full set of values.
            default:
                break;
        }
        return productInfo;
    }

}
