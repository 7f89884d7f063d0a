/*
 * Base fragment for a titled list with a status marquee and an audio-disabled label, leaving
 * adapter creation, item clicks and item selection to subclasses. bindView finds the views,
 * attaches the subclass adapter and wires the click, focus and back listeners. onResume closes the
 * screen when the session is offline, and otherwise hands the status views to PocStatusHelper.
 * unBind releases the adapter. Under the "shijitianyuan" configuration the current group is
 * preselected on bind, and focus changes reach onSelectItem only through simulation, which checks
 * the time since the previous change and otherwise restores the position stored by
 * setListSelector.
 */
package com.ixlanex.ptt.base;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.ui.widget.HandleDataListView;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;

import java.util.List;

/**
 * M is the item type the adapter holds, and A is the concrete adapter type the subclass returns
 * from adapter().
 */
public abstract class BaseGroupListFragment<M, A extends CommonAdapter> extends BasePocFragment {
    protected BaseArrayAdapter<M> adapter;
    protected HandleDataListView listView;
    protected TextView audioDisableView;

    protected MarqueeTextView mtvStatus;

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

        // The adapter comes from the subclass; when it is null, nothing is attached and unBind
        // skips its release.
        adapter = adapter();
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.onCreate();
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Log.e("GaldetiaPoc_UI", "点击了Item");
            onItemClick(adapter.getItem(position));
        });
        // Only under this configuration is the list positioned on the joined group, and this
        // happens before the selection listener is set.
        if (ConfigType.getType().equals("shijitianyuan")) {
            tianyuanGroup(listView);
        }
        Log.i("GaldetiaPoc_UI", "是否有焦点：" + listView.isFocusable());
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i("GaldetiaPoc_UI", "setOnItemSelectedListener ");
                // The first and last positions jump straight to the item instead of scrolling
                // smoothly; with 5 items, positions 0 and 4 use setSelection, and positions 1 to 3
                // use smoothScrollToPosition.
                if (position == adapter.getCount() - 1 || position == 0) {
                    listView.smoothScrollByOffset(0);
                    listView.setSelection(position);
                } else {
                    listView.smoothScrollToPosition(position);
                }
                //验证距离上次焦点获取时长
                if (!ConfigType.getType().equals("shijitianyuan")) {
                    // Other configurations stop here, so outside "shijitianyuan" a focus change
                    // never calls onSelectItem.
                    return;
                }
                // The first focus event only records its time and selects nothing; later events go
                // through simulation.
                if (lastSelectedItemTimeMillis == 0) {
                    lastSelectedItemTimeMillis = System.currentTimeMillis();
                } else {
                    simulation(position);
                }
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
                Log.e("GaldetiaPoc_UI", "listView数据加载完成");
            }
        });
    }

    //焦点切换间隔足够时选中该组，否则提示并恢复原来的选中项
    long lastSelectedItemTimeMillis = 0;

    /**
     * The threshold is 1 ms under "shijitianyuan" and 1000 ms otherwise; with last = 10000 and now
     * = 10500 outside that configuration, 500 < 1000 gives a toast and a jump back to resIDs. Both
     * branches reset the timestamp, so each rejected change restarts the wait.
     */
    private void simulation(int position) {
        long nowTimeMillis = System.currentTimeMillis(); //当前获取到焦点的时间
        int type = ConfigType.getType().equals("shijitianyuan") ? 1 : 1000;
        if ((nowTimeMillis - lastSelectedItemTimeMillis) >= type) {
            Log.e("Itme停留2s", "" + (nowTimeMillis - lastSelectedItemTimeMillis));
            onSelectItem(adapter.getItem(position));
            lastSelectedItemTimeMillis = System.currentTimeMillis();
            select_group = true;
        } else {
            lastSelectedItemTimeMillis = nowTimeMillis;
            Log.e("Itme停留2秒", "" + (nowTimeMillis - lastSelectedItemTimeMillis));
            ToastUtils.showShort(getString(R.string.dont_groups));
            listView.setSelection(resIDs);
        }

    }

    /**
     * Set to true when simulation accepts a selection; nothing in this class clears it.
     */
    private boolean select_group = false;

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
     *
     * @param item item项
     */
    protected abstract void onItemClick(M item);

    /**
     * 选择Item项
     *
     * @param item 被选中的item项目
     */
    protected abstract void onSelectItem(M item);

    private int resIDs;

    /**
     * Stores the position that simulation restores after a rejected focus change. It is stored
     * only once bindView has created the list, and the list does not move here.
     */
    protected void setListSelector(int resID) {
        if (listView != null) {
            this.resIDs = resID;
        }
        Log.e("GaldetiaPoc_UI", "当前群组" + "positionsdfa:" + resID);

    }

    /**
     * 有焦点时的颜色状态
     *
     * @param drawable 有焦点时的颜色状态
     */
    protected void setListSelector(Drawable drawable) {
        if (listView != null) {
            listView.setSelector(drawable);
        }
    }


    /**
     * Selects the first group whose gid matches the current group. With no current group the gid
     * stays 0, so only a group with gid 0 would be selected.
     */
    private void tianyuanGroup(HandleDataListView listView) {
        List<Group> groupList = PocHelper.get().groupManager().getGroupList();

        Group group = PocHelper.get().groupManager().getCurrentGroup();
        long gid = 0;
        if (group != null) {
            gid = group.getGid();
        }
        Log.e("GaldetiaPoc_UI", "gid:" + "" + gid);
        for (int i = 0; i < groupList.size(); i++) {
            Log.e("GaldetiaPoc_UI", "groupList.get(i):" + "" + groupList.get(i).getGid());
            if (groupList.get(i).getGid() == gid) {
                listView.setSelection(i);
                break;
            }
        }
    }
}
