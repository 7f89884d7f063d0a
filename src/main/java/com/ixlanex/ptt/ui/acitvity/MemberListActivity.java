package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;

/**
 * 成员列表页面: hosts MemberListFragment (the members of the current group).
 */
public class MemberListActivity extends BasePocActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The member list comes entirely from the layout. This screen adds no behaviour beyond
        // BasePocActivity.
        setContentView(R.layout.activity_member_list);
    }
}
