/*
 * List of users' last positions, each item holding a uid, longitude, latitude and time string as
 * GPSDataManager fills them.
 */
package com.ixlanex.echat.webinterface.model;

import java.util.ArrayList;

/**
 * 用户最后位置列表
 */
public class GPSDataItemList extends ArrayList<GPSDataItemList.GPSDataItem> {

    public static class GPSDataItem {
        public long uid;
        public double longitude;
        public double latitude;
        public String time;

        @Override
        public String toString() {
            // Format is uid:longitude,latitude@time, for example 7:116.4,39.9@ followed by the
            // time.
            return uid + ":" + longitude + "," + latitude + "@" + time;
        }
    }
}
