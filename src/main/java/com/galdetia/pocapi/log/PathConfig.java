package com.galdetia.pocapi.log;

import com.galdetia.pocapi.PocApi;

/**
 * Paths of the log files.
 */
public class PathConfig {

    /**
     * Goes through PocApi's lazily created PathManager; the first call creates it.
     */
    public static String getLogFilePath() {
        return PocApi.getPathManager().getLogFilePath();
    }
}
