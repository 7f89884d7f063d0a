/*
 * Lists the current group's members through a MemberAdapter and keeps the selected uids in a
 * SelectAdapter, which reports count changes back here. The selection count drives the checkboxes
 * and the button grid, and the grid shows only while something is selected. A grid click sends the
 * selected uids to the chosen Account action and then clears the selection. The PTT button starts
 * speaking on touch down and stops on release, while its animation follows PTTSpeakEvent. Back
 * clears a selection before the activity sees the key.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanex.base.adapter.ButtonAdapter;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.DispatchType;
import com.ixlanex.ptt.ui.adapter.MemberAdapter;
import com.ixlanex.ptt.ui.adapter.SelectAdapter;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;
import com.ixlanex.ptt.ui.touch.widget.SpeakButton;
import com.ixlanex.ptt.utils.AppStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Group talk screen: the members of the current group, a PTT button that speaks while held, and,
 * while members are selected, a button grid to call them, add them as contacts or, for dispatchers,
 * switch their audio.
 */
public class TalkFragment extends CoolFragment implements AdapterView.OnItemClickListener, SelectAdapter.OnChangedListener, View.OnTouchListener {

    private ListView listView;
    private MemberAdapter adapter;
    /**
     * Holds the selected member uids, with this fragment as its change listener.
     */
    private SelectAdapter<Long> selectAdapter;
    private ButtonAdapter buttonAdapter;
    private GridView menu;
    private SpeakButton speakButton;

