/*
 * Registers two broadcast receivers on the context from ContextHelper and later unregisters them.
 * Each receiver is kept in a static field that doubles as an "is registered" flag. A repeated
 * registerReceiver() call skips any receiver already present, and unRegisterReceiver() touches
 * only registered ones.
 */
package com.ixlanex.ptt.helper;

import android.content.Intent;
import android.content.IntentFilter;

import com.ixlanex.ptt.receiver.ElectronicFenceReceiver;
import com.ixlanex.ptt.receiver.PushJsonReceiver;

public class ReceiverHelper {
    private static PushJsonReceiver pushJsonReceiver;
    private static ElectronicFenceReceiver electronicFenceReceiver;
    /**
     * Created eagerly when the class loads; get() always returns this one instance.
     */
    private static ReceiverHelper receiverHelper = new ReceiverHelper();

    public static ReceiverHelper get() {
        return receiverHelper;
    }

    public void registerReceiver() {
        if (pushJsonReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixlanex.poc.multimediamessage");
            pushJsonReceiver = new PushJsonReceiver();
            ContextHelper.get().context().registerReceiver(pushJsonReceiver, intentFilter);
        }

        if (electronicFenceReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixlanex.poc.externalservmsg");
            // An intent matches only if every category it carries is listed in the filter, so
            // broadcasts tagged with the default category still reach this receiver.
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            electronicFenceReceiver = new ElectronicFenceReceiver();
            ContextHelper.get().context().registerReceiver(electronicFenceReceiver, intentFilter);
        }
    }


    public void unRegisterReceiver() {
        if (pushJsonReceiver != null) {
            ContextHelper.get().context().unregisterReceiver(pushJsonReceiver);
            // Clearing the field lets a later registerReceiver() create and register a fresh
            // receiver, and keeps a second unregister call from reaching the context.
            pushJsonReceiver = null;
        }

        if (electronicFenceReceiver != null) {
            ContextHelper.get().context().unregisterReceiver(electronicFenceReceiver);
            electronicFenceReceiver = null;
        }
    }
}
