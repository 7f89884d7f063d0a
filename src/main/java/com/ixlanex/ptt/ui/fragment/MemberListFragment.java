/*
 * Lists the members of the current group and lets the user tick members while SelectHelper is in
 * selection mode. The fragment observes SelectHelper from bindEvent until unBind. Every
 * notification from it redraws the list, so the checkboxes follow the selection state, and unBind
 * also clears that selection. Rows show presence icons and, during selection, a checkbox whose
 * visibility depends on the group type and the member's role.
 */
package com.ixlanex.ptt.ui.fragment;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.CommonListFragment;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.helper.HandlerHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.SelectHelper;
import com.ixlanex.ptt.ui.adapter.PocMemberAdapter;

import java.util.Observable;
import java.util.Observer;

public class MemberListFragment extends CommonListFragment<Member, PocMemberAdapter> implements Observer {

    @Override
    protected String title() {
        return getString(R.string.title_member_list);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Paired with deleteObserver in unBind.
        SelectHelper.get().addObserver(this);
    }

    @Override
    protected void unBind() {
        super.unBind();
        SelectHelper.get().deleteObserver(this);
        SelectHelper.get().clear();
    }

    /**
     * Group whose members are shown, captured once when the adapter is built; convert() reads its
     * type.
     */
    private Group currentGroup;

    @Override
    protected PocMemberAdapter adapter() {
        // Without a current group no adapter is built and null is returned after logging.
        currentGroup = currentGroup();
        if (null != currentGroup) {
            if (getActivity() != null) {
                getActivity().setTitle(currentGroup.getName());
            }
            return new PocMemberAdapter(mContext, currentGroup.getGid(), R.layout.item_common_2line) {
                @Override
                public void convert(CommonViewHolder holder, Member member, boolean isSelected) {
                    if (null != member) {
                        holder.setText(R.id.tv_title, member.getUser().getName());
                        holder.setVisibility(R.id.iv_current, View.GONE);

                        // Icon priority: in-group beats online, online beats offline.
                        if (inGroup(member)) {
                            holder.setImageResource(R.id.iv_icon, R.drawable.ic_member_ingroup);
                        } else if (online(member)) {
                            holder.setImageResource(R.id.iv_icon, R.drawable.ic_member_online);
                        } else {
                            holder.setImageResource(R.id.iv_icon, R.drawable.ic_member_offline);
                        }

                        holder.setVisibility(R.id.tv_title_select, View.GONE);
                        if (SelectHelper.get().isSelecting()) {
                            Log.e("SL_BaseArrayAdapter", "成员在选择");
                            holder.setVisibility(R.id.iv_more, View.VISIBLE);
                            // A temp current group leaves the checkbox slot INVISIBLE, keeping its
                            // space; other groups show it. Checked rows keep that visibility,
                            // while unchecked boxes are removed entirely for temp groups and for
                            // role 3 users.
                            if (PocHelper.get().groupManager().getCurrentGroup() != null) {
                                if (PocHelper.get().groupManager().getCurrentGroup().getType() == Group.GROUP_TEMP) {
                                    // 临时群组
                                    holder.setVisibility(R.id.iv_more, View.INVISIBLE);
                                } else {
                                    // 普通群组
                                    holder.setVisibility(R.id.iv_more, View.VISIBLE);
                                }
                                if (SelectHelper.get().isSelected(member)) {
                                    holder.setImageResource(R.id.iv_more, R.drawable.ic_checkbox_checked);
                                } else {
                                    holder.setImageResource(R.id.iv_more, R.drawable.ic_checkbox_nomal);
                                    if (currentGroup.getType() == Group.GROUP_TEMP) {
                                        // 临时群组
                                        holder.setVisibility(R.id.iv_more, View.GONE);
                                    }
                                    if (member.getUser().getRole() == 3) {
                                        // 角色3不显示选择框
                                        holder.setVisibility(R.id.iv_more, View.GONE);
                                    }
                                }
                            }
                        } else {
                            // Outside selection mode the checkbox slot stays INVISIBLE so the row
                            // layout does not shift.
                            Log.e("SL_BaseArrayAdapter", "成员被选择");
                            holder.setVisibility(R.id.iv_more, View.INVISIBLE);
                        }

                    }
                }

                @Override
                public void onCurrentGroupChanged(long oldGid) {
                    super.onCurrentGroupChanged(oldGid);
                    // Reacts only when oldGid is 0: after 500 ms on the UI handler it closes the
                    // screen if there is still no current group.
                    if (oldGid != 0) {
                        return;
                    }
                    HandlerHelper.uiHandler().postDelayed(() -> {
                        if (PocHelper.get().groupManager().getCurrentGroup() == null) {
                            finish();
                        }
                    }, 500);
                }
            };
        }

        LogUtils.eTag("GaldetiaPoc_UI", "adapter: 当前群组 is null?");
        return null;
    }

    @Override
    protected void onItemClick(Member member) {
        // Offline members cannot be ticked. When toggle() returns false, a toast shows
        // SelectHelper's count in the call-support message.
        if (online(member) && SelectHelper.get().isSelecting()) {
            boolean success = SelectHelper.get().toggle(member);
            if (success == false) {
                showToast(getString(R.string.tip_call_support_count, String.valueOf(SelectHelper.get().getCount())));
            }
        }
    }

    @Override
    protected void onSelectItem(Member member) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification from SelectHelper redraws all rows; arg is ignored.
        if (o instanceof SelectHelper) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
