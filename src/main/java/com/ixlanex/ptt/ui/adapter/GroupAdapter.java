/*
 * Shows the sticky GroupList in a list view, with an optional extra group pinned at the top, and
 * keeps a cursor over the rows. Nothing is loaded at construction. After onStart registers on the
 * EventBus, the sticky GroupList arrives in setGroups and any member starting or stopping speech
 * refreshes the rows. onStop unregisters and drops the list. The navigation methods share index
 * and wrap at both ends.
 */
package com.ixlanex.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.GroupList;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class GroupAdapter extends SLAdapter<Group> {
    private GroupList groupList;
    private Group header;
    private int index = 0;
    private ListView listView;

    public GroupAdapter() {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setGroups(GroupList grouplist) {
        Log.i("GroupAdapter:setGroups");
        // The header is inserted into the result of clone, not into the received grouplist, and
        // the contains check is made against grouplist.
        this.groupList = (GroupList) grouplist.clone();
        // Prepending only when the header is absent avoids a duplicate row: groups [A, B] with
        // header H give [H, A, B].
        if (header != null && !grouplist.contains(header))
            this.groupList.add(0, header);
        this.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPttStatus(PTTSpeakEvent event) {
        Log.i("GroupAdapter:setPttStatus");
        // Other speak types are ignored here, so only members starting or stopping redraw the
        // rows.
        if (event.getSpeakType() == PTTSpeakEvent.SpeakType.MEMBER_STARTED || event.getSpeakType() == PTTSpeakEvent.SpeakType.MEMBER_STOPED)
            this.notifyDataSetChanged();
    }

    /**
     * Only stores the group; it shows up at the next setGroups call, so set it before onStart to
     * include it in the first sticky delivery.
     */
    public void addHeadr(Group header) {
        this.header = header;
    }

    @Override
    public boolean onStart() {
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public boolean onStop() {
        EventBus.getDefault().unregister(this);
        groupList = null;
        return true;
    }

    @Override
    public int getCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public Group getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getGid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItem(getItem(position), convertView, parent);
    }

    public abstract View buildItem(Group group, View view, ViewGroup parent);

    @Override
    public Group next() {
        if (getCount() == 0)
            return null;
        ++index;
        if (index >= getCount()) {
            index = 0;
        }
        return getItem(index);
    }

    @Override
    public Group previous() {
        if (getCount() == 0)
            return null;
        --index;
        // Only a negative index wraps here: with 4 groups at index 0, index becomes 3.
        if (index < 0) {
            index = getCount() - 1;
        }
        return getItem(index);
    }

    @Override
    public Group current() {
        return index >= getCount() ? null : getItem(index);
    }

    @Override
    public Group select(int position) {
        if (position >= getCount()) {
            return null;
        }
        index = position;
        return getItem(index);
    }

    @Override
    public Group frist() {
        if (getCount() == 0)
            return null;
        return getItem(index = 0);
    }

    @Override
    public Group last() {
        if (getCount() == 0)
            return null;
        return getItem(index = getCount() - 1);
    }
}
