/*
 * Turns broadcast actions into push-to-talk: a single receiver registered for every configured
 * action calls startSpeak or stopSpeak on AccountManager. Actions come from three places: a list
 * that always starts speaking, a list that always stops, and listeners that inspect the intent to
 * decide. The IntentFilter is built when startListen runs, so actions added later are not received
 * until the receiver is registered again; removeAction does that re-registration itself. A single
 * shared instance is obtained through instance().
 */
package com.ixlanex.echat.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.utils.PermissionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按键管理
 * 通过广播action配置开始/停止讲话
 */

public class KeyManager {
    private static KeyManager mInstance;

    public enum KEYFUNC {
        STARTSPEAK,
        STOPSPEAK,
    }

    private Context mContext;
    private Map<String, KeyActionListener> listeners;
    /**
     * addAction keeps this list and upActions disjoint.
     */
    private List<String> downActions; //可操作动作 START SPEAK
    private List<String> upActions;  //可操作动作 STOP SPEAK

    //pttKeyReceiver监听ptt的各个组件
    private BroadcastReceiver pttKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checked in order up, down, then listeners, so an action that also sits in one of the
            // lists never reaches its listener.
            if (upActions.contains(action)) {
                AccountManager.instance(PermissionUtil.getCheckKey()).stopSpeak();
            } else if (downActions.contains(action)) {
                AccountManager.instance(PermissionUtil.getCheckKey()).startSpeak();
            } else if (listeners.containsKey(action)) {
                // The listener returning true starts speaking and false stops it.
                boolean isDown = listeners.get(action).isKeyDown(intent);
                if (isDown) {
                    AccountManager.instance(PermissionUtil.getCheckKey()).startSpeak();
                } else {
                    AccountManager.instance(PermissionUtil.getCheckKey()).stopSpeak();
                }
            }
        }
    };

    private KeyManager() {
        listeners = new HashMap<>();
        downActions = new ArrayList<>();
        upActions = new ArrayList<>();
    }

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static KeyManager instance() {
        if (mInstance == null) {
            synchronized (KeyManager.class) {
                if (mInstance == null) {
                    mInstance = new KeyManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Moves the action into the chosen list and out of the other, without duplicates; for example,
     * adding "A" as STARTSPEAK and then as STOPSPEAK leaves "A" only in upActions.
     */
    public void addAction(String action, KEYFUNC type) {
        switch (type) {
            case STARTSPEAK: {
                upActions.remove(action);
                if (!downActions.contains(action))
                    downActions.add(action);
                break;
            }
            case STOPSPEAK: {
                downActions.remove(action);
                if (!upActions.contains(action)) {
                    upActions.add(action);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener for the same action.
     */
    public void addAction(String action, KeyActionListener listener) {
        listeners.put(action, listener);
    }

    /**
     * Unregisters, removes the action from only the first collection that holds it (listeners,
     * then down, then up), and re-registers with a rebuilt filter only if a context was set when
     * the call started.
     */
    public void removeAction(String action) {
        Context context = mContext;
        stopListen();
        if (listeners.containsKey(action)) {
            listeners.remove(action);
        } else if (downActions.contains(action)) {
            downActions.remove(action);
        } else if (upActions.contains(action)) {
            upActions.remove(action);
        }
        if (context != null) {
            startListen(context);
        }
    }

    public void startListen(Context context) {
        // The application context is kept so the receiver can outlive the caller's activity.
        mContext = context.getApplicationContext();
        mContext.registerReceiver(pttKeyReceiver, buildFilter());
    }

    public void stopListen() {
        // A null mContext means nothing is registered, so this is a no-op when not listening.
        if (mContext != null) {
            mContext.unregisterReceiver(pttKeyReceiver);
            mContext = null;
        }
    }

    //构造广播过滤器，可以进行优先级，权限的设置
    private IntentFilter buildFilter() {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : listeners.keySet()) {
            intentFilter.addAction(action);
        }
        for (String action : upActions) {
            intentFilter.addAction(action);
        }
        for (String action : downActions) {
            intentFilter.addAction(action);
        }

        // Highest priority, so ordered broadcasts reach this receiver before other receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        return intentFilter;
    }

    public void loadKeyConfig(String configFile) {
        JSONObject config = new JSONObject();
    }

    private static String streamToString(InputStream is) throws IOException {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer();
        String tmp;
        while ((tmp = bReader.readLine()) != null) {
            buffer.append(tmp);
        }

        bReader.close();
        reader.close();

        return buffer.toString();
    }

    /**
     * Decides from the broadcast intent whether a key was pressed (true) or released (false).
     */
    public interface KeyActionListener {
        boolean isKeyDown(Intent intent);
    }
}
