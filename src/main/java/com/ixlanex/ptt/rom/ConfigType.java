/*
 * Compile-time constants for the push-to-talk app: two endpoint strings, module identifier
 * strings, key names under which addresses and a log switch are stored, and two flags. getType
 * picks which module identifier is used at startup, and it always returns one fixed constant.
 * Nothing here reads or writes storage; the key names only become meaningful where other code
 * looks values up by them.
 */
package com.ixlanex.ptt.rom;

public class ConfigType {
    /**
     * The test endpoint packs host, port and path into one string, so code that reads it must
     * split it, not treat it as a bare host.
     */
    public static final String pocstart = "upgrade.vendor.example";
    public static final String pocstart_test ="203.0.113.28:7878/AppWeb";
    /***pnc**/
    public static final String hytera_pnc="pnc370";
    public static final String hytera_pnc_380="pnc380";

    /****
     * Q10+钛合金主屏、Q10+PLUS副屏
     */
    public static final String tianheng_q10plus_module="tianheng_q10plus";
    public static final String shijitianyuan_module ="shijitianyuan";
    public static final String yilian_module = "yilian";

    public static final String jjcc_module = "jjcc";
    public static final String ybt_module = "ybt";
    public static final String huafei_module = "huafei";
    /**
     * T19
     */
    public static final String inricoT19_module = "inricoT19";

    public static final String xinwei_module = "xinwei";

    public static final String tyt_module = "tyt";


    public static final String yuyou_module = "yuyou";
    public static final String yuyou_jx700_module = "jx700";

    public static final String yuyou_g21_module = "yuyoug21";


    /**
     * IS_SOS is the only non-final field, so any code may change it at run time and every reader
     * sees the one shared value.
     */
    public static boolean IS_SOS = false;

    /**
     * Being final and false, IS_CHINE lets the compiler drop any branch guarded by it.
     */
    public static final boolean IS_CHINE = false;

    public static final String ETERA_E880 = "etera_e880";
    /***
     * 升级js地址key
     */
    public static final String Upgrade_IP = "Upgrade_IP";
    /***
     * GaldeTiaApi地址key
     */
    public static final String GaldeTiaApi_IP = "GaldeTiaApi_IP";
    /***
     * poc 媒体服务器地址key
     */
    public static final String MEDIA_IP_PORT = "MEDIAIPANDPORT";

    /***
     * poc 媒体服务器地址key
     */
    public static final String MEDIA_IP_PORT_WRITE = "MEDIAIPANDPORT_WRITE";
    /***
     * GPS IP地址key
     */
    public static final String GPS_IP = "GPS_IP";

    /***
     * SOS IP地址key
     */
    public static final String SOS_IP = "SOS_IP";

    public static final String SAVE_LOG = "save_log";


    /***
     * 获取需要启动的类型
     */
    public static String getType(){
        // The result is fixed to jjcc_module, so starting a different module means editing this
        // assignment.
        String type = jjcc_module;
        return type;
    }

}
