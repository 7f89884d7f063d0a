/*
 * Binds the user's contacts to a list and keeps it current. onCreate registers the adapter with
 * the contact manager for both contact-list and user changes, onChanged reloads the full contact
 * list and redraws, and onDestroy removes both registrations. onUserChanged is received but leaves
 * the rows as they are.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;

import com.ixlanex.echat.api.listener.EChatListChangeListener;
import com.ixlanex.echat.api.listener.EChatUserChangedListener;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.helper.PocHelper;

import java.util.List;

public abstract class FriendsAdapter extends CommonAdapter<User> implements EChatListChangeListener, EChatUserChangedListener {

    @Override
    public FriendsAdapter onCreate() {
        PocHelper.get().contactManager().addContactChangeListener(this);
        PocHelper.get().contactManager().addUserChangeListener(this);
        return this;
    }

    @Override
    public FriendsAdapter onDestroy() {
        PocHelper.get().contactManager().removeContactChangedListener(this);
        PocHelper.get().contactManager().removeUserChangedListener(this);
        return this;
    }

    public FriendsAdapter(Context context, List<User> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void onChanged() {
        // Swaps in the manager's list instead of editing the existing one, so later changes to the
        // constructor's list no longer show.
        this.mDatas = PocHelper.get().contactManager().getContactList();
        notifyDataSetChanged();
    }

    @Override
    public void onUserChanged(User[] users) {

    }

}
