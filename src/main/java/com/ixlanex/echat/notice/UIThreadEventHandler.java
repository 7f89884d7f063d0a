/*
 * Routes each SDK broadcast intent to the handler singleton that owns its action, as the single
 * fan-out point between the broadcast layer and the api.handler classes. The action is read once
 * and passed along with the whole intent, so each target handler can switch on it again and read
 * its own extras. Account, error, login, contact, group, talk and broadcast handlers each get a
 * fixed set of actions, and anything not listed is only logged.
 */
package com.ixlanex.echat.notice;

import android.content.Intent;
import android.util.Log;

import com.ixlanex.echat.api.handler.EChatAccountHandler;
import com.ixlanex.echat.api.handler.EChatBroadcastHandler;
import com.ixlanex.echat.api.handler.EChatContactHandler;
import com.ixlanex.echat.api.handler.EChatErrorHandler;
import com.ixlanex.echat.api.handler.EChatGroupHandler;
import com.ixlanex.echat.api.handler.EChatLoginHandler;
import com.ixlanex.echat.api.handler.EChatTalkHandler;

public class UIThreadEventHandler {
    private static final String TAG = UIThreadEventHandler.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so get() never returns null and needs no locking; the
     * private constructor keeps this the only instance.
     */
    private static UIThreadEventHandler instance = new UIThreadEventHandler();

    private UIThreadEventHandler() {}

    public static UIThreadEventHandler get() {
        return instance;
    }

    public void handleEvent(Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();

        // Example: an intent with action LOCATED goes to EChatAccountHandler, while USERS_CHANGED
        // goes to the contact handler rather than the account handler.
        switch (action) {
            case EchatNotice.Action.CHANGE_NAME:
            case EchatNotice.Action.CHANGE_PASSWORD:
            case EchatNotice.Action.LOCATED:
            case EchatNotice.Action.AUDIO_ENABLED:
                EChatAccountHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.ERROR:
                EChatErrorHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.ONLINE_STATUS:
                EChatLoginHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.CONTACT_LIST:
            case EchatNotice.Action.USERS_CHANGED:
            case EchatNotice.Action.CONTACT_SHIP_ASK:
            case EchatNotice.Action.CACHEREQUESTCONTACT_LIST:
                EChatContactHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.CALL_RESULT:
            case EchatNotice.Action.SINGLECALL_RESULT:
                // Call results go to the group handler together with the group-state actions
                // further down, so EChatGroupHandler receives seven actions in all.
                EChatGroupHandler.get().handleEvent(action, intent);
                break;
            // The six speaking and playback actions all reach EChatTalkHandler with the same call;
            // they sit in separate cases, but merging them would not change behaviour.
            case EchatNotice.Action.USER_START_SPEAK:
                EChatTalkHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.USER_STOP_SPEAK:
                EChatTalkHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.START_SPEAK:
                EChatTalkHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.STOP_SPEAK:
                EChatTalkHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.START_PLAYING_SOUND:
                EChatTalkHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.STOP_PLAYING_SOUND:
                EChatTalkHandler.get().handleEvent(action, intent);
                break;
            case EchatNotice.Action.START_BROADCAST:
            case EchatNotice.Action.STOP_BROADCAST:
            case EchatNotice.Action.BROADCAST_COMING:
                EChatBroadcastHandler.getInstance().handleEvent(action, intent);
                break;
            case EchatNotice.Action.CURRENT_GROUP:
            case EchatNotice.Action.MEMBER_LIST:
            case EchatNotice.Action.MEMBERS_CHANGED:
            case EchatNotice.Action.GROUP_LIST:
            case EchatNotice.Action.WATCHGROUP_LIST:
                EChatGroupHandler.get().handleEvent(action, intent);
                break;
            default:
                // Reached by actions with no case, such as EchatNotice.Action.MSG; the intent is
                // dropped after its action is logged at error level.
                Log.e(TAG, "handleAudioEnableAck: "+action );
        }

    }
}
