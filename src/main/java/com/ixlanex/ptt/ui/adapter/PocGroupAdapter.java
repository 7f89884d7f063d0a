/*
 * List adapter over the groups from PocHelper's group manager; it listens both for changes to the
 * group list and for changes of the current group. onCreate registers it for both kinds and
 * onDestroy removes it, so the two calls must be paired to keep the manager from holding a dead
 * adapter. The concrete subclass draws each row through the four-argument convert, which receives
 * whether that row is the current group.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;

import com.ixlanex.echat.api.listener.EChatGroupListener;
import com.ixlanex.echat.api.listener.EChatListChangeListener;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.helper.PocHelper;

import java.util.List;

/**
 * Keypad group list adapter (the touch UI has its own GroupAdapter). Reloads the group list when it
 * changes and redraws when the current group changes; the current group's row is the selected one.
 */
public abstract class PocGroupAdapter extends CommonAdapter<Group> implements EChatListChangeListener, EChatGroupListener {

    public PocGroupAdapter(Context context, List<Group> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public PocGroupAdapter onCreate() {
        PocHelper.get().groupManager().addGroupListListener(this);
        PocHelper.get().groupManager().addGroupListener(this);
        return this;
    }

    @Override
    public PocGroupAdapter onDestroy() {
        PocHelper.get().groupManager().removeGroupListListener(this);
        PocHelper.get().groupManager().removeGroupListener(this);
        return this;
    }

    public Group getCurrentGroup() {
        return currentGroup();
    }

    @Override
    public void convert(CommonViewHolder holder, Group group, int position) {
        Group current = getCurrentGroup();
        // A row is selected only when both groups are non-null and their gids match; with no
        // current group, nothing is selected.
        convert(holder, group, current != null && group != null && current.getGid() == group.getGid(), position);
    }

    public abstract void convert(CommonViewHolder holder, Group group, boolean isSelected, int position);

    @Override
    public void onChanged() {
        // Takes the manager's list in place of the old one instead of merging the changes.
        this.mDatas = PocHelper.get().groupManager().getGroupList();
        notifyDataSetChanged();
    }

    @Override
    public void onCurrentGroupChanged(long groupId) {
        notifyDataSetChanged();
    }

    /**
     * Member events do not affect group rows, so both member callbacks are empty.
     */
    @Override
    public void onMemberListChanged(long groupId) {

    }

    @Override
    public void onMembersChanged(long groupId, long[] addUserId, long[] delUserId, long[] outlineUserId, long[] onlineUserId) {

    }
}
