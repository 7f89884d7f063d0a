/*
 * Works the same way for contactship requests. The constructor takes the request list from the
 * sticky Account when it is online. After onStart registers, the sticky ContactshipRequestList
 * subscription replaces that list and redraws, and onStop unregisters and clears it. A shared
 * index drives next, previous, select, frist and last, which wrap at both ends, and subclasses
 * render each request in buildItem.
 */
package com.ixlanex.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.ContactshipRequestList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ContactRequestAdapter extends SLAdapter<ContactshipRequest> {

    private ContactshipRequestList list;
    private int index = 0;

    public ContactRequestAdapter() {
        Account account = EventBus.getDefault().getStickyEvent(Account.class);
        if (account != null && account.isOnline())
            list = account.getContactshipRequestList();
    }

    /**
     * Sticky delivery means registering in onStart immediately replays the latest posted list;
     * MAIN mode keeps the redraw on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setList(ContactshipRequestList list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean onStart() {
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public boolean onStop() {
        EventBus.getDefault().unregister(this);
        list = null;
        return true;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ContactshipRequest getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows use each request's getUid value as their id.
        return getItem(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItem(getItem(position), convertView, parent);
    }

    public abstract View buildItem(ContactshipRequest user, View view, ViewGroup parent);

    @Override
    public ContactshipRequest next() {
        if (getCount() == 0)
            return null;
        ++index;
        if (index >= getCount()) {
            // Moving past the last request wraps index back to 0; with 2 requests at index 1, next
            // returns the request at 0.
            index = 0;
        }
        return getItem(index);
    }

    @Override
    public ContactshipRequest previous() {
        if (getCount() == 0)
            return null;
        --index;
        if (index < 0 || index >= getCount()) {
            index = getCount() - 1;
        }
        return getItem(index);
    }

    @Override
    public ContactshipRequest current() {
        // index is never clamped when the list shrinks, so this returns null instead of reading
        // past the end.
        return index >= getCount() ? null : getItem(index);
    }

    @Override
    public ContactshipRequest select(int position) {
        // A position at or past the count returns null and keeps the old index.
        if (position >= getCount()) {
            return null;
        }
        index = position;
        return getItem(index);
    }

    @Override
    public ContactshipRequest frist() {
        if (getCount() == 0)
            return null;
        return getItem(index = 0);
    }

    @Override
    public ContactshipRequest last() {
        if (getCount() == 0)
            return null;
        return getItem(index = getCount() - 1);
    }
}
