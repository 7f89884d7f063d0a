/*
 * Shows pending contactship requests through a FriendRequestAdapter built over the inherited
 * requests() list, with each row titled by the request text. The adapter reloads the rows when the
 * request list changes. Tapping a row toasts the requester's name and the text.
 */
package com.ixlanex.ptt.ui.fragment;

import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.CommonListFragment;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.ui.adapter.FriendRequestAdapter;

public class FriendRequestListFragment extends CommonListFragment<ContactshipRequest, FriendRequestAdapter> {


    @Override
    protected void onSelectItem(ContactshipRequest request) {

    }

    @Override
    protected FriendRequestAdapter adapter() {
        return new FriendRequestAdapter(mContext, requests(), R.layout.item_common_2line) {
            @Override
            public void convert(CommonViewHolder holder, ContactshipRequest request, int position) {
                if (request != null) {
                    holder.setText(R.id.tv_title, request.text);
                    // The listener is rebound on every bind, so a reused row stays tied to the
                    // request it currently displays.
                    holder.getmConvertView().setOnClickListener(view -> FriendRequestListFragment.this.onItemClick(request));
                }
            }
        };
    }

    @Override
    protected void onItemClick(ContactshipRequest request) {
        // The name and text are joined by a slash, so a name A with the text hi shows as A/hi.
        showToast(request.getName() + "/" + request.getText());
    }

}
