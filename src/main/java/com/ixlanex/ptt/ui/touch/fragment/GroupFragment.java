/*
 * Shows the group list as a tab, with a fixed first entry that opens the contact list. Tapping the
 * current group opens the talk screen. Tapping any other group shows a progress dialog and calls
 * join, and the outcome arrives later on the event bus: a Group event hides the dialog and
 * refreshes the rows, and an error event may show a message. Event registration and the adapter's
 * onStart happen in onCreateView and are undone in onDestroyView, so events are handled only while
 * the view exists.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.event.MessageEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.adapter.GroupAdapter;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.activity.TalkActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;
import com.ixlanex.ptt.utils.EChatCodeUtils;
import com.ixlanex.ptt.utils.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupFragment extends CoolFragment implements AdapterView.OnItemClickListener {

    private View layout;
    private TextView emptyView;
    private ListView listView;
    private GroupAdapter adapter;
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getContext());
        // Rows keep a view holder in their tag, so recycled rows skip the findViewById lookups.
        adapter = new GroupAdapter() {
            @Override
            public Filter getFilter() {
                return null;
            }

            @Override
            public View buildItem(Group group, View convertView, ViewGroup viewGroup) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.listitem_nomal, viewGroup, false);

                    holder = new ViewHolder();
                    holder.header = (ImageView) convertView.findViewById(R.id.icon);
                    holder.name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.name);
                    holder.tip = (TextView) convertView.findViewById(R.id.tip);
                    holder.status = (TextView) convertView.findViewById(R.id.status);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // setText first resets any text left on a recycled row, so the current-group
                // suffix appended below never piles up.
                holder.name.setText(group.name);

                if (group.isWatching()) {
                    holder.header.setImageResource(R.drawable.ic_group_listen);
                } else {
                    // Cleared explicitly because a recycled row may still show the listen icon of
                    // another group.
                    holder.header.setImageBitmap(null);
                }
                if (group.isCurrentGroup()) {
                    holder.name.append(getString(R.string.group_current));
                }

                group.getMembers();
                return convertView;
            }
        };
        // Adds the contact-list entry built below to the adapter before it is started.
        adapter.addHeadr(buildContaceHeader());
        adapter.onStart();

        registerEvent(this);
        return buildView(inflater, container);
    }

    /**
     * A gid of -1 marks this entry; onItemClick checks it to open the contacts screen instead of
     * joining.
     */
    public Group buildContaceHeader() {
        Group head = new Group();
        head.gid = -1;
        head.name = getString(R.string.fragment_contactlist);
        return head;
    }

    /**
     * Runs on the main thread when a Group is posted on the bus; it hides any join progress and
     * redraws the rows so the watch and current-group marks are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentGroup(Group group) {
        Log.i("GroupFragment:onCurrentGroup");
        if (progressDialog != null) {
            progressDialog.hide();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(MessageEvent event) {
        Log.i("GroupFragment:onError");
        // Only errors that EChatCodeUtils maps to a non-empty group message are shown; for any
        // other error the dialog stays open.
        String msg = EChatCodeUtils.getGroupErrorMsg(getContext(), event);
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
            if (progressDialog != null) {
                progressDialog.hide();
            }
        }
    }

    @Override
    public void onDestroyView() {
        unregisterEvent(this);
        // Stops the adapter started in onCreateView and hides any join dialog still showing.
        adapter.onStop();
        if (progressDialog != null) {
            progressDialog.hide();
        }
        super.onDestroyView();
    }

    private View buildView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.layout_list, viewGroup, false);

        listView = (ListView) view.findViewById(R.id.list);
        emptyView = (TextView) view.findViewById(R.id.tip);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapter != null) {
            Group group = adapter.getItem(i);
            if (group != null) {
                // The header opens contacts, the current group opens the talk screen, and any
                // other group is joined.
                if (group.gid == -1) {
                    OtherActivity.startContact(getActivity());
                } else {
                    if (group.isCurrentGroup()) {
                        TalkActivity.startTalk(getActivity(), group);
                    } else {
                        if (progressDialog != null) {
                            // The dialog stays up until onCurrentGroup, a mapped error or
                            // onDestroyView hides it.
                            progressDialog.show(getString(R.string.group_join_x, group.name));
                        }
                        group.join();
                    }
                }
            }
        }
    }

    @Override
    public boolean onShow() {
        return super.onShow();
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_groups;
    }

    @Override
    public View getTabView(Context context, ViewGroup viewGroup) {
        // Builds the tab from view_tab with the group icon and the same string that getNameResId
        // returns.
        View view = LayoutInflater.from(context).inflate(R.layout.view_tab, viewGroup, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.icon_group);
        TextView textView = (TextView) view.findViewById(R.id.name);
        textView.setText(getNameResId());
        return view;
    }

    private final class ViewHolder {
        ImageView header;
        AlwaysMarqueeTextView name;
        TextView tip;
        TextView status;
        ImageView ivStatus;
    }
}