    public static TalkFragment newInstance() {
        return new TalkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than onCreateView, so the selection belongs to the fragment and
        // outlives a rebuilt view.
        selectAdapter = new SelectAdapter<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // null: the members of the current group of the online account.
        adapter = new MemberAdapter(null) {
            @Override
            public Filter getFilter() {
                // This list offers no filter.
                return null;
            }

            @Override
            public View buildItem(Member member, View contentView, ViewGroup parent) {
                ViewHolder holder;
                // A recycled row reuses the views cached in its ViewHolder tag instead of
                // inflating the layout again.
                if (contentView == null) {
                    contentView = TalkFragment.this.mInflater.inflate(R.layout.listitem_nomal, parent, false);
                    holder = new ViewHolder();
                    holder.header = (ImageView) contentView.findViewById(R.id.icon);
                    holder.ivCheck = (ImageView) contentView.findViewById(R.id.more);
                    holder.name = (AlwaysMarqueeTextView) contentView.findViewById(R.id.name);
                    holder.audioStatus = (ImageView) contentView.findViewById(R.id.audio_status);
                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }
                User user = member.getUser();
                holder.name.setText(user.name);
                holder.header.setBackgroundColor(Color.TRANSPARENT);
                // The icon shows the first state that applies: speaking, then online, then
                // offline.
                if (user.iSpeaking()) {
                    holder.header.setImageResource(R.drawable.ic_user_speaking);
                } else if (user.online()) {
                    holder.header.setImageResource(R.drawable.ic_user_online);
                } else {
                    holder.header.setImageResource(R.drawable.ic_user_offline);
                }
                // The audio icon is shown only for a user whose audio is disabled.
                holder.audioStatus.setVisibility(user.isAudio_enabled() ? View.GONE : View.VISIBLE);
                // The user's own row cannot be selected.
                if (member.isMe()) {
                    holder.ivCheck.setVisibility(View.INVISIBLE);
                } else {
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    // The checkbox shows whether this user's uid is in the selection.
                    holder.ivCheck.setImageResource(selectAdapter.hasObj(user.getUid()) ? R.drawable.checkbox_enable : R.drawable.checkbox_disable);
                }
                // The user is kept in the tag so a click opens the user this row currently shows.
                holder.header.setTag(user);
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OtherActivity.startUserInfo(getActivity(), (User) v.getTag());
                    }
                });
                return contentView;
            }
        };
        // Paired with onStop in onDestroyView.
        adapter.onStart();

        View root = inflater.inflate(R.layout.layout_talk, container, false);
        listView = (ListView) root.findViewById(R.id.list);
        // The tip view shows while the member list is empty.
        listView.setEmptyView(root.findViewById(R.id.tip));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        menu = (GridView) root.findViewById(R.id.layout_grid);
        // The list and the grid share one item listener; onItemClick tells them apart by parent.
        menu.setOnItemClickListener(this);
        buttonAdapter = new ButtonAdapter(getContext(), R.layout.griditem_button);
        buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_call, getString(R.string.ptt_call), DispatchType.CALL));
        buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_friend_add, getString(R.string.add_x, getString(R.string.contact)), DispatchType.FRIEND_ADD));
        // Only dispatchers get the two audio buttons, so the grid has either two or four buttons.
        if (Account.account().isDispatcher()) {
            buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_audio_enable, getString(R.string.audio_enable), DispatchType.DISPATCH_AUDIO_ENABLE));
            buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_audio_disable, getString(R.string.audio_disable), DispatchType.DISPATCH_AUDIO_DISABLE));
        }
        // One column per button keeps all the buttons in a single row.
        menu.setNumColumns(buttonAdapter.getCount());
        menu.setAdapter(buttonAdapter);
        // Hidden until the selection count becomes nonzero.
        menu.setVisibility(View.GONE);

        speakButton = (SpeakButton) root.findViewById(R.id.ptt);
        speakButton.setVisibility(AppStore.isShowPTTBtn() ? View.VISIBLE : View.GONE);
        speakButton.setOnTouchListener(this);

        // Undone in onDestroyView, so events arrive only while the view exists.
        registerEvent(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        unregisterEvent(this);
        adapter.onStop();
        // Resets the button's animation so a destroyed view is not left playing.
        speakButton.stop();
        super.onDestroyView();
    }

    /**
     * Holding the PTT button speaks in the current group; releasing it stops.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN claims the gesture so that the later up or cancel reaches
        // this listener. Cancel also stops speaking, so a gesture taken away by a parent view
        // cannot leave speaking running.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Account.account().startSpeak();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Account.account().stopSpeak();
                return true;
        }
        // Moves and other actions are not consumed.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPTTStatus(PTTSpeakEvent event) {
        // The animation follows the STARTED and STOPED events rather than the touch, so it shows
        // only what those events report.
        if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STARTED) {
            speakButton.play();
        } else if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STOPED) {
            speakButton.stop();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            Member member = adapter.getItem(position);
            // The user's own row is never added to the selection.
            if (!member.isMe()) {
                selectAdapter.addOrRemove(member.getUid());
            }
        } else if (parent == menu) {
            // Every item added in onCreateView carries a DispatchType id, which is why this cast
            // holds.
            ButtonAdapter.ButtonItem<DispatchType> item = (ButtonAdapter.ButtonItem<DispatchType>) buttonAdapter.getItem(position);
            boolean done = false;
            switch (item.id) {
                case CALL:
                    done = Account.account().call(getSelectIds());
                    // The progress dialog appears only when the call was accepted and the dialog
                    // exists.
                    if (done && progressDialog != null) {
                        progressDialog.show(R.string.ptt_call_ing);
                    }
                    break;
                case FRIEND_ADD:
                    done = Account.account().getContactList().addContacts("", getSelectIds());
                    break;
                case DISPATCH_AUDIO_ENABLE:
                    done = Account.account().dispatchCenter().setAudioEnable(true, getSelectIds());
                    break;
                case DISPATCH_AUDIO_DISABLE:
                    done = Account.account().dispatchCenter().setAudioEnable(false, getSelectIds());
                    break;
            }
            // Any action that returns false shows a single failure toast.
            if (!done) {
                showToast(R.string.failure);
            }
            // The selection is cleared whether or not the action succeeded.
            selectAdapter.clear();
        }
    }

    @Override
    public void onSelectCountChanged(int count) {
        // Redraws the checkboxes and shows the grid only while at least one member is selected.
        adapter.notifyDataSetChanged();
        menu.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
    }

    private long[] getSelectIds() {
        // Copies the selected uids in the selection's own order; an empty selection gives an empty
        // array.
        long[] uids = new long[selectAdapter.getCount()];
        for (int i = 0; i < selectAdapter.getCount(); i++) {
            uids[i] = selectAdapter.getObj(i);
        }
        return uids;
    }

    @Override
    public boolean useKeyDown(int keyCode) {
        // Back first clears a selection.
        if (menu.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            selectAdapter.clear();
            return true;
        }
        return false;
    }

    @Override
    public int getNameResId() {
        // The screen is titled with the groups string.
        return R.string.fragment_groups;
    }

    @Override
    public View getTabView(Context context, ViewGroup container) {
        // No tab view is supplied.
        return null;
    }

    /**
     * Holds the views of one member row, cached on the row view.
     */
    private final class ViewHolder {
        ImageView header;
        ImageView ivCheck;
        ImageView audioStatus;
        AlwaysMarqueeTextView name;
    }
}
