/*
 * Lists pending contact requests with a checkbox on each row, and lets the user accept or refuse
 * the selected requests, or all of them, from a grid of four buttons. Tapping a row toggles its
 * uid in a SelectAdapter that reports count changes to onSelectCountChanged, which redraws the
 * rows and shows the menu while anything is selected. Actions go through the account's
 * ContactshipRequestList. When a call there returns true, a progress dialog stays up until a
 * ContactshipRequestList event arrives on the main thread. Event registration happens in
 * onCreateView and is undone in onDestroyView.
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
import android.widget.Button;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanex.base.adapter.ButtonAdapter;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.ContactshipRequestList;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.DispatchType;
import com.ixlanex.ptt.ui.adapter.ContactRequestAdapter;
import com.ixlanex.ptt.ui.adapter.SelectAdapter;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One listener serves both list and grid item clicks; onItemClick treats any parent other than
 * listView as the grid.
 */
public class ContactRequestFragment extends CoolFragment implements AdapterView.OnItemClickListener, SelectAdapter.OnChangedListener, View.OnClickListener {

    private ListView listView;

    /**
     * This fragment's own inflater, set from its context in onCreateView and used by the row
     * builder.
     */
    private LayoutInflater mInflater;
    private ContactRequestAdapter adapter;

    /**
     * Holds the selected request uids in selection order; this fragment receives its count
     * changes.
     */
    private SelectAdapter<Long> selectAdapter;
    private TextView emptyView;

    private ButtonAdapter buttonAdapter;
    private ViewGroup menu;

