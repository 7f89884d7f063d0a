package com.ixlanex.ptt.locate;

public class Utils {
    /**
     * 百度经纬度坐标
     */
    public static final String CoorType_BD09LL = "bd09ll";//国内, 手机地图 百度

    /**
     * BD09MC 百度MC坐标
     * 国内定位默认
     */
    public static final String CoorType_BD09MC = "bd09";
    /**
     * 国测局坐标系
     */
    public static final String CoorType_GCJ02 = "gcj02";
    /**
     * 经纬度缩放比 MC
     */
    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
}
