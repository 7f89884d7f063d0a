/*
 * Simpler list base on the same layout. bindView attaches the subclass adapter and forwards clicks
 * to onItemClick. Every focus change goes straight to onSelectItem with no timing check, and the
 * first and last items are kept in view. onResume closes the screen when offline and otherwise
 * registers the status views with PocStatusHelper, and unBind releases the adapter.
 */
package com.ixlanex.ptt.base;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.ui.widget.HandleDataListView;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;

/**
 * M is the item type the adapter holds, and A is the concrete adapter type the subclass returns
 * from adapter().
 */
public abstract class BasePocListFragment<M, A extends CommonAdapter> extends BasePocFragment {
    protected BaseArrayAdapter<M> adapter;
    protected HandleDataListView listView;
    protected TextView audioDisableView;
    protected MarqueeTextView mtvStatus;
    private int resIDs;

    @Override
    protected final int layout() {
        return R.layout.layout_title_list;
    }

    @Override
    protected void bindEvent() {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindView() {
        mtvStatus = (MarqueeTextView) findViewById(R.id.mtv_status);
        mtvStatus.setAutoFocused(true);
        audioDisableView = (TextView) findViewById(R.id.tv_audiodiable);
        listView = (HandleDataListView) findViewById(R.id.list);

        // A null adapter leaves the list unattached and skips both onCreate and onDestroy.
        adapter = adapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.onCreate();
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(adapter.getItem(position));
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first and last positions jump straight to the item; with 5 items, positions
                // 0 and 4 use setSelection, and positions 1 to 3 scroll smoothly.
                if (position == adapter.getCount() - 1 || position == 0) {
                    listView.smoothScrollByOffset(0);
                    listView.setSelection(position);
                } else {
                    listView.smoothScrollToPosition(position);
                }
                // The selection is reported after scrolling, on every focus change.
                onSelectItem(adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // The back view is made non-focusable so key navigation stays on the list, while a click
        // on it still closes the screen.
        if (findViewById(R.id.tv_back) != null) {
            findViewById(R.id.tv_back).setFocusable(false);
            findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        }
        listView.setDataChangedListener(new HandleDataListView.DataChangedListener() {
            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An offline session closes the screen before the status views are registered.
        if (!isOnline()) {
            finish();
            return;
        }
        PocStatusHelper.get().setStatusView(mtvStatus, audioDisableView);
    }

    @Override
    protected void unBind() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    /**
     * list加载适配器方法
     *
     * @return 配适器
     */
    protected abstract A adapter();

    /**
     * 点击Item触发的事件
     * @param item item项
     */
    protected abstract void onItemClick(M item);

    /**
     * 选择Item项
     * @param item 被选中的item项目
     */
    protected abstract void onSelectItem(M item);

    /**
     * The position is recorded only once bindView has created the list, and the list does not move
     * here.
     */
    protected void setListSelector(int resID) {
        if (listView!=null){
            this.resIDs = resID;
        }
        Log.e("GaldetiaPoc_UI", "当前群组positionsdfa:" + resID);
    }

    /**
     * 有焦点时的颜色状态
     * @param drawable 有焦点时的颜色状态
     */
    protected void setListSelector(Drawable drawable) {
        if (listView != null) {
            listView.setSelector(drawable);
        }
    }

    /**
     * Returns the list typed as a plain ListView; it is null before bindView runs.
     */
    protected ListView listView() {
        return listView;
    }
}