    /**
     * Buttons that showMenu updates only when they are non-null.
     */
    private Button refuse;
    private Button accept;
    private Button refuseAll;
    private Button acceptAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectAdapter = new SelectAdapter<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before the adapter builds any row, because buildItem inflates through it.
        mInflater = LayoutInflater.from(getContext());
        adapter = new ContactRequestAdapter() {

            @Override
            public Filter getFilter() {
                return null;
            }

            @Override
            public View buildItem(ContactshipRequest userItem, View contentView, ViewGroup parent) {
                ViewHolder holder = null;
                // A row is inflated and its views are cached in a ViewHolder only for new rows;
                // recycled rows reuse that tag.
                if (contentView == null) {
                    contentView = ContactRequestFragment.this.mInflater.inflate(R.layout.listitem_nomal, parent, false);
                    holder = new ViewHolder();
                    holder.header = (ImageView) contentView.findViewById(R.id.icon);
                    holder.ivCheck = (ImageView) contentView.findViewById(R.id.more);
                    holder.name = (AlwaysMarqueeTextView) contentView.findViewById(R.id.name);
                    holder.tip = (TextView) contentView.findViewById(R.id.tip);
                    holder.status = (TextView) contentView.findViewById(R.id.status);
                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }

                holder.name.setText(userItem.name);
                holder.header.setBackgroundColor(Color.TRANSPARENT);
                // The checkbox shows whether this request's uid is selected.
                if (selectAdapter.hasObj(userItem.getUid())) {
                    holder.ivCheck.setImageResource(R.drawable.checkbox_enable);
                } else {
                    holder.ivCheck.setImageResource(R.drawable.checkbox_disable);
                }

                holder.ivCheck.setVisibility(View.VISIBLE);
                // Every request row uses the online icon; no presence check is made here.
                holder.header.setImageResource(R.drawable.ic_user_online);
                // The tag is the account's User for this uid, so the click below opens that user's
                // info; if the lookup yields null, the tag check ignores the click.
                holder.header.setTag(mAccount.getUser(userItem.getUid()));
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
        // Starts the adapter and the event subscription together; onDestroyView stops both.
        adapter.onStart();
        registerEvent(this);
        return buildView(inflater, container);
    }

    /**
     * Builds a placeholder Group with gid -1, named with the contact list string.
     */
    public Group buildContaceHeader() {
        Group group = new Group();
        group.gid = -1;
        group.name = getString(R.string.fragment_contactlist);
        return group;
    }

    @Override
    public void onDestroyView() {
        adapter.onStop();
        unregisterEvent(this);
        // Any dialog still showing is hidden here, because after unregistering no list event can
        // hide it.
        if (progressDialog != null) {
            progressDialog.hide();
        }
        super.onDestroyView();
    }

    private View buildView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.layout_talk, container, false);
        // The shared talk layout contains a PTT control, which this screen hides.
        root.findViewById(R.id.ptt).setVisibility(View.GONE);
        menu = initMenu(root);
        listView = (ListView) root.findViewById(R.id.list);
        emptyView = (TextView) root.findViewById(R.id.tip);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    private ViewGroup initMenu(View root) {
        GridView gridView = (GridView) root.findViewById(R.id.layout_grid);
        if (gridView == null) {
            // Fails at once if the layout lacks layout_grid, since the action grid is required.
            throw new RuntimeException("App File Error！");
        }
        gridView.setOnItemClickListener(this);
        // The adapter is reused and cleared when the view is rebuilt, so the four buttons are not
        // added twice.
        if (buttonAdapter == null) {
            buttonAdapter = new ButtonAdapter(getContext(), R.layout.griditem_button);
        } else {
            buttonAdapter.clear();
        }
        // Four fixed buttons: accept and refuse act on the selection, and accept-all and
        // refuse-all have labels joining the action string with the all string.
        buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_friend_accept, getString(R.string.accept), DispatchType.FRIEND_REQUEST_ACCEPT));
        buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_friend_refuse, getString(R.string.refuse), DispatchType.FRIEND_REQUEST_REFUSE));
        buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_friend_accept_all, getString(R.string.accept) + getString(R.string.all), DispatchType.FRIEND_REQUEST_ACCEPT_ALL));
        buttonAdapter.add(new ButtonAdapter.ButtonItem<>(R.drawable.ic_friend_refuse_all, getString(R.string.refuse) + getString(R.string.all), DispatchType.FRIEND_REQUEST_REFUSE_ALL));
        // With exactly four buttons added after the clear, this always gives 4 columns.
        gridView.setNumColumns(buttonAdapter.getCount() <= 4 ? buttonAdapter.getCount() : 4);
        gridView.setAdapter(buttonAdapter);
        return gridView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (progressDialog != null) {
                    progressDialog.show(R.string.contact_request_handle_ing);
                }
                Account.account().getContactshipRequestList().refuse(getSelectIds());
                break;
            case R.id.clear:
                if (progressDialog != null) {
                    progressDialog.show(R.string.contact_request_handle_ing);
                }
                Account.account().getContactshipRequestList().refuseAll();
                break;
            case R.id.no:
                if (progressDialog != null) {
                    progressDialog.show(R.string.contact_request_handle_ing);
                }
                Account.account().getContactshipRequestList().acceptAll();
                break;
            case R.id.call:
                if (progressDialog != null) {
                    progressDialog.show(R.string.contact_request_handle_ing);
                }
                if (Account.account().getContactshipRequestList().accept(getSelectIds())) {
                }
                break;
            case R.id.cancel:
                toggleMenu();
                break;

        }
        selectAdapter.clear();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onList(ContactshipRequestList contactshipRequestList) {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }


    private final class ViewHolder {
        ImageView header;
        ImageView ivCheck;

        AlwaysMarqueeTextView name;
        TextView tip;
        TextView status;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens before the adapter exists. Row taps toggle the selection, and a tap from
        // any other parent is read as a grid button.
        if (adapter != null) {
            if (parent == listView) {
                ContactshipRequest user = adapter.getItem(position);
                selectAdapter.addOrRemove(user.getUid());
            } else {
                ButtonAdapter.ButtonItem<DispatchType> item = (ButtonAdapter.ButtonItem<DispatchType>) buttonAdapter.getItem(position);
                DispatchType dispatchType = item.id;
                // The selection is read once, before the switch, so every branch works on the same
                // uids.
                long[] uids = getSelectIds();
                boolean handling = false;
                switch (dispatchType) {
                    case FRIEND_REQUEST_ACCEPT:
                        // Accept and refuse need at least one selected uid; with none, a toast
                        // showing the nullstr resource appears and nothing is sent.
                        if (uids.length > 0) {
                            handling = Account.account().getContactshipRequestList().accept(uids);
                        } else {
                            showToast(R.string.nullstr);
                        }
                        break;

                    case FRIEND_REQUEST_REFUSE:
                        if (uids.length > 0) {
                            handling = Account.account().getContactshipRequestList().refuse(uids);
                        } else {
                            showToast(R.string.nullstr);
                        }
                        break;
                    case FRIEND_REQUEST_ACCEPT_ALL:
                        // The all-variants ignore the selection and pass no uids.
                        handling = Account.account().getContactshipRequestList().acceptAll();
                        break;
                    case FRIEND_REQUEST_REFUSE_ALL:
                        handling = Account.account().getContactshipRequestList().refuseAll();
                        break;
                }
                // The dialog appears only when the list call returned true, and it stays until
                // onList hides it.
                if (handling && progressDialog != null) {
                    progressDialog.show(R.string.contact_request_handle_ing);
                }
                // The selection is cleared after every grid button, even when nothing was sent.
                selectAdapter.clear();
            }
        }
    }

    @Override
    public void onSelectCountChanged(int count) {
        adapter.notifyDataSetChanged();
        showMenu(count != 0);
    }

    private long[] getSelectIds() {
        // Copies the selected uids into a new array in selection order; an empty selection gives a
        // zero-length array.
        long[] uids = new long[selectAdapter.getCount()];
        for (int i = 0; i < selectAdapter.getCount(); i++) {
            uids[i] = selectAdapter.getObj(i);
        }
        return uids;
    }

    private void showMenu(boolean show) {
        if (show) {
            // Showing goes through showMenu(), which also updates the labels on the accept and
            // refuse buttons.
            showMenu();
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
        return R.string.fragment_contactshiprequestlist;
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
        // The menu key toggles the grid but returns false, so it is not reported as consumed; back
        // while the menu shows clears the selection and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
        } else if (menu.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            selectAdapter.clear();
            used = true;
        }
        return used;
    }

    private void toggleMenu() {
        // Hides a visible menu; otherwise it shows the menu through showMenu(), which refreshes
        // the button labels first.
        if (menu.getVisibility() == View.VISIBLE) {
            menu.setVisibility(View.GONE);
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        // With a selection, the accept and refuse labels are the handle string formatted with the
        // action, the contact word and the count; for example, 3 selected gives accept, contact
        // and 3. With no selection those buttons are hidden. The menu becomes visible either way.
        if (selectAdapter.getCount() > 0) {
            if (accept != null) {
                accept.setVisibility(View.VISIBLE);
                accept.setText(getString(R.string.contact_request_handle_x_x, getString(R.string.accept), getString(R.string.contact), selectAdapter.getCount()));
            }

            if (refuse != null) {
                refuse.setVisibility(View.VISIBLE);
                refuse.setText(getString(R.string.contact_request_handle_x_x, getString(R.string.refuse), getString(R.string.contact), selectAdapter.getCount()));
            }
        } else {
            if (accept != null) {
                accept.setVisibility(View.GONE);
            }
            if (refuse != null) {
                refuse.setVisibility(View.GONE);
            }
        }
        menu.setVisibility(View.VISIBLE);
    }
}
