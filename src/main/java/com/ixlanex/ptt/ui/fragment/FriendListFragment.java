/*
 * Shows the contact list as rows through a FriendsAdapter built over the inherited friends() list,
 * and each bound row toasts the user's name when tapped. Live updates come from FriendsAdapter's
 * listener registration.
 */
package com.ixlanex.ptt.ui.fragment;

import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.CommonListFragment;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.ui.adapter.FriendsAdapter;

public class FriendListFragment extends CommonListFragment<User, FriendsAdapter> {

    @Override
    protected void onSelectItem(User user) {

    }

    @Override
    protected FriendsAdapter adapter() {
        return new FriendsAdapter(mContext, friends(), R.layout.item_common_2line) {
            @Override
            public void convert(CommonViewHolder holder, User user, int position) {
                if (user != null) {
                    holder.setText(R.id.tv_title, user.getName());
                    // The listener is set on every bind, so a reused row reports the user it
                    // currently shows.
                    holder.getmConvertView().setOnClickListener(view -> FriendListFragment.this.onItemClick(user));
                }

            }
        };
    }

    @Override
    protected void onItemClick(User user) {
        showToast(user.getName());
    }

}
