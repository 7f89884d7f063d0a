/*
 * Works out three device flags once, when the class loads, by testing Build.BOARD and Build.MODEL.
 */
package com.ixlanex.ptt.devices;

import android.os.Build;

public class DeviceModel {

    public static Boolean ISBEIFENG = Build.BOARD.equals("DJ011") ? true : false;
    public static Boolean ISAER = Build.MODEL.contains("AER") ? true : false;
    public static Boolean ISWLT = Build.MODEL.contains("WLT") ? true : false;

}
