/*
 * Feeds the online account's contacts to an Android list view and keeps a cursor for stepping
 * through users. The constructor seeds the list from the sticky Account. Once onStart registers on
 * the EventBus, each sticky ContactList post replaces the list and redraws the rows, and onStop
 * unregisters and drops the list. The navigation methods share the index field and wrap at both
 * ends, while subclasses build each row in buildItem.
 */
package com.ixlanex.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.ContactList;
import com.ixlanex.echat.model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ContactAdapter extends SLAdapter<User> {

    private ContactList list;
    private int index = 0;

    public ContactAdapter() {
        // Reads the last posted Account without subscribing; an absent or offline account leaves
        // list null, so getCount gives 0.
        Account account = EventBus.getDefault().getStickyEvent(Account.class);
        if (account != null && account.isOnline())
            list = account.getContactList();
    }

    /**
     * Because the subscription is sticky, registering in onStart immediately replays the latest
     * ContactList; MAIN mode runs the redraw on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setList(ContactList list) {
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
        // With list null, getCount is 0 and every navigation method returns null until a
        // ContactList arrives again.
        list = null;
        return true;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public User getItem(int position) {
        return list.getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getGid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItem(getItem(position), convertView, parent);
    }

    public abstract View buildItem(User user, View view, ViewGroup parent);

    @Override
    public User next() {
        if (getCount() == 0)
            return null;
        // With 3 users and index 2, index becomes 3 and wraps to 0.
        ++index;
        if (index >= getCount()) {
            index = 0;
        }
        return getItem(index);
    }

    @Override
    public User previous() {
        if (getCount() == 0)
            return null;
        --index;
        // The upper check covers an index left over from a longer list: at index 5 with 2 users,
        // index drops to 4 and then resets to 1.
        if (index < 0 || index >= getCount()) {
            index = getCount() - 1;
        }
        return getItem(index);
    }

    @Override
    public User current() {
        return index >= getCount() ? null : getItem(index);
    }

    @Override
    public User select(int position) {
        if (position >= getCount()) {
            return null;
        }
        index = position;
        return getItem(index);
    }

    @Override
    public User frist() {
        if (getCount() == 0)
            return null;
        return getItem(index = 0);
    }

    @Override
    public User last() {
        if (getCount() == 0)
            return null;
        return getItem(index = getCount() - 1);
    }
}
