/*
 * Delivers broadcast notices to one listener on the UI thread. handleEvent drops the intent unless
 * a listener is set and a BROADCAST_ID extra of zero or more is present. It then picks the
 * callback from the action: a coming notice passes the parcelled NewWorksheet, while start and
 * stop pass the id.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;

import com.ixlanex.echat.api.listener.EChatBroadcastListener;
import com.ixlanex.echat.core.HandlerHelper;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.utils.MyLog;

public final class EChatBroadcastHandler implements EChatHandler {
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static EChatBroadcastHandler instance = null;
    /**
     * Single slot: setListener replaces any earlier listener, and while it is null handleEvent
     * only logs.
     */
    private EChatBroadcastListener mBroadcastListener = null;

    public void setListener(EChatBroadcastListener l) {
        mBroadcastListener = l;
    }

    public static EChatBroadcastHandler getInstance() {
        if (instance == null) {
            instance = new EChatBroadcastHandler();
        }

        return instance;
    }

    @Override
    public void handleEvent(String action, Intent intent) {
        if (mBroadcastListener == null) {
            MyLog.e("echat-api", "mBroadcastListener空了，是没有注册吗？");
        } else {
            if (intent.hasExtra("BROADCAST_ID")) {
                long broadcastId = intent.getExtras().getLong("BROADCAST_ID");
                // Applies to all three actions, including BROADCAST_COMING, even though that
                // callback receives only the worksheet; a negative id drops the event.
                if (broadcastId >= 0L) {
                    byte command = -1;
                    // The case labels are compared against action.hashCode(), and the equals check
                    // inside each case decides the command. An action that matches none leaves
                    // command at -1, and nothing is posted.
                    switch (action.hashCode()) {
                        case 983856235:
                            if (action.equals("com.ixlanex.echat.notice.STOP_BROADCAST")) {
                                command = 2;
                            }
                            break;
                        case -1554017754:
                            if (action.equals("com.ixlanex.echat.notice.BROADCAST_COMING")) {
                                command = 0;
                            }
                            break;
                        case 931475965:
                            if (action.equals("com.ixlanex.echat.notice.START_BROADCAST")) {
                                command = 1;
                            }
                    }

                    switch (command) {
                        case 0:
                            // Without the worksheet extra, a coming notice produces no callback.
                            if (intent.hasExtra("BROADCAST_NEW_WORKSHEET")) {
                                HandlerHelper.UI(() -> {
                                    mBroadcastListener.onNewBroadcast((NewWorksheet) intent.getParcelableExtra("BROADCAST_NEW_WORKSHEET"));
                                });
                            }
                            break;
                        case 1:
                            HandlerHelper.UI(() -> {
                                mBroadcastListener.onStartBroadcast(broadcastId);
                            });
                            break;
                        case 2:
                            HandlerHelper.UI(() -> {
                                mBroadcastListener.onStopBroadcast(broadcastId);
                            });
                    }

                }
            }
        }
    }
}
