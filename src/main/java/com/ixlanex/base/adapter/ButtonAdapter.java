/*
 * Adapts a list of ButtonItem records to grid cells. Each cell is inflated from the layout passed
 * to the constructor, and its optional icon and text views are looked up once and cached in a
 * ViewHolder stored as the view's tag. getView then copies the item's drawable id and name into
 * those views. ButtonItem is a plain record that also carries a caller-defined id and a path that
 * its constructor leaves unset.
 */
package com.ixlanex.base.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlanex.base.R;

import java.util.List;

public class ButtonAdapter extends ArrayAdapter<ButtonAdapter.ButtonItem> {
    private Context mContext;
    /**
     * Every constructor calls init, which replaces this default with the layout passed in, so the
     * default is never used for inflation.
     */
    private int resource = R.layout.griditem_button;
    private LayoutInflater inflater;

    public ButtonAdapter(Context context, int resource) {
        super(context, resource);
        init(context, resource);
    }

    public ButtonAdapter(Context context, int resource,
                         int textViewResourceId) {
        super(context, resource, textViewResourceId);
        init(context, resource);
    }

    public ButtonAdapter(Context context, int resource,
                         int textViewResourceId, List<ButtonItem> objects) {
        super(context, resource, textViewResourceId, objects);
        init(context, resource);
    }

    public ButtonAdapter(Context context, int resource,
                         int textViewResourceId, ButtonItem[] objects) {
        super(context, resource, textViewResourceId, objects);
        init(context, resource);
    }

    public ButtonAdapter(Context context, int resource,
                         List<ButtonItem> objects) {
        super(context, resource, objects);
        init(context, resource);
    }

    public ButtonAdapter(Context context, int resource, ButtonItem[] objects) {
        super(context, resource, objects);
        init(context, resource);
    }

    /**
     * Must run from each constructor, because getView inflates with the inflater and the layout id
     * stored here.
     */
    private void init(Context context, int resource) {
        this.mContext = context;
        this.resource = resource;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater != null) {
            inflater = LayoutInflater.from(getContext());
        }
        // A recycled convertView already carries its holder as a tag, so the view lookups happen
        // once per inflated cell rather than on every bind.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(resource, parent, false);
            // The icon view is optional: a layout without android.R.id.icon leaves holder.icon
            // null, and the image step below is skipped.
            View icon = convertView.findViewById(android.R.id.icon);
            if (icon != null) {
                holder.icon = (ImageView) icon;
            }
            // The label must use the id android.R.id.text1; if the layout has no such view, name
            // stays null and no text is set.
            holder.name = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ButtonItem item = getItem(position);
        if (holder.icon != null){
            holder.icon.setImageResource(item.icon);
        }
        if (holder.name != null){
            holder.name.setText(item.name);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView name;
    }

    /**
     * The constructor fills icon, name and id; path stays null until a caller assigns it.
     */
    public static class ButtonItem<T> {
        public int icon;
        public String name;
        public T id;
        public String path;

        public ButtonItem(@DrawableRes int icon, String name, T resid) {
            this.icon = icon;
            this.name = name;
            this.id = resid;
        }
    }
}
