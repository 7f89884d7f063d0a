/*
 * ListView that calls a listener each time the list handles changed adapter data during layout, so
 * callers can act once rows for the new data are in place.
 */
package com.ixlanex.ptt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that tells its listener when the rows of changed data have been laid out.
 */
public class HandleDataListView extends ListView {
    /**
     * At most one listener is kept; setting null stops the callbacks.
     */
    private DataChangedListener dataChangedListener;

    public HandleDataListView(Context context) {
        super(context);
    }

    public HandleDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandleDataListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    @Override
    protected void handleDataChanged() {
        // The superclass runs first, so the list's state for the new data is updated before the
        // listener is told.
        super.handleDataChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onSuccess();
        }
    }

    /**
     * listView数据加载完成
     */
    public interface DataChangedListener {
        void onSuccess();
    }
}
