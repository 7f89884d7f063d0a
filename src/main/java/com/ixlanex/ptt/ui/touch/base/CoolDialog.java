package com.ixlanex.ptt.ui.touch.base;

import android.support.v4.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for touch-UI dialogs: a support DialogFragment that can subscribe itself to EventBus, guarded
 * like CoolActivity's registerEvent/unregisterEvent.
 */
public abstract class CoolDialog extends DialogFragment {

    public void registerEvent(Object o) {
        // Checked first because EventBus rejects a second register of the same object. Unregister
        // is guarded the same way.
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o);
        }
    }

    public void unregisterEvent(Object o) {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
    }
}
