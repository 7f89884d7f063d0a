/*
 * Persists the log switch through SPUtils under a single key. getLog returns false until setLog
 * has stored a value.
 */
package com.galdetia.pocapi.common;

import com.galdetia.pocapi.utils.SPUtils;

public class ConfigStore {
    private static final String key_log = "key_log";

    public static void setLog(boolean value){
        SPUtils.put(key_log, value);
    }

    public static boolean getLog(){
        return (boolean) SPUtils.get(key_log, false);
    }
}
