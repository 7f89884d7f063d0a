/*
 * Formats epoch milliseconds as local date and time, e.g. 0 in UTC gives 1970-01-01 00:00:00.
 */
package com.galdetia.pocapi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
