/*
 * Sets up the SDK and hands out its shared API and manager objects. init takes the application
 * context and passes it to the context holder, utilcode, the HTTP client, the database helpers and
 * location, in that order. It also picks the log switch from the option or the stored flag. Each
 * getter creates its object on the first call and returns that same instance afterwards. The
 * getters lock on the class, so two threads never build two instances.
 */
package com.galdetia.pocapi;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.galdetia.pocapi.api.CommonApi;
import com.galdetia.pocapi.api.MediaApi;
import com.galdetia.pocapi.api.SOSApi;
import com.galdetia.pocapi.api.SessionApi;
import com.galdetia.pocapi.common.ConfigStore;
import com.galdetia.pocapi.common.PocManager;
import com.galdetia.pocapi.location.LocationManager;
import com.galdetia.pocapi.log.ContextHelper;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.genHelper.DaoUtils;
import com.galdetia.pocapi.media.help.CacheManager;
import com.galdetia.pocapi.media.help.MessageManager;
import com.galdetia.pocapi.media.help.PathManager;
import com.galdetia.pocapi.media.help.SessionManager;
import com.lzy.okgo.OkGo;

/**
 * Entry of the media, location and SOS SDK: init once with the application, then use the getters.
 */
public class PocApi {

    /**
     * Starts as a default option, so getApiOption never returns null before init; init replaces it
     * only when it is given a non-null option.
     */
    private static PocApiOption apiOption = new PocApiOption();
    /**
     * This and the fields below stay null until their getter first runs; after that each holds the
     * one instance that every caller shares.
     */
    private static CacheManager cacheManager;
    private static CommonApi commonApi;
    private static LocationManager locationManager;
    private static MediaApi mediaApi;
    private static MessageManager messageManager;
    private static PathManager pathManager;
    private static SessionApi sessionApi;
    private static SessionManager sessionManager;
    private static SOSApi sosApi;
    private static PocManager pocManager;

    public static void init(Context context, PocApiOption option) {
        // The cast expects the application context to be an Application, which it is in a normal
        // Android app; every later step gets this object, never an activity.
        Application app = (Application) context.getApplicationContext();
        ContextHelper.get().init(app);
        Utils.init(app);
        // A null option keeps whatever option is already set: the default, or one from an earlier
        // init.
        if (option != null) {
            apiOption = option;
        }
        // Logging turns on if either source says so: option false with stored true gives true, and
        // setLog then stores true again; the stored flag only goes back to false through
        // setLog(false).
        setLog(apiOption.isLog() || ConfigStore.getLog());
        // The HTTP client and the database are set up before location, so location set-up can
        // already use them.
        OkGo.getInstance().init(app);
        DaoManager.getInstance().init(app);
        DaoUtils.init(app);
        LocationManager.init(app, apiOption.isChina(), apiOption.isEnableGoogle());
    }

    /**
     * Writes the flag to ConfigStore before switching RLog, so the stored value is what the next
     * init reads back.
     */
    public static void setLog(boolean log) {
        ConfigStore.setLog(log);
        RLog.getConfig().setLogSwitch(log);
    }

    public static PocApiOption getApiOption() {
        return apiOption;
    }

    /**
     * synchronized on the PocApi class, so the check and the creation happen as one step; every
     * getter below uses the same pattern and the same lock.
     */
    public static synchronized CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    public static synchronized CommonApi getCommonApi() {
        if (commonApi == null) {
            commonApi = new CommonApi();
        }
        return commonApi;
    }

    public static synchronized LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = new LocationManager();
        }
        return locationManager;
    }

    public static synchronized MediaApi getMediaApi() {
        if (mediaApi == null) {
            mediaApi = new MediaApi();
        }
        return mediaApi;
    }

    public static synchronized MessageManager getMessageManager() {
        if (messageManager == null) {
            messageManager = new MessageManager();
        }
        return messageManager;
    }

    public static synchronized PathManager getPathManager() {
        if (pathManager == null) {
            pathManager = new PathManager();
        }
        return pathManager;
    }

    public static synchronized SessionApi getSessionApi() {
        if (sessionApi == null) {
            sessionApi = new SessionApi();
        }
        return sessionApi;
    }

    public static synchronized SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    public static synchronized SOSApi getSOSApi() {
        if (sosApi == null) {
            sosApi = new SOSApi();
        }
        return sosApi;
    }

    public static synchronized PocManager getPocManager() {
        if (pocManager == null) {
            pocManager = new PocManager();
        }
        return pocManager;
    }
}
