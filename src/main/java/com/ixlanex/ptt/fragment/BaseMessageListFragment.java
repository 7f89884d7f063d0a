/*
 * Base for list screens that show a title, a status line and a list of models of type M supplied
 * by a subclass adapter. bindView attaches the adapter to the list and forwards clicks to
 * onItemClick. It also keeps the selected row in view during key navigation. onResume either shows
 * the status or closes the screen, and unBind releases the adapter that bindView set up.
 * Subclasses provide the adapter and the click and select hooks.
 */
package com.ixlanex.ptt.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdetia.pocapi.log.RLog;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseArrayAdapter;
import com.ixlanex.ptt.base.BasePocFragment;
import com.ixlanex.ptt.base.CommonAdapter;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.ui.widget.HandleDataListView;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;

public abstract class BaseMessageListFragment<M, A extends CommonAdapter> extends BasePocFragment {

    protected static final String TAG = "BaseMessageListFragment";

    protected MarqueeTextView mtvStatus;
    protected TextView audioDisableView;
    protected HandleDataListView listView;

    protected BaseArrayAdapter<M> adapter;
    long time1;
    private long time2;
    boolean isRecord = true;
    @Override
    protected final int layout() {
        return R.layout.layout_title_list;
    }

    @Override
    protected void bindView() {

        mtvStatus = findViewById(R.id.mtv_status);
        mtvStatus.setAutoFocused(true);
        audioDisableView = findViewById(R.id.tv_audiodiable);
        listView = findViewById(R.id.list);
        // adapter() may return null. In that case the list gets no adapter and onCreate is
        // skipped, which matches the null check in unBind.
        adapter = adapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.onCreate();
        }

        // Passes the model at the clicked position to the subclass hook.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(adapter.getItem(position));
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // First and last rows are selected directly rather than smooth-scrolled. In a list
                // of 10, positions 0 and 9 jump, while positions 1 to 8 scroll smoothly.
                if (position == adapter.getCount() - 1 || position == 0) {
                    listView.smoothScrollByOffset(0);
                    listView.setSelection(position);
                } else {
                    listView.smoothScrollToPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The back view is optional in the layout, so it is looked up and wired only when present.
        if (findViewById(R.id.tv_back) != null) {
            findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        /*
         *listview  加载完数据的回调
         * */
        listView.setDataChangedListener(new HandleDataListView.DataChangedListener() {
            @Override
            public void onSuccess() {
                RLog.e(TAG, "listView数据加载完成");

            }
        });



    }



    @Override
    protected void bindEvent() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // When isOnline() reports false, the screen finishes instead of binding the status views.
        if (isOnline()) {
            PocStatusHelper.get().setStatusView(mtvStatus, audioDisableView);
        } else {
            finish();
        }
    }



    @Override
    protected void unBind() {
        // Balances the adapter.onCreate call made in bindView.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    protected abstract void onItemClick(M m);

    protected abstract void onSelectItem(M m);

    protected abstract A adapter();
}
