/*
 * Holds string constants only, with no behaviour. Lower-case identifiers name device flavors,
 * where a base name may have model variants and an _overseas-suffixed variant. Upper-case LED
 * state and SOS action names follow them. Nothing in the class reads these constants itself. A
 * string's value, not its constant name, is what any comparison sees, so changing a value changes
 * what matches it.
 */
package com.ixlanex.ptt.helper;

/**
 * 功能：厂商列表
 */
public class FlavorTypeHelper {
    public static final String PARAM_BRAND_HYTERA = "hytera";
    public static final String MYANMAR_SULI = "myanmar_suli";
    public static final String BRAND_NANFONE = "nanfone";
    public static final String NANFONE_820S = "nanfone_820s";
    public static final String TIANYUAN_K319 = "tianyuan_k319";
    public static final String LISHENG = "lisheng";
    /**
     * The constant name is partly lower case, unlike its neighbours. The value keeps the
     * upper-case model suffix, as does its _overseas variant further down.
     */
    public static final String lisheng_DJ018 = "lisheng_DJ018";

    public static final String LISHENG_GP588 = "lisheng_gp588";
    public static final String LISHENG_Z18 = "lisheng_z18";
    public static final String LISHENG_H358 = "lisheng_h358";

    public static final String LISHENG_Z18_OVERSEAS = "lisheng_z18_overseas";

    public static final String LISHENG_H28Y_OVERSEAS = "lisheng_h28y_overseas";

    public static final String LISHENG_H9_OVERSEAS = "lisheng_h9_overseas";

    public static final String LISHENG_DJ018_OVERSEAS = "lisheng_DJ018_overseas";

    public static final String HENGXING = "hengxing";
    public static final String HENGXING_H10 = "hengxing_h10";
    public static final String HENGXING_LIUZHOU_H5 = "hengxing_liuzhou_h5";
    public static final String RONGJING = "rongjing";
    public static final String HYTERA_PNC = "hytera_pnc";
    public static final String PNC_370_SECURED = "pnc_370_secured";
    public static final String HYTERA_PNC_YNGS = "hytera_pnc_yngs";
    public static final String ASJ_K8 = "asj_k8";
    public static final String BEIFENG = "beifeng";
    public static final String SENHAIX_2500 = "senhaix_2500";
    public static final String XINLITONG_980_HUAFEI = "xinlitong_980_huafei";
    public static final String XINLITONG_780_HUAFEI = "xinlitong_780_huafei";
    public static final String ROM_YILIAN = "yilian";
    public static final String ROM_SIMWARE = "simware";
    public static final String IRADIO_H9PLUS = "iradio_h9plus";

    public static final String ROM_SHIJITIANYUAN = "shijitianyuan";

    public static final String ROM_HUAFEI = "huafei";

    public static final String WLT = "wlt";

    public static final String ROM_XINWEI = "xinwei";

    public static final String ROM_MEIG = "meig";

    /**
     * The string is spelled differently from the constant name, so any code matching the stored
     * text must use the value shown here.
     */
    public static final String DATATANG_T31 = "datang_t31";

    public static final String NJX_T3 = "njx_t3";
    public static final String SENHAIX9400_CMCC = "senhaix9400_cmcc";
    public static final String SENHAIX9400 = "senhaix9400";

    /**
     * The value keeps an upper-case letter after the underscore, unlike most entries.
     */
    public static final String MYT_T292 = "myt_T292";

    public static final String TID_G5_OVERSEAS = "tid_g5_overseas";

    public static final String AER = "aer";

    public static final String SIFANG_LT56 = "sifang_lt56";

    public static final String SIFANG_LT59 = "sifang_lt59";

    public static final String SIFANG_LT59_LYNN = "sifang_lt59_lynn";

    public static final String SIFANG_LT56_LYNN = "sifang_lt56_lynn";

    public static final String YUYOU_V2 = "yuyou_v2";


    public static final String YUYOU_OVERSEAS = "yuyou_overseas";

    public static final String YUYOU_OVERSEAS_POCSTAR = "yuyou_overseas_pocstar";

    public static final String YUYOU_LIUZHOU = "yuyou_liuzhou";

    public static final String ROM_YUYOU = "yuyou";

    public static final String YUHUTONG_A16 = "yuhutong_a16";

    public static final String NANFONE_PT881_OVERSEAS = "nanfone_pt881_overseas";

    /**
     * Declared final static rather than static final; the order of these modifiers has no effect.
     */
    public final static String RS303 = "rs303";

    public final static String ROM_TONGYONG = "tongyong";

    public final static String VVK_S11 = "vvk_s11";

    public final static String VVK_V3 = "vvk_v3";

    public final static String INRICO_TM7PLUS = "inrico_tm7plus";

    public static final String JIANXUN_600 = "jianxun_600";

    /**
     * These five values spell the same names as the matching constants of LEDHelper.LEDStatus, so
     * the enum's built-in valueOf(String) maps each one to a status. NOGROUP and NOTINGROUP have
     * no string here.
     */
    public static final String LED_NORMAL = "NORMAL";
    public static final String LED_RECEIVING = "RECEIVING";
    public static final String LED_OFFLINE = "OFFLINE";
    public static final String LED_SENDING = "SENDING";
    public static final String LED_AUDIODISABLE = "AUDIODISABLE";

    // LED SOS action
    public static final String LED_SOS_SEND_SUCCESS = "SOS_SEND_SUCCESS";
    public static final String LED_SOS_SEND_FAIL = "SOS_SEND_FAIL";
    /**
     * The name ends in RECEIVER, but the value is SOS_SEND_RECEIVER, which shares the SOS_SEND_
     * prefix with the two values above it.
     */
    public static final String LED_SOS_RECEIVER = "SOS_SEND_RECEIVER";

    public final static String ALK_H28Y = "alk_h28y";


}
