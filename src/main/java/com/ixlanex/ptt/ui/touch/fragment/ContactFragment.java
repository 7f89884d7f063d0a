/*
 * Lists the account's contacts with a checkbox on each row, lets the user select several of them,
 * and runs actions on that selection from a grid of buttons. Tapping a row toggles its uid in a
 * SelectAdapter whose listener is this fragment, so onSelectCountChanged redraws the rows and
 * shows the grid only while something is selected. Grid taps call, delete or change audio
 * permission for the selected uids through Account. A successful delete shows a progress dialog
 * that the ContactList event handler later hides. onCreateView must run before the menu, list and
 * adapter fields are used.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.ixlanex.echat.model.ContactList;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.DispatchType;
import com.ixlanex.ptt.ui.adapter.ContactAdapter;
import com.ixlanex.ptt.ui.adapter.SelectAdapter;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One listener serves both the contact list and the button grid; onItemClick tells them apart by
 * comparing the parent view.
 */
public class ContactFragment extends CoolFragment implements AdapterView.OnItemClickListener, SelectAdapter.OnChangedListener, View.OnClickListener {

    private ListView listView;

    private ContactAdapter adapter;

    /**
     * Holds the selected contact uids in the order they were picked, and reports count changes
     * back to this fragment.
     */
    private SelectAdapter<Long> selectAdapter;
    private TextView emptyView;
    private ButtonAdapter buttonAdapter;
    private ViewGroup menu;
    private View layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the selection belongs to the fragment
        // instance and not to one view hierarchy.
        selectAdapter = new SelectAdapter<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Anonymous adapter that builds its rows here so they can read the fragment's selection
        // state; getFilter returns null, so no filter is offered.
        adapter = new ContactAdapter() {

            @Override
            public Filter getFilter() {
                return null;
            }

            @Override
            public View buildItem(User user, View contentView, ViewGroup parent) {
                ViewHolder holder = null;
                // Recycles row views: a new row is inflated and its child views are cached in a
                // ViewHolder tag only when the list has no view to reuse.
                if (contentView == null) {
                    contentView = ContactFragment.this.mInflater.inflate(R.layout.listitem_nomal, parent, false);
                    holder = new ViewHolder();
                    holder.header = (ImageView) contentView.findViewById(R.id.icon);
                    holder.ivCheck = (ImageView) contentView.findViewById(R.id.more);
                    holder.name = (AlwaysMarqueeTextView) contentView.findViewById(R.id.name);
                    holder.tip = (TextView) contentView.findViewById(R.id.tip);
                    holder.status = (TextView) contentView.findViewById(R.id.status);
                    holder.audioStatus = (ImageView) contentView.findViewById(R.id.audio_status);
                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }

                holder.name.setText(user.name);
                holder.header.setBackgroundColor(Color.TRANSPARENT);
                // The checkbox shows whether this uid is currently in selectAdapter, so every
                // notifyDataSetChanged redraws the checks.
                if (selectAdapter.hasObj(user.getUid())) {
                    holder.ivCheck.setImageResource(R.drawable.checkbox_enable);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.checkbox_disable);
                }

                holder.ivCheck.setVisibility(View.VISIBLE);
                // Icon priority is speaking over online, and online over offline; for example, a
                // user who is online and speaking shows ic_user_speaking.
                if (user.iSpeaking()) {
                    holder.header.setImageResource(R.drawable.ic_user_speaking);
                } else if (user.online()) {
                    holder.header.setImageResource(R.drawable.ic_user_online);
                } else {
                    holder.header.setImageResource(R.drawable.ic_user_offline);
                }
                // The audio-status icon is shown only for users whose audio is disabled.
                if (!user.isAudio_enabled()) {
                    holder.audioStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.audioStatus.setVisibility(View.GONE);
                }
                // The header view carries its own User in the tag, so one click listener reads the
                // user back from the view and opens that user's info; a null tag is ignored.
                holder.header.setTag(user);
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            User user = (User) v.getTag();
                            OtherActivity.startUserInfo(getActivity(), user);
                        }
                    }
                });
                return contentView;
            }
        };
        // Paired with adapter.onStop in onDestroyView.
        adapter.onStart();
        return buildView(inflater, container);
    }

    /**
     * Builds a placeholder Group with gid -1, named with the contact list string; no other field
     * is filled from account data.
     */
    public Group buildContaceHeader() {
        Group group = new Group();
        group.gid = -1;
        group.name = getString(R.string.fragment_contactlist);
        return group;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides any progress dialog still showing from an earlier action when the screen returns
        // to the foreground.
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        adapter.onStop();

        // Calling the event handler directly with null hides the progress dialog before the
        // subscription is removed, because no later ContactList event can reach this fragment.
        onlist(null);
        unregisterEvent(this);
        super.onDestroyView();
    }

    private View buildView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.layout_talk, container, false);
        // The shared talk layout contains a PTT control, which this screen hides.
        root.findViewById(R.id.ptt).setVisibility(View.GONE);
        // The grid returned by initMenu becomes menu, which onItemClick, showMenu and useKeyDown
        // all depend on.
        menu = initMenu(root);

        listView = (ListView) root.findViewById(R.id.list);
        emptyView = (TextView) root.findViewById(R.id.tip);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The event subscription starts once the view exists and is removed in onDestroyView.
        registerEvent(this);
        return root;
    }

    private ViewGroup initMenu(View root) {
        GridView gridView = (GridView) root.findViewById(R.id.layout_grid);
        // The layout must contain layout_grid; without it the screen cannot work, so it fails at
        // once with a RuntimeException.
        if (gridView == null) {
            throw new RuntimeException("App File Error！");
        }
        gridView.setOnItemClickListener(this);

        // The ButtonAdapter is kept when the view is recreated and is cleared instead, so the
        // buttons are rebuilt rather than added a second time.
        if (buttonAdapter == null) {
            buttonAdapter = new ButtonAdapter(getContext(), R.layout.griditem_button);
        } else {
            buttonAdapter.clear();
        }
        Group currGroup = curentGroup();
        // Call is offered unless the current group is a temporary group; it is also offered when
        // there is no current group.
        if (currGroup == null || !currGroup.isTempGroup()) {
            buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_call, getString(R.string.ptt_call), DispatchType.CALL));
        }
        buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_friend_del, getString(R.string.del_x, getString(R.string.contact)), DispatchType.FRIEND_DEL));
        // The audio enable and disable buttons appear only for dispatcher accounts.
        if (Account.account().isDispatcher()) {
            buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_audio_enable, getString(R.string.audio_enable), DispatchType.DISPATCH_AUDIO_ENABLE));
            buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_audio_disable, getString(R.string.audio_disable), DispatchType.DISPATCH_AUDIO_DISABLE));
        }
        // Columns equal the button count, capped at 4. A plain account outside a temp group gets
        // call and delete, so 2 columns; a dispatcher gets 4; a dispatcher in a temp group gets 3.
        gridView.setNumColumns(buttonAdapter.getCount() <= 4 ? buttonAdapter.getCount() : 4);
        gridView.setAdapter(buttonAdapter);
        return gridView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                if (progressDialog != null) {
                    progressDialog.show(R.string.ptt_call_ing);
                }
                Account.account().call(getSelectIds());
                break;
            case R.id.no:
                if (progressDialog != null) {
                    progressDialog.show(R.string.contact_request_handle_ing);
                }
                Account.account().getContactList().delContacts(getSelectIds());
                break;
        }
        selectAdapter.clear();
    }

    /**
     * Runs on the main thread for each ContactList event and only hides the progress dialog, which
     * ends the wait started by a delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlist(ContactList contactList) {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    private final class ViewHolder {
        ImageView header;
        ImageView ivCheck;
        ImageView audioStatus;
        AlwaysMarqueeTextView name;
        TextView tip;
        TextView status;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps toggle the tapped contact's uid in the selection; grid taps run the chosen
        // action on the current selection.
        if (parent == listView) {
            if (adapter != null) {
                User user = adapter.getItem(position);
                selectAdapter.addOrRemove(user.getUid());
            }
        } else if (parent == menu) {
            // Each button carries the DispatchType it was given in initMenu as its id.
            ButtonAdapter.ButtonItem<DispatchType> item = (ButtonAdapter.ButtonItem<DispatchType>) buttonAdapter.getItem(position);
            DispatchType dispatchType = item.id;
            boolean handling = false;
            switch (dispatchType) {
                case CALL:
                    // The call dialog appears only when Account accepts the call; if it returns
                    // false, a failure toast is shown instead.
                    if (Account.account().call(getSelectIds())) {
                        if (progressDialog != null) {
                            progressDialog.show(R.string.ptt_call_ing);
                        }
                    } else {
                        showToast(R.string.failure);
                    }
                    break;
                case FRIEND_DEL:
                    // Only a delete that Account accepts sets handling, so the progress dialog
                    // waits for the next ContactList event.
                    if (Account.account().getContactList().delContacts(getSelectIds())) {
                        handling = true;
                    } else {
                        showToast(R.string.failure);
                    }
                    break;
                case DISPATCH_AUDIO_ENABLE:
                    // Audio changes give immediate feedback with a toast rather than a progress
                    // dialog.
                    if (Account.account().dispatchCenter().setAudioEnable(true, getSelectIds())) {
                        showToast(R.string.audio_enable);
                    } else {
                        showToast(R.string.failure);
                    }
                    break;
                case DISPATCH_AUDIO_DISABLE:
                    if (Account.account().dispatchCenter().setAudioEnable(false, getSelectIds())) {
                        showToast(R.string.audio_disable);
                    } else {
                        showToast(R.string.failure);
                    }
                    break;
            }
            if (handling && progressDialog != null) {
                progressDialog.show(R.string.contact_request_handle_ing);
            }
            // The selection is cleared after every grid action, whether it succeeded or not.
            selectAdapter.clear();
        }
    }

    @Override
    public void onSelectCountChanged(int count) {
        adapter.notifyDataSetChanged();
        showMenu(count != 0);
    }

    /**
     * Copies the selected uids into a new array in selection order; an empty selection gives a
     * zero-length array.
     */
    private long[] getSelectIds() {
        long[] uids = new long[selectAdapter.getCount()];
        for (int i = 0; i < selectAdapter.getCount(); i++) {
            uids[i] = selectAdapter.getObj(i);
        }
        return uids;
    }

    private void showMenu(boolean show) {
        if (show) {
            menu.setVisibility(View.VISIBLE);
            Group group = curentGroup();
            // The call view is looked up inside the grid and changed only if it exists; it is
            // hidden when the current group is a temp group.
            if(menu.findViewById(R.id.call)!=null){
                if(group != null && group.isTempGroup()){
                    menu.findViewById(R.id.call).setVisibility(View.GONE);
                }else{
                    menu.findViewById(R.id.call).setVisibility(View.VISIBLE);
                }
            }
        } else {
            menu.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onShow() {
        return super.onShow();
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_contactlist;
    }

    @Override
    public View getTabView(Context context, ViewGroup container) {
        // The tab view is the group icon plus the name from getNameResId.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_tab, container, false);
        ((ImageView) layout.findViewById(R.id.icon)).setImageResource(R.drawable.icon_group);
        TextView text = (TextView) layout.findViewById(R.id.name);
        text.setText(getNameResId());
        return layout;
    }

    @Override
    public boolean useKeyDown(int keyCode) {
        boolean used = false;
        if (menu.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            selectAdapter.clear();
            used = true;
        }
        return used;
    }
}
