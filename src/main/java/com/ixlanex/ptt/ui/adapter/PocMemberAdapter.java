/*
 * List adapter over the members of one group whose gid is fixed at construction. It loads that
 * group's members at once. Once onCreate registers it, it reloads them whenever a member event
 * names that group, and onDestroy unregisters it. The subclass draws rows through the
 * three-argument convert, with selection taken from SelectHelper.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;

import com.ixlanex.echat.api.listener.EChatGroupListener;
import com.ixlanex.echat.model.Member;
import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.SelectHelper;

/**
 * Keypad member list adapter (the touch UI has its own MemberAdapter): the members of one group,
 * reloaded when that group's member list changes; a row is selected when SelectHelper holds it.
 */
public abstract class PocMemberAdapter extends CommonAdapter<Member> implements EChatGroupListener {
    protected final long gid;

    public PocMemberAdapter(Context context, long gid, int layoutId) {
        super(context, PocHelper.get().groupManager().getMemberList(gid), layoutId);
        this.gid = gid;
    }

    @Override
    public PocMemberAdapter onCreate() {
        PocHelper.get().groupManager().addGroupListener(this);
        return this;
    }

    @Override
    public PocMemberAdapter onDestroy() {
        PocHelper.get().groupManager().removeGroupListener(this);
        return this;
    }

    @Override
    public void convert(CommonViewHolder holder, Member member, int position) {
        convert(holder, member, SelectHelper.get().isSelected(member));
    }

    public abstract void convert(CommonViewHolder holder, Member member, boolean isSelected);

    private void reload(long groupId) {
        // Each event names the group it concerns, and events for other groups are ignored, so a
        // change in a different group never touches this list.
        if (groupId == gid) {
            this.mDatas = PocHelper.get().groupManager().getMemberList(gid);
            notifyDataSetChanged();
        }
    }

    /**
     * A change of current group does not change this adapter's fixed gid, so it is ignored.
     */
    @Override
    public void onCurrentGroupChanged(long groupId) {

    }

    @Override
    public void onMemberListChanged(long groupId) {
        reload(groupId);
    }

    @Override
    public void onMembersChanged(long groupId, long[] addUserId, long[] delUserId, long[] outlineUserId, long[] onlineUserId) {
        reload(groupId);
    }
}
