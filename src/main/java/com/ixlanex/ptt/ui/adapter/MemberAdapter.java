/*
 * Lists the members of one watched group and keeps a cursor over them. The watched group comes
 * from the constructor or, when that is null, from the current group of the online sticky Account,
 * and its getMembers result seeds the list. After onStart registers, MemberList posts for the same
 * gid replace the list, and playing start or stop events for that gid redraw it. setGroup switches
 * the watched group. Neither subscription is sticky, so after onStop clears the list,
 * notifyDataSetChanged(String) refills it from the watched group.
 */
package com.ixlanex.ptt.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.MemberList;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MemberAdapter extends SLAdapter<Member> {

    private Group watchGroup;
    private MemberList list;
    private int index = 0;

    public MemberAdapter(Group watchGroup) {
        Log.i("Talk", "newMemberAdapter");
        this.watchGroup = watchGroup;
        if (this.watchGroup == null) {
            Account account = EventBus.getDefault().getStickyEvent(Account.class);
            if (account != null && account.isOnline())
                this.watchGroup = account.getGroupList().getCurrentGroup();
        }

        if (this.watchGroup != null)
            list = this.watchGroup.getMembers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMembers(MemberList list) {
        Log.i("MemberAdapter:setMembers");
        // Lists for other groups are dropped by comparing gid; with no watched group, every
        // MemberList is ignored.
        if (watchGroup != null && watchGroup.gid == list.getGroup().gid) {
            this.list = list;
            this.notifyDataSetChanged("setMembers");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPTTStatus(PTTSpeakEvent pttEvent) {
        Log.i("MemberAdapter:setMembers");
        // Only START_PLAYING and STOP_PLAYING events for the watched gid trigger a redraw.
        if (watchGroup != null && pttEvent.getGID() == watchGroup.gid && (pttEvent.getSpeakType() == PTTSpeakEvent.SpeakType.START_PLAYING || pttEvent.getSpeakType() == PTTSpeakEvent.SpeakType.STOP_PLAYING)) {
            this.notifyDataSetChanged("pttStatus");
        }
    }

    public void setGroup(Group group) {
        this.watchGroup = group;
        // The group must not be null, since getMembers is called on it before any check.
        this.list = this.watchGroup.getMembers();
        this.notifyDataSetChanged("setGroup");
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

    public void notifyDataSetChanged(String activeInfo) {
        Log.i("Talk", "changed>" + activeInfo + list);
        // Refills a list cleared by onStop from the watched group before redrawing.
        if (list == null && watchGroup != null)
            list = this.watchGroup.getMembers();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Member getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getGid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItem(getItem(position), convertView, parent);
    }

    public abstract View buildItem(Member member, View view, ViewGroup parent);

    @Override
    public Member next() {
        if (getCount() == 0)
            return null;
        ++index;
        if (index >= getCount()) {
            index = 0;
        }
        return getItem(index);
    }

    @Override
    public Member previous() {
        if (getCount() == 0)
            return null;
        --index;
        // With 5 members at index 0, index wraps to 4.
        if (index < 0) {
            index = getCount() - 1;
        }
        return getItem(index);
    }

    @Override
    public Member current() {
        // index is never clamped to a shrunken list, so this returns null instead of reading past
        // the end.
        return index >= getCount() ? null : getItem(index);
    }

    @Override
    public Member select(int position) {
        if (position >= getCount()) {
            return null;
        }
        index = position;
        return getItem(index);
    }

    @Override
    public Member frist() {
        if (getCount() == 0)
            return null;
        return getItem(index = 0);
    }

    @Override
    public Member last() {
        if (getCount() == 0)
            return null;
        return getItem(index = getCount() - 1);
    }
}
