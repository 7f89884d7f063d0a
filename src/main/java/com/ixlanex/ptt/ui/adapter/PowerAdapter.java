/*
 * Lists PowerBean entries as rows that each hold a checkbox and a text line. setData swaps the
 * whole list and redraws. For each position, getView inflates a view once and then reuses it from
 * a position-keyed map, refreshing its text and checked state from the bean on every call.
 * setChecked stores an OnChecked listener.
 */
package com.ixlanex.ptt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.PowerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PowerAdapter extends BaseAdapter {
    private final String TAG = PowerAdapter.class.getCanonicalName();
    private Context context;
    private LayoutInflater inflater;
    private List<PowerBean> data = new ArrayList<>();
    /**
     * Holds one inflated row per position for the adapter's lifetime. Nothing here clears it, so
     * it keeps every position ever shown, and it outlives setData.
     */
    HashMap<Integer, View> lmap = new HashMap<>();
    private long myUid;
    private OnChecked onChecked;


    public PowerAdapter(Context context, List<PowerBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(this.context);
    }

    public void setData(List<PowerBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setChecked(OnChecked onChecked) {
        this.onChecked = onChecked;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (data != null) {
            return data.get(position);
        } else {
            // With no data, getCount already reports 0 rows, so this branch returns the boxed
            // integer 0 rather than a bean.
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Reuses views by position and ignores convertView. For example, position 3 inflates once,
        // and each later call for position 3 returns that same view with its holder taken from the
        // tag.
        if (lmap.get(position) == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.members_listview_item, null);
            holder.cbMember = (CheckBox) view.findViewById(R.id.cb_member);
            holder.tvPower = (TextView) view.findViewById(R.id.tv_power);
            lmap.put(position, view);
            view.setTag(holder);
        } else {
            view = lmap.get(position);
            holder = (ViewHolder) view.getTag();
        }
        // Rebinds on every call, so a reused view shows the current bean's text and selection even
        // after setData.
        holder.tvPower.setText(data.get(position).getPowerType());

        holder.cbMember.setChecked(data.get(position).isSelected());
        return view;
    }

    public static interface OnChecked {
        public void CheckedChanged(int position, boolean b);
    }

    class ViewHolder {
        private CheckBox cbMember;
        public TextView tvPower;
    }

}
