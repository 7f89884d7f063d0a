/*
 * Keeps the app's location-reporting state in a lazily created singleton. init stores the Context
 * and permits reporting, and unInit clears both and drops the singleton. onLocateStatus turns a
 * server-supplied enable flag and period into the stored state and publishes it as a sticky
 * LocateEvent on the default EventBus, skipping the post when the last sticky event already
 * matches. upLoadLocate hands a fix to the native hal Location call. loadLocationByUids fetches
 * other users' last GPS data on a background thread and posts the result as a sticky event.
 */
package com.ixlanex.echat.core.manager;

import android.content.Context;
import android.location.Location;

import com.ixlanex.echat.core.ManagerInterface;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.event.LocateEvent;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.webinterface.model.GPSDataItemList;
import com.ixlanex.echat.webinterface.webservice.GPSDataManager;

import org.greenrobot.eventbus.EventBus;

public class LocateManager implements ManagerInterface {

    private final static String TAG = LocateManager.class.getSimpleName();
    private static LocateManager mInstance;
    private boolean isLocateOn = false;
    private int period = 30;
    private String error = "";
    private Context mContext;

    /**
     * Set only by init and unInit; while false, onLocateStatus posts a permission error instead of
     * changing isLocateOn or period.
     */
    private boolean Enable = false;

    private LocateManager() {
    }

    /**
     * Builds the instance on first use, checking again inside the class lock so callers racing
     * past the outer check do not each create one.
     */
    public static LocateManager instance() {
        if (mInstance == null) {
            synchronized (LocateManager.class) {
                if (mInstance == null) {
                    mInstance = new LocateManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void unInit() {
        mContext = null;
        // Dropping the singleton means the next instance() call builds a fresh manager with
        // default fields, while callers still holding the old reference keep using it.
        mInstance = null;
        Enable = false;
    }

    /**
     * 初始化，传入Context并开启定位权限
     */
    @Override
    public void init(Context context) {
        mContext = context;
        Enable = true;
        log("定位权限：" + Enable);
    }


    /**
     * 定位是否开启
     */
    public boolean isLocateOn() {
        return isLocateOn;
    }

    /**
     * 定位频率
     */
    public int getLocatePeriod() {
        return period;
    }


    /**
     * 获取定位目前的错误
     */
    public String getError() {
        return error;
    }

    public void onLocateStatus(boolean locate_enable, int period) {
        if (Enable) {
            if (period < 0) {
                error = "upload period less than zero,please contact the administrator";
            } else {
                error = null;
            }
            // Reporting needs both the flag and a positive period: (true, 30) stays on, while
            // (true, 0) and (true, -5) become off.
            locate_enable = locate_enable && period > 0;

            LocateEvent lastLocateEvent = EventBus.getDefault().getStickyEvent(LocateEvent.class);

            // Compares against the last sticky event rather than the fields, so the first call
            // after start always posts.
            if (lastLocateEvent != null
                    && lastLocateEvent.isLocateEnable() == locate_enable
                    && lastLocateEvent.getLocatePeriod() == period) {
                log("定位上报跟上次事件一样，不用再发了");
            } else {
                isLocateOn = locate_enable;
                if (isLocateOn) {
                    this.period = period;
                } else {
                    // When off, the stored and posted period is 0. A repeated call such as (false,
                    // 30) is compared with that 0, so it does not match and posts again.
                    this.period = 0;
                }
                log("开启定位=" + locate_enable + " - 频率=" + period);
                EventBus.getDefault().postSticky(new LocateEvent(isLocateOn, this.period));
            }
        } else {
            error = "no locate permission,please contact the APP provider";
            // Posted on every call without the duplicate check, with the error text attached to
            // the event.
            EventBus.getDefault().postSticky(new LocateEvent(false, 0).setMsg(error));
            log("无定位权限，所以不用操作");
        }
    }

    public void upLoadLocate(Location location, com.ixlanex.echat.hal.Location.LOCATION_TYPE type) {
        // Longitude goes first, then latitude and the fix's speed, which Android reports in metres
        // per second, plus the numeric code of the coordinate type.
        com.ixlanex.echat.hal.Location.notityLocationsInfo(location.getLongitude(), location.getLatitude(), location.getSpeed(), type.value());
    }


    /**
     * 请求指定ID用户的定位信息
     *
     * @param uids 搜索的用户ID列表
     */
    public void loadLocationByUids(final Long... uids) {
        // Each call starts its own thread. A failure is only logged and posts no event, so
        // subscribers see nothing for that request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GPSDataItemList gpsDataItemList = GPSDataManager.GetLastGPSData(mContext, Account.account().uid(), uids);
                    EventBus.getDefault().postSticky(gpsDataItemList);
                    log("loadLocationByUids: WebService定位信息：\n " + gpsDataItemList);
                } catch (Exception e) {
                    EChatLog.e(TAG, "loadLocationByUids: WebService错误：" + e.getMessage());
                }
            }
        }).start();

    }

    private static void log(String msg) {
        EChatLog.i(TAG, "log: " + msg);
    }
}
