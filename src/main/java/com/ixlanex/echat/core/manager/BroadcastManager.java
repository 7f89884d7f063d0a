/*
 * Tracks the broadcast worksheet list and the id of the latest start or stop callback, created
 * lazily as one instance. Play, delete and clear requests go straight to EchatJNI. The callbacks
 * post the list or START/STOP events on EventBus. getList refills the same list object that onNew
 * appends to and posts.
 */
package com.ixlanex.echat.core.manager;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.NewWorksheetList;
import com.ixlanex.echat.model.event.BroadcastsEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class BroadcastManager {
    private static final String TAG = BroadcastManager.class.getSimpleName();
    private static BroadcastManager mInstance;
    /**
     * One list object is reused: getList clears and refills it, and onNew posts this same
     * reference.
     */
    private NewWorksheetList list;
    /**
     * Holds -1 until a callback arrives. After that it holds the id from the latest onStart or
     * onStop, whichever came last.
     */
    private long playId = -1;

    private BroadcastManager() {
    }

    /**
     * Double-checked locking builds the instance only once, even when several threads call this at
     * the same time.
     */
    public static BroadcastManager instance() {
        if (mInstance == null) {
            synchronized (BroadcastManager.class) {
                if (mInstance == null) {
                    mInstance = new BroadcastManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Makes the list if getList has not run yet. Duplicates are skipped, but the whole list is
     * posted each time.
     */
    public void onNew(NewWorksheet newWorksheet) {
        if (list == null) list = new NewWorksheetList();
        // Relies on NewWorksheet equality to skip an entry that is already in the list.
        if (!list.contains(newWorksheet)) {
            list.add(newWorksheet);
        }
        EventBus.getDefault().post(list);
    }

    public void onStart(long id) {
        playId = id;
        EventBus.getDefault().post(new BroadcastsEvent(BroadcastsEvent.TYPE.START, id));
    }

    public void onStop(long id) {
        playId = id;
        EventBus.getDefault().post(new BroadcastsEvent(BroadcastsEvent.TYPE.STOP, id));
    }

    public NewWorksheetList getList() {
        if (list == null) list = new NewWorksheetList();
        else list.clear();
        // If the native layer returns null, the list stays empty after the clear above.
        NewWorksheet[] array = EchatJNI.getBroadcastList();
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        return list;
    }

    public boolean startPlay(long broadcastsId) {
        return EchatJNI.startPlayBroadcast(broadcastsId) == EChatStatusCode.SUCCESS;
    }

    public boolean stopPlay(long broadcastsId) {
        return EchatJNI.stopPlayBroadcast(broadcastsId) == EChatStatusCode.SUCCESS;
    }

    public long getPlayingID() {
        return playId;
    }

    public boolean del(long... ids) {
        // Returns true whatever the native removal does; clearList behaves the same way.
        EchatJNI.removeBroadcastList(ids);
        return true;
    }

    // 下面是文本广播相关的，暂时无
    public boolean buildNew() {
        return false;
    }

    public boolean sendMsgBroadcast(String message) {
        return false;
    }

    public boolean clearList() {
        EchatJNI.clearBroadcastList();
        return true;
    }
}
