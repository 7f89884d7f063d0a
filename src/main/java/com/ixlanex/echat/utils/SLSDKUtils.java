/*
 * Provides static conversions for integer-packed IPv4 addresses and byte-swapped ports, plus a
 * one-second timer that leaves a temporary group once nobody in it has spoken for the configured
 * time. The timer runs on its own Timer thread and shares timeTempGroupStartTimeMillis with that
 * thread.
 */
package com.ixlanex.echat.utils;

import android.util.Log;

import com.ixlanex.echat.api.EChatOption;
import com.ixlanex.echat.api.EChatSessionManager;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.User;

import java.util.Timer;
import java.util.TimerTask;

public class SLSDKUtils {
    private static final String TAG = SLSDKUtils.class.getName();
    private static SLSDKUtils instance;
    public long timeTempGroupStartTimeMillis = 0;
    public Timer tempGroupTimer = null;

    public int mosType = 2;

    public SLSDKUtils() {}

    /**
     * Lazily creates the shared instance without locking.
     */
    public static SLSDKUtils GetHandle() {
        if (instance == null) {
            instance = new SLSDKUtils();
        }
        return instance;
    }

    public static String integterToIP(int ipAddress)
    {
        int addr = ipAddress;
        String addrstr = "" + (addr & 0xFF) + "."
                + ((addr >> 8) & 0xFF) + "."
                + ((addr >> 16) & 0xFF) + "."
                + ((addr >> 24) & 0xFF);
        return addrstr;
    }

    /**
     * Swaps the two low bytes and drops higher bits, for example 0x901F gives 0x1F90, which is
     * 8080.
     */
    public static int portToReal(int vport)
    {
        int realport = ((vport & 0xFF) << 8) + ((vport & 0xFF00) >> 8);
        return realport;
    }

    /**
     * Starts only when the group name equals the current user's name; other callers get no timer.
     */
    public void starttempgrouptimer(Group group)
    {
        Log.i(TAG, "starttempgrouptimer");

        User mine = EChatSessionManager.getConnection().getAccountManager().getCurrentUser();
        if(!group.getName().equals(mine.getName())){
            Log.d(TAG, "单呼群组解散 只能由主呼人解散");
            return;
        }
        timeTempGroupStartTimeMillis = System.currentTimeMillis();
        tempGroupTimer = new Timer();
        // The first tick runs after 1 ms, then once per second until stoptempgrouptimer cancels
        // it.
        tempGroupTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Group curGroup = EChatSessionManager.getConnection().getGroupManager().getCurrentGroup();
                if(curGroup==null){
                    stoptempgrouptimer();
                    return;
                }
                // type 2: temporary group
                if (curGroup.getType() == 2) {
                    long cur = System.currentTimeMillis();
                    User[] speakingUsers = EChatSessionManager.getConnection().getTalkManager().getSpeakingUsers();
                    // Only the first speaking user is compared with the current group; a match
                    // restarts the idle clock.
                    if(speakingUsers != null && speakingUsers[0].getGid() == EChatSessionManager.getConnection()
                            .getCurrentGroupGid()){
                        //有人说话
                        timeTempGroupStartTimeMillis = System.currentTimeMillis();
                        Log.i(TAG, "SpeakingUsers not null");
                    }
                    // Leaves once the idle time reaches the option value in milliseconds, for
                    // example 30000 leaves after 30 seconds without speech.
                    if (cur-timeTempGroupStartTimeMillis >= EChatOption.getAutoLeaveTempGroupTime()) {
                        Log.i(TAG, "离开群组: getAutoLeaveTempGroupTime= "+EChatOption.getAutoLeaveTempGroupTime()
                                + " curms= "+cur + " timeTempGroupStartTimeMillis= "+ timeTempGroupStartTimeMillis);
                        EChatSessionManager.getConnection().getGroupManager().leaveCurrentGroup();
                    }
                    Log.i(TAG, "已经 "+(cur-timeTempGroupStartTimeMillis));
                }
            }
        }, 1, 1000);
    }

    /**
     * Can be called from the timer thread itself, and calling it again after cancellation does
     * nothing.
     */
    public void stoptempgrouptimer(){
        if (tempGroupTimer != null) {
            tempGroupTimer.cancel();
            tempGroupTimer = null;
        }
    }
}
