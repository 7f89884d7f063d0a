/*
 * Fragment base that shows one vertical RecyclerView from a shared layout, using an adapter
 * supplied by the subclass. The adapter's onCreate result is what gets attached, and onDestroy is
 * called when the fragment unbinds.
 */
package com.ixlanex.ptt.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixlanex.ptt.R;

public abstract class BasePocRecyclerListFragment<T> extends BasePocFragment {

    protected RecyclerView recyclerView;

    protected BaseRecycleAdapter<T> adapter;

    protected abstract BaseRecycleAdapter<T> adapter();

    @Override
    protected void bindEvent() {

    }

    @Override
    protected int layout() {
        return R.layout.layout_recycler_list;
    }

    @Override
    protected void bindView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // adapter() may return null; then no adapter is attached and unBind skips the teardown.
        adapter = adapter();
        if (null != adapter) {
            recyclerView.setAdapter(adapter.onCreate());
        }

        // The key listener returns false, so key events keep their default handling.
        recyclerView.setOnKeyListener((v, keyCode, event) -> false);
    }

    @Override
    protected void unBind() {
        if (null != adapter) {
            adapter.onDestroy();
        }
    }

    protected abstract void onItemClick(T t);
}
