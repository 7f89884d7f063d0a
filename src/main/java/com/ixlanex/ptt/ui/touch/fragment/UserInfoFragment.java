/*
 * Shows a single user's details as a list: one row for each non-temporary group the user belongs
 * to, then a final row for the user with a call button and, for dispatchers, an audio switch.
 * onCreate swaps the user passed in the arguments for the account's copy. EventBus events received
 * between onStart and onStop refresh the list or replace that user. Tapping the user row places a
 * call. Tapping the current group opens the talk screen and finishes the host activity with
 * RESULT_OK. Tapping any other group shows a progress dialog and joins it.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.MemberList;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.activity.TalkActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends CoolFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle key under which newInstance stores the parcelled user and onCreate reads it back.
     */
    private static final String EXTRA_USER = "user";

    private ArrayAdapter<Group> adapter;
    private LayoutInflater mInflater;
    private ListView listView;
    /**
     * The user being shown, or null when no argument was given. It is replaced in onCreate, in
     * getView and by matching onUsers events, and the click listeners read this field when they
     * run instead of keeping one instance.
     */
    private User user;

    public static UserInfoFragment newInstance(User user) {
        final UserInfoFragment fragment = new UserInfoFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_USER, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey(EXTRA_USER)) {
            user = bundle.getParcelable(EXTRA_USER);
            // Replaces the parcelled copy with the account's record for the same uid, so later
            // status and audio changes are read from that record. When mAccount is null the
            // parcelled copy is kept.
            if (null != user && null != mAccount) user = mAccount.getUser(user.uid);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterEvent in onStop, so event-driven refreshes only happen while the
        // fragment is started.
        registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEvent(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getContext());
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // adapter's default view.
        adapter = new ArrayAdapter<Group>(getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (null == convertView) {
                    // Each row holds both a group half (head) and a user half (foot). getView
                    // shows one half and hides the other, so a recycled view can serve either kind
                    // of row.
                    convertView = mInflater.inflate(R.layout.listitem_searchresult, parent, false);
                    final ViewHolder holder = new ViewHolder();
                    holder.group = convertView.findViewById(R.id.head);
                    holder.user = convertView.findViewById(R.id.foot);
                    holder.gName = holder.group.findViewById(R.id.name);
                    holder.status = holder.group.findViewById(R.id.status);
                    holder.uName = holder.user.findViewById(R.id.name);
                    holder.divider = convertView.findViewById(R.id.divider);
                    holder.offer = holder.user.findViewById(R.id.status);
                    convertView.setTag(holder);
                }

                final ViewHolder holder = (ViewHolder) convertView.getTag();
                final Group item = adapter.getItem(position);
                // gid 0 marks the sentinel entry appended in onCreateView, which is drawn as the
                // user row instead of a group.
                if (item.gid == 0) {
                    holder.group.setVisibility(View.GONE);
                    holder.user.setVisibility(View.VISIBLE);
                    if (null != user) {
                        // The user is fetched again on every bind, so after notifyDataSetChanged
                        // the online/offline text reflects the account's latest state.
                        if (null != mAccount) user = mAccount.getUser(user.uid);
                        holder.uName.setText(getString(R.string.member_name_x_status_x, user.name,
                                user.online() ? getString(R.string.online) : getString(R.string.offline)));
                    } else {
                        holder.uName.setText(R.string.nullstr);
                    }

                    holder.user.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call();
                        }
                    });

                    holder.divider.setVisibility(View.GONE);

                    // Unlike the call-row text above, this path assumes mAccount is non-null.
                    if (null != user && mAccount.isDispatcher()) {
                        // The switch shows "audio disabled": it is checked when audio is off, and
                        // a toggle writes the inverse back, so checking it calls
                        // setAudioEnable(false).
                        holder.offer.setChecked(!user.isAudio_enabled());
                        holder.offer.setVisibility(View.VISIBLE);
                        holder.offer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                user.setAudioEnable(!isChecked);
                            }
                        });
                    } else {
                        holder.offer.setVisibility(View.GONE);
                    }
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.group.setVisibility(View.VISIBLE);
                    holder.user.setVisibility(View.GONE);
                    holder.gName.setText(item.name);
                    // Outside dispatcher mode the text color is left untouched, so a recycled row
                    // keeps whatever color it last had.
                    if (mAccount.isDispatcher()) {
                        // Opaque red marks groups the shown user belongs to; opaque black marks
                        // the rest.
                        if (item.inGroup(user)) holder.gName.setTextColor(0xffff0000);
                        else holder.gName.setTextColor(0xff000000);
                    }
                    // INVISIBLE, unlike GONE, keeps the status view's space, so group names stay
                    // aligned.
                    holder.status.setVisibility(View.INVISIBLE);
                }

                return convertView;
            }
        };
        // Temporary groups are skipped. With a null user only the sentinel row is added.
        if (null != user) for (final Group group : user.getGroups())
            if (!group.isTempGroup()) adapter.add(group);

        // The sentinel with gid 0 is appended after all groups, so the user row is always last.
        // getView and onItemClick both recognise it by gid alone.
        final Group group = new Group();
        group.gid = 0;
        adapter.add(group);

        return buildLayoutView(inflater, container);
    }

    @Override
    public void onDestroyView() {
        // Hides the progress dialog so a pending join or call dialog does not stay up once the
        // view is gone.
        if (null != progressDialog) progressDialog.hide();
        super.onDestroyView();
    }

    public View buildLayoutView(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.content_userinfo, parent, false);
        listView = view.findViewById(R.id.list);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public boolean onShow() {
        return super.onShow();
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_user;
    }

    @Override
    public View getTabView(Context context, ViewGroup parent) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Group item = adapter.getItem(position);
        if (item.gid == 0) {
            call();
        } else if (item.isCurrentGroup()) {
            TalkActivity.startTalk(getActivity(), item);
            onGroup(item);
        } else {
            // The dialog stays up after join(). If a Group event later reports this group as
            // current, onGroup finishes the activity.
            progressDialog.show(getString(R.string.group_join_x, item.name));
            item.join();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageList(final MemberList users) {
        // Any member list event rebinds every row, which also refetches the user's online state.
        if (null != adapter) adapter.notifyDataSetChanged();
    }

    private void call() {
        final Group myGroup = curentGroup();
        // A toast refuses the call while the current group satisfies isMyGroup. With a null user
        // nothing happens.
        if (null != myGroup && myGroup.isMyGroup()) {
            showToast(R.string.ptt_call_fail_inmygroup);
        } else if (null != user) {
            progressDialog.show(R.string.ptt_call_ing);
            mAccount.call(user.uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsers(final User user) {
        // Events for other users, or any user while this.user is null, are ignored.
        if (null != this.user && user.uid == this.user.uid) {
            this.user = user;
            if (null != adapter) adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPttStatus(final PTTSpeakEvent event) {
        if (null != adapter) adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroup(final Group group) {
        // Groups that are not current are ignored. For the current group the host is finished with
        // RESULT_OK so its caller can react.
        if (group.isCurrentGroup()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Holds a row's looked-up subviews in its tag. group and user are the two halves; gName and
     * status sit inside the group half, and uName and offer inside the user half.
     */
    private final class ViewHolder {
        View divider;
        TextView gName;
        View group;
        Switch offer;
        TextView status;
        TextView uName;
        View user;
    }
}
