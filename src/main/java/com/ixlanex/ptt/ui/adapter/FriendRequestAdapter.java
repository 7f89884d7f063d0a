/*
 * Binds contactship requests to a list and keeps it current through the contact manager. onCreate
 * registers the adapter as a request listener, each list-change callback reloads the ask list and
 * redraws, and onDestroy removes the registration. onDestroy must pair with onCreate so the
 * manager stops holding the adapter.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;

import com.ixlanex.echat.api.listener.EChatContactRequestListener;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.helper.PocHelper;

import java.util.List;

public abstract class FriendRequestAdapter extends CommonAdapter<ContactshipRequest> implements EChatContactRequestListener {


    @Override
    public FriendRequestAdapter onCreate() {
        PocHelper.get().contactManager().addContactRequestListener(this);
        return this;
    }

    @Override
    public FriendRequestAdapter onDestroy() {
        PocHelper.get().contactManager().removeContactRequestListener(this);
        return this;
    }

    public FriendRequestAdapter(Context context, List<ContactshipRequest> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void onContactShip(ContactshipRequest[] contactshipRequests) {

    }

    @Override
    public void onContactShipListChange() {
        // Replaces the data reference instead of editing it, so the list passed to the constructor
        // stops being the one shown.
        this.mDatas = PocHelper.get().contactManager().getContactShipAskList();
        notifyDataSetChanged();
    }

}
