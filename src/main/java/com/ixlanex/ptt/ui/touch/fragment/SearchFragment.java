/*
 * Searches either members or groups by name, with the choice made through a drop-down filter
 * placed in a custom action bar. onCreateView builds a ListView whose adapter holds User, Group or
 * plain String message items, and initSearchBar places the search layout into the host activity's
 * action bar. Tapping the filter label opens a popup built from searchFilterIds; the chosen
 * position is stored in filterFlag. The search menu action reads the text box and fills the
 * adapter according to filterFlag. Tapping a user opens its info screen, while tapping a group
 * closes this screen and joins the group.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;

/**
 * 搜索 <br>
 * <br>
 */
public class SearchFragment extends CoolFragment implements View.OnClickListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getContext());
        // The adapter holds mixed Object items and getView chooses how to draw each one by its
        // runtime type. The layout passed to the constructor is not used for drawing, because
        // getView inflates listitem_nomal itself.
        adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_expandable_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                ViewHolder holder;
                // Child lookups are cached in a ViewHolder stored as the row's tag, so recycled
                // rows skip findViewById.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.listitem_nomal, viewGroup, false);
                    holder = new ViewHolder();
                    holder.header = (ImageView) convertView.findViewById(R.id.icon);
                    holder.more = (ImageView) convertView.findViewById(R.id.more);
                    holder.name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.name);
                    holder.tip = (TextView) convertView.findViewById(R.id.tip);
                    holder.status = (TextView) convertView.findViewById(R.id.status);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                Object obj = adapter.getItem(position);
                // Rows are recycled, so each branch sets the visibility of both icons. A String
                // row hides them, so a row reused from a user shows only text.
                if (obj instanceof Group) {
                    Group group = (Group) obj;
                    holder.name.setText(group.name);
                    holder.header.setImageResource(R.drawable.ic_group);
                    holder.header.setVisibility(View.VISIBLE);
                    holder.more.setVisibility(View.VISIBLE);
                } else if (obj instanceof User) {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.more.setVisibility(View.VISIBLE);
                    User user = (User) obj;
                    holder.name.setText(user.name);
                    holder.header.setBackgroundColor(0);
                    holder.header.setImageResource(R.drawable.ic_user_online);
                } else if (obj instanceof String) {
                    String info = (String) obj;
                    holder.name.setText(info);
                    holder.header.setVisibility(View.INVISIBLE);
                    holder.more.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
        };
        list.setAdapter(adapter);
        // The first prompt names members because filterFlag starts at 0.
        adapter.add(getString(R.string.search_from_x, getString(R.string.member)));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapter.getItem(i);
                // String rows, such as a prompt or the no-result message, match neither branch, so
                // clicking them does nothing.
                if (obj instanceof User) {
                    OtherActivity.startUserInfo(getActivity(), (User) obj);
                } else if (obj instanceof Group) {
                    Group group = (Group) obj;
                    finish();
                    group.join();
                }
            }
        });

        filterAdapter = new ArrayAdapter<String>(getContext(), R.layout.listitem_searchfilter);
        filterAdapter.clear();
        // The order of these ids fixes the popup positions: position 0 is members and position 1
        // is groups, which is how filterFlag is read when searching.
        int[] searchFilterIds = this.searchFilterIds;
        for (int id : searchFilterIds) {
            filterAdapter.add(getString(id));
        }

        initSearchBar();

        return list;
    }

    @Override
    public void onClick(View view) {
        // The status label in the search bar opens the filter popup.
        if (view.getId() == R.id.status) {
            showWindow((TextView) view);
        } else if (view.getId() == R.id.submit) {

        }
    }

    @Override
    public boolean onShow() {
        return super.onShow();
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_search;
    }

    @Override
    public View getTabView(Context context, ViewGroup viewGroup) {
        return null;
    }

    private void initSearchBar() {
        // Returns early when the fragment is detached. Otherwise the host is cast to
        // OtherActivity, so hosting this fragment in any other activity throws a
        // ClassCastException.
        if (getActivity() == null) {
            return;
        }
        OtherActivity activity = (OtherActivity) getActivity();
        activity.setTitle("");
        // The new LinearLayout serves only as a parent for inflation. The view is not attached to
        // it and is handed to the action bar instead.
        final View searchView = mInflater.inflate(R.layout.layout_search, new LinearLayout(getContext()), false);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        activity.getSupportActionBar().setCustomView(searchView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        TextView status = (TextView) searchView.findViewById(R.id.status);
        status.setOnClickListener(this);
        // onOptionsItemSelected reads mSearchBox without a null check, so it depends on this line
        // having run.
        mSearchBox = (EditText) searchView.findViewById(R.id.edittext1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Results are cleared on every search. An empty query adds nothing, so it ends with
            // the no-result message.
            adapter.clear();
            String name = mSearchBox.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                // For members, findUsersByName searches the users of the account's group list and
                // the current user is skipped. For groups, any group whose name contains the query
                // is kept, and String.contains is case-sensitive.
                if (filterFlag == 0) {
                    LongSparseArray<User> users = Account.account().getGroupList().findUsersByName(name, true);
                    for (int i = 0; i < users.size(); i++) {
                        User user = users.valueAt(i);
                        if (!user.isMe()) {
                            adapter.add(users.valueAt(i));
                        }
                    }
                } else {
                    for (Group group : mAccount.getGroupList()) {
                        if (group.name.contains(name)) {
                            adapter.add(group);
                        }
                    }
                }
            }
            // For example, searching "bob" with no match leaves the adapter empty, so a single
            // String row is added and getView draws it with both icons hidden.
            if (adapter.getCount() == 0) {
                adapter.add(getString(R.string.search_result_no));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void showWindow(TextView v) {
        final ListView listView = new ListView(getContext());
        listView.setAdapter(filterAdapter);
        popupWindow = new PopupWindow(v);

        popupWindow.setWidth(v.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with outside touch and focus lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);
        popupWindow.showAsDropDown(v);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking position 1 sets filterFlag to 1 (groups). It puts the group
                // label into the status text and the hint, empties the text box and resets the
                // results to the "search from group" prompt.
                filterFlag = position;
                v.setText(filterAdapter.getItem(position));
                if (mSearchBox != null) {
                    mSearchBox.setHint(filterAdapter.getItem(position));
                    mSearchBox.setText("");
                    mSearchBox.requestFocus();
                }
                if (adapter != null) {
                    adapter.clear();
                    adapter.add(getString(R.string.search_from_x, filterAdapter.getItem(position)));
                }
                popupWindow.dismiss();
                // Dropped after dismissal, because each showWindow call builds a new popup.
                popupWindow = null;
            }
        });
    }

    private final class ViewHolder {
        ImageView header;
        AlwaysMarqueeTextView name;
        TextView tip;
        TextView status;
        ImageView more;
    }

    private ListView list;
    private ArrayAdapter<Object> adapter;
    private ArrayAdapter<String> filterAdapter;
    private PopupWindow popupWindow;
    private EditText mSearchBox;

    /**
     * An index into searchFilterIds: 0 searches members and any other value searches groups.
     */
    private int filterFlag = 0;
    private int[] searchFilterIds = new int[]{
            R.string.member, R.string.group
    };

}
