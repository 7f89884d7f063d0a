/*
 * Shows the "more" tab, whose header holds a single row that opens the contact request screen and
 * carries a badge with the number of pending requests. onCreateView inflates the layout, adds the
 * header row and a divider, then registers the fragment for events until onDestroyView unregisters
 * it. The badge is refreshed both on resume and whenever a ContactshipRequestList event arrives on
 * the main thread. Both paths go through onContactRequestList, which replaces or clears the badge
 * kept in badgeRequest.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlanex.echat.model.ContactshipRequestList;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.utils.BadgeViewUtils;
import com.ixlanex.ptt.utils.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多功能.<br>
 * <br>
 */
public class MoreFragment extends CoolFragment implements View.OnClickListener {

    /**
     * The inflated request row that the badge is anchored to, so initHeaderView must run before
     * onContactRequestList can draw a badge.
     */
    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buildView(inflater, container);
    }

    private View buildView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.layout_more, viewGroup, false);

        initHeaderView(inflater, view);

        // Paired with unregisterEvent in onDestroyView, so request events reach the fragment only
        // while its view exists.
        registerEvent(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        unregisterEvent(this);

        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The target does not depend on which view was clicked; in the shown code only headerView
        // uses this listener.
        OtherActivity.startContactRequest(getActivity());
        return;
    }

    private void initHeaderView(LayoutInflater inflater, View root) {
        LinearLayout header = (LinearLayout) root.findViewById(R.id.head);

        headerView = inflater.inflate(R.layout.listitem_nomal, header, false);
        headerView.setOnClickListener(this);
        TextView name = (TextView) headerView.findViewById(R.id.name);
        name.setText(R.string.fragment_contactshiprequestlist);

        header.addView(headerView);

        // A one-pixel-high gray TextView acts as a divider under the request row.
        TextView seperate = new TextView(getContext());
        seperate.setHeight(1);
        seperate.setBackgroundColor(Color.GRAY);
        header.addView(seperate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onResume() {
        Log.i("SL", "onResume: 刷新好友申请个数");
        // With no account yet, the badge is left as it was.
        if (mAccount != null) {
            onContactRequestList(mAccount.getContactshipRequestList());
        }

        super.onResume();
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_session;
    }

    @Override
    public View getTabView(Context context, ViewGroup viewGroup) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.view_tab,
                viewGroup, false);
        ImageView icon = (ImageView) tabView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.icon_more);

        TextView name = (TextView) tabView.findViewById(R.id.name);
        name.setText(getNameResId());

        return tabView;
    }

    private Runnable listRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAccount != null) {
                onContactRequestList(mAccount.getContactshipRequestList());
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactRequestList(ContactshipRequestList list) {
        Log.i("MoreFragment:onContactRequestList" + (list != null ? list.size() : 0));

        // A new badge is built on every non-empty list, so the old one is cleared first to avoid
        // stacking badges. For example, a list of 3 clears the previous badge and shows "3" at the
        // row's top right. A null or empty list clears any badge and creates none.
        if (list != null && list.size() > 0) {
            if (badgeRequest != null) {
                badgeRequest.clear();
            }
            badgeRequest = BadgeViewUtils.make(getContext(), headerView).rightTop(String.valueOf(list.size()));
        } else if (badgeRequest != null) {
            badgeRequest.clear();
        }
    }

    /**
     * Null until the first non-empty request list arrives.
     */
    private BadgeViewUtils badgeRequest;
}
