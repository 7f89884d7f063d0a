/*
 * Binds to EChatService and keeps the IEChatService proxy that onServiceConnected builds from the
 * binder. Lifecycle changes are announced through EChatServiceStatus: LOADING when a caller asks
 * for the service before binding, CONNECTED on bind, and STARTED on disconnect. bindService and
 * unbindService manage the binding, while doStartService and doStopService start and stop the
 * service itself. Failures inside these calls are caught and printed instead of propagating.
 */
package com.ixlanex.echat.core;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.utils.MyLog;

public class EChatConnection implements ServiceConnection {

    private IEChatService mPttService = null;

    private static final String TAG = "EChatService";

    @SuppressLint("NewApi")
    public IEChatService getPttService() throws RemoteException {
        if (mPttService != null) {
            return mPttService;
        }

        try {
            EChat.getInstance().connect(null);
            EChatServiceStatus.senderNtice(EChat.getInstance().getContext(), EChatServiceStatus.STATUS.LOADING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new RemoteException("not connect");

    }

    public boolean isBind() {
        return (mPttService != null);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // asInterface turns the binder into a typed proxy; isBind depends on this field
            // becoming non-null.
            mPttService = IEChatService.Stub.asInterface(service);
            EChatServiceStatus.senderNtice(EChat.getInstance().getContext(), EChatServiceStatus.STATUS.CONNECTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            EChatServiceStatus.senderNtice(EChat.getInstance().getContext(), EChatServiceStatus.STATUS.STARTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void bindService() {
        if (isBind()) {
            return;
        }
        try {
            Intent intent = new Intent(EChat.getInstance().getContext(), EChatService.class);
            // BIND_AUTO_CREATE creates the service if it is not running, and the application
            // context keeps the binding independent of any single activity's lifetime.
            EChat.getInstance().getContext().getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unbindService() {
        if (!isBind()) {
            return;
        }
        try {
            EChat.getInstance().getContext().unbindService(this);
            // Android does not call onServiceDisconnected after a deliberate unbind, so the proxy
            // is cleared here to make isBind report false.
            this.mPttService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doStartService(String pttId, String pttPassword, int role) {
        try {
            Intent intent = new Intent(EChat.getInstance().getContext(), EChatService.class);
            // Credentials and role are added only when both id and password are non-empty;
            // otherwise the service is started with no extras.
            if (TextUtils.isEmpty(pttId) == false && TextUtils.isEmpty(pttPassword) == false) {
                intent.putExtra("account", pttId);
                intent.putExtra("password", pttPassword);
                intent.putExtra("role", role);
            }
            EChat.getInstance().getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doStopService() {
        if (!EChatService.imRunning) {
            return;
        }

        MyLog.d(TAG, "do stop service: context:");

        try {
            Intent intent = new Intent(EChat.getInstance().getContext(), EChatService.class);
            EChat.getInstance().getContext().stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
