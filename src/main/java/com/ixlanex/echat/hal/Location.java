/*
 * Turns native start and stop location requests into broadcasts carrying the ACTION_LOCATE action.
 * Whatever receives the broadcast does the actual tracking. Fixes are sent back through the two
 * native notify methods, with a geo type taken from LOCATION_TYPE.
 */
package com.ixlanex.echat.hal;

import android.content.Intent;

import com.ixlanex.echat.utils.EChatLog;

public class Location {

    public static final String ACTION_LOCATE = "com.ixlanex.libechat.so.timer.locate";
    public static final String ACTION_LOCATE_KEY_OFFER = "com.ixlanex.libechat.so.timer.locate.OFFER";
    public static final String ACTION_LOCATE_KEY_REPORTRATE = "com.ixlanex.libechat.so.timer.locate.REPORTRATE";
    public static final String ACTION_LOCATE_KEY_MODE = "com.ixlanex.libechat.so.timer.locate.MODE";

    private static final String TAG = "Location";

    /**
     * Each constant's value() is the integer code passed as geoType to the native notify methods,
     * 1 through 6.
     */
    public enum LOCATION_TYPE {
        /**
         * WGS84 GPS坐标
         */
        WGS84(1),
        /**
         * 谷歌/高德坐标
         */
        GCJ02(2),
        /**
         * XA80坐标
         */
        XA80(3),
        /**
         * BG54坐标
         */
        BG54(4),
        /**
         * 百度坐标
         */
        BD09(5),
        BAIDU(6),;

        private int value;

        LOCATION_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Mode codes sent in the broadcast's mode extra by startLocation.
     */
    public static class LOCATION_MODE {
        public static final int LOC_MODE_TRACK_GPS = 0;
        public static final int LOC_MODE_TRACK_NETWORK = 1;
    }

    public static int startLocation(int reportRate, int mode) {
        // Returns -1 before Hal is initialized. A return of 0 only means the broadcast was sent,
        // not that any receiver acted on it.
        if (Hal.getContext() == null) {
            return -1;
        }

        Intent intent = new Intent(ACTION_LOCATE);
        intent.putExtra(ACTION_LOCATE_KEY_OFFER, true);
        intent.putExtra(ACTION_LOCATE_KEY_REPORTRATE, reportRate);
        intent.putExtra(ACTION_LOCATE_KEY_MODE, mode);

        Hal.getContext().sendBroadcast(intent);
        EChatLog.d(TAG, "startLocation successfully! reportRate:" + reportRate + ",mode:" + mode);

        return 0;
    }

    public static int stopLocation() {
        if (Hal.getContext() == null) {
            return -1;
        }
        Intent intent = new Intent(ACTION_LOCATE);
        // The stop broadcast sets only OFFER to false and carries no rate or mode extras.
        intent.putExtra(ACTION_LOCATE_KEY_OFFER, false);
        Hal.getContext().sendBroadcast(intent);
        EChatLog.d(TAG, "stopLocation successfully!");
        return 0;
    }

    /**
     * Arguments are ordered longitude first and then latitude, with speed before the
     * coordinate-type code.
     */
    public static final native void notityLocationsInfo(double longitude, double latitude, double speed, int geoType);

    /**
     * Implemented in native code: notityLocationsInfo with speed and orientation added.
     */
    public static final native void notifyLocationsInfoExtend(double longitude, double latitude, double altitude, int geoType, double speed, int orientation);
}
