/*
 * Shows the account's groups and turns clicks and selections into group joins or a jump to
 * MemberListActivity. Behaviour splits on ConfigType.getType(). For the one type string compared
 * throughout, a selection joins only after it has stayed unchanged for a second. Clicks are
 * ignored while such a join is pending, through the joinGroupEnable flag and the time1/time2
 * stamps that onSelectItem, its timer and onItemClick share. For every other type a click joins at
 * once through joingroup, and the adapter callbacks keep the selector on the current group and
 * open the member list after a switch.
 */
package com.ixlanex.ptt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.CommonGroupListFragment;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.SelectHelper;
import com.ixlanex.ptt.helper.TTSHelper;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.ui.acitvity.MemberListActivity;
import com.ixlanex.ptt.ui.adapter.PocGroupAdapter;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class
GroupListFragment extends CommonGroupListFragment<Group, PocGroupAdapter> {
    /**
     * Row index of the group the adapter last drew as selected, written from convert().
     */
    private int mPosition;

    private MarqueeTextView mtvStatus;

    @Override
    protected String title() {
        return getString(R.string.title_group_list);
    }

    @Override
    protected PocGroupAdapter adapter() {
        List<Group> list = groups();
        Log.i("GaldetiaPoc_UI", "群组的数量: " + list.size());
        // Logs names for debugging only; the adapter below calls groups() again rather than
        // reusing this list.
        for (int i = 0; i < list.size() - 1; i++) {
            Log.i("GaldetiaPoc_UI", "群组列表：" + list.get(i).getName());
        }

        return new PocGroupAdapter(mContext, groups(), R.layout.item_common_2line) {
            @Override
            public void convert(CommonViewHolder holder, Group group, boolean isSelected, int mPosition) {
                holder.setText(R.id.tv_title, group.getName());
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_group);
                // For the special config type the current-group marker is removed from layout
                // (GONE) instead of toggled, so no row shows it.
                if (!ConfigType.getType().equals("shijitianyuan")) {
                    holder.setVisibility(R.id.iv_current, isSelected ? View.VISIBLE : View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_current, View.GONE);
                }

                holder.setVisibility(R.id.tv_title_select, View.GONE);
                _group = group;
                // The row the adapter reports as selected drives the list selector, keeping focus
                // on it after redraws.
                if (isSelected) {
                    Log.i("SL_BaseArrayAdapter", "GroupListFragment当前群组position：" + mPosition);
                    setListSelector(mPosition);
                    GroupListFragment.this.mPosition = mPosition;
                }
            }

            @Override
            public void onChanged() {
                super.onChanged();
                // After any data change, scan for the row whose gid matches the current group and
                // move the selector there; if two rows share that gid the later one wins, because
                // the loop does not stop early.
                List<Group> groupList = (List<Group>) adapter.getData();
                if (null != groupList) {
                    for (int i = 0; i < groupList.size(); i++) {
                        if (getCurrentGroup() != null && groupList.get(i) != null &&
                                getCurrentGroup().getGid() == groupList.get(i).getGid()) {
                            setListSelector(i);
                        }
                    }
                }

            }

            @Override
            public void onCurrentGroupChanged(long oldGid) {
                super.onCurrentGroupChanged(oldGid);
                if (ConfigType.getType().equals("shijitianyuan")) {
                    return;
                }
                // A nonzero oldGid means the user moved away from a group, so any member selection
                // in progress is stopped and the member list is opened; with oldGid 0 nothing
                // opens.
                if (oldGid != 0) {
                    SelectHelper.get().stopSelect();
                    Intent intent = new Intent(getContext(), MemberListActivity.class);
                    intent.setAction("GroupList");
                    startActivity(intent);
                }
            }
        };

    }

    private boolean joinGroupEnable = true;
    private static Group _group;

    @Override
    protected void onItemClick(Group group) {
        // Clicks are dropped while this device is talking.
        if (PocHelper.get().talkManager().isSpeaking()) {
            return;
        }
        Log.e("GaldetiaPoc_UI", "点击了当前item");
        if (!ConfigType.getType().equals("shijitianyuan")) {
            joingroup(group);
        } else {
            // joinGroupEnable is false from a selection until its delayed join runs, so clicks in
            // that window do nothing.
            if (!joinGroupEnable) {
                Log.e("GaldetiaPoc_UI", "点击了当前item");
                return;
            }

            SelectHelper.get().stopSelect();
            // Waits 1001 ms, just past the 1000 ms selection timer, then opens the member list
            // only if a current group exists and the fragment is still attached; the task runs on
            // the Timer's own thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (currentGroup() != null && activity != null) {
                        Intent intent = new Intent(PocCenter.getContext(), MemberListActivity.class);
                        intent.setAction("GroupList");
                        activity.startActivity(intent);
                    }
                }
            }, 1001);
        }
    }

    @Override
    protected void onSelectItem(Group group) {
        Log.e("GaldetiaPoc_UI", "选择了当前群组" + group.getName());
        if (ConfigType.getType().equals("shijitianyuan")) {
            // Each selection restamps time1, so a timer joins only when no later selection came
            // within its second. Example: selections at 0 ms and 400 ms; the first timer runs near
            // 1000 ms, sees elapsed 600 and skips; the second runs near 1400 ms, sees about 1000
            // and joins.
            time1 = System.currentTimeMillis();
            Timer timer = new Timer();
            joinGroupEnable = false;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // While a talk is in progress the timer does nothing, leaving joinGroupEnable
                    // at the false set above.
                    if (ConfigType.getType().equals("shijitianyuan") && !PocStatusHelper.get().isSpeaking()) {
                        time2 = System.currentTimeMillis();
                        long elapsed = time2 - time1;
                        Log.e("GaldetiaPoc_UI", "TIME3==" + elapsed);
                        // 选择后一秒内没有新的选择才加入群组
                        if (elapsed >= 1000) {
                            Log.e("GaldetiaPoc_UI", "最终执行" + group.getName());
                            Group currentGroup = currentGroup();
                            joinGroupEnable = true;
                            // Joins unless both groups have nonzero gids and those gids are equal,
                            // so re-selecting the current group does not rejoin.
                            if (!(group != null && currentGroup != null && group.getGid() != 0
                                    && currentGroup.getGid() != 0 && group.getGid() == currentGroup.getGid())) {
                                joingroup(group);
                            }
                        } else {
                            joinGroupEnable = false;
                        }
                    }
                }
            }, 1000);

        } else {
            // Outside the special type a selection only logs; joining happens on click.
            Log.d("GaldetiaPoc_UI", "没有响应，走到了这里");
        }


    }

    private long time1;
    private long time2;

    @Override
    protected void setListSelector(int position) {
        super.setListSelector(position);

    }

    /**
     * Joins when there is no current group, the target differs, or the special type is active;
     * otherwise the group is already current and its member list opens.
     */
    private void joingroup(Group group) {
        if (currentGroup() == null || currentGroup().getGid() != group.getGid() || ConfigType.getType().equals("shijitianyuan")) {
            PocHelper.get().accountManager().getCurrentUser();

            // With audio disabled no join happens: offline returns silently and online shows a
            // toast. With audio on, TTS is stopped before joinGroup.
            if (!EchatJNI.isAudioEnabled()) {
                if (!isOnline()) {
                    return;
                }
                ToastUtils.showShort(R.string.close_no_group);
            } else {
                TTSHelper.get().stopTts();
                joinGroup(group);
            }
        } else {
            startActivity(MemberListActivity.class);
        }
    }

}
