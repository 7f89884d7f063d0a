/*
 * Routes contact notices to three single-slot listeners, and each callback is posted to the UI
 * thread via HandlerHelper.UI. handleEvent ignores an empty action or a null intent and maps the
 * action to a command number. For user changes and contact requests it unpacks a Parcelable array
 * from the extras into a typed array before posting it. List-change notices carry no data and only
 * call onChanged or onContactShipListChange. Each register method replaces the previous listener
 * for its slot.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.api.listener.EChatContactRequestListener;
import com.ixlanex.echat.api.listener.EChatListChangeListener;
import com.ixlanex.echat.api.listener.EChatUserChangedListener;
import com.ixlanex.echat.core.HandlerHelper;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.MyLog;

public final class EChatContactHandler implements EChatHandler {

    /**
     * Created when the class loads, so get always returns the same instance.
     */
    private static final EChatContactHandler instance;

    static {
        instance = new EChatContactHandler();
    }

    /**
     * A null listener turns its event off, and the check comes before any extras are read, so no
     * parsing is done for an unheard event.
     */
    private EChatListChangeListener mChangeListener = null;
    private EChatContactRequestListener mContactListener = null;
    private EChatUserChangedListener mUserChangedListener = null;

    public static EChatContactHandler get() {
        return instance;
    }

    public void registerContactListListener(EChatListChangeListener listener) {
        this.mChangeListener = listener;
    }

    public void registerUserChangedListener(EChatUserChangedListener listener) {
        this.mUserChangedListener = listener;
    }

    public void registerContactRequestListener(EChatContactRequestListener listener) {
        this.mContactListener = listener;
    }

    @Override
    public void handleEvent(String action, Intent intent) {
        if (!TextUtils.isEmpty(action) && intent != null) {
            int command = -1;
            switch (action) {
                case "com.ixlanex.echat.notice.CONTACT_LIST":
                    command = 1;
                    break;
                case "com.ixlanex.echat.notice.CONTACT_SHIP_ASK":
                    command = 2;
                    break;
                case "com.ixlanex.echat.notice.USERS_CHANGED":
                    command = 0;
                    break;
                case "com.ixlanex.echat.notice.CACHEREQUESTCONTACT_LIST":
                    command = 3;
                    break;
            }
            // An unknown action leaves command at -1, which matches no case, so the intent is
            // ignored.
            switch (command) {
                case 0:
                    if (this.mUserChangedListener != null) {
                        // A missing or empty USERS_ARRAY produces no callback; every element must
                        // be a User, or the cast throws ClassCastException.
                        Parcelable[] array = intent.getExtras().getParcelableArray("USERS_ARRAY");
                        if (array != null && array.length != 0) {
                            User[] users = new User[array.length];
                            int length = array.length;
                            int position = 0;
                            // position always equals index here, so users keeps the order of the
                            // parcelled array.
                            for (int index = 0; index < length; ++index) {
                                Parcelable p = array[index];
                                users[position] = (User) p;
                                Log.i("DEBUG", "USERS_CHANGED>>>userid:" + users[position].uid + " username:" + users[position].name);
                                ++position;
                            }

                            HandlerHelper.UI(() -> {
                                mUserChangedListener.onUserChanged(users);
                            });
                        }
                    }
                    break;
                case 1:
                    if (this.mChangeListener != null) {
                        // A method reference reads mChangeListener now, so the listener captured
                        // is the one set at this moment even if it is replaced before the task
                        // runs.
                        HandlerHelper.UI(mChangeListener::onChanged);
                    }
                    break;
                case 2:
                    if (this.mContactListener != null) {
                        // A missing or empty CONTACT_REQUEST array produces no callback; every
                        // element must be a ContactshipRequest, or the cast throws.
                        Parcelable[] array = intent.getExtras().getParcelableArray("CONTACT_REQUEST");
                        if (array != null && array.length != 0) {
                            MyLog.i("echat-api", "获取到请求:" + array.length);
                            ContactshipRequest[] requests = new ContactshipRequest[array.length];
                            int position = 0;
                            int len = array.length;
                            for (int i = 0; i < len; ++i) {
                                Parcelable parcelable = array[i];
                                ContactshipRequest request = new ContactshipRequest();
                                request = (ContactshipRequest) parcelable;
                                // Each request is rebuilt as a new ContactshipRequest carrying
                                // only name, text and uid, so other fields of the parcelled object
                                // never reach the listener.
                                requests[position] = new ContactshipRequest();
                                requests[position].setName(request.getName());
                                requests[position].setText(request.getText());
                                requests[position].setUid(request.getUid());
                                MyLog.d("API", position + "|" + requests[position].getName() + ":" + requests[position].getText());
                                ++position;
                            }

                            MyLog.i("echat-api", "EChatContactHandler>onReceive:" + requests.length);
                            HandlerHelper.UI(() -> {
                                mContactListener.onContactShip(requests);
                            });
                        }
                    }
                    break;
                case 3:
                    if (this.mContactListener != null) {
                        // Like CONTACT_LIST, this only signals a change; the listener has to fetch
                        // the cached request list itself.
                        HandlerHelper.UI(mContactListener::onContactShipListChange);
                    }
            }

        }
    }
}
