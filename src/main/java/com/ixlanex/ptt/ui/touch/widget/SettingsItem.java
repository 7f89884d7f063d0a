/*
 * Builds one settings row with a name, an optional tip and icon, and either a switch or a "more"
 * indicator, configured through chained setters that each return the row. Taps anywhere on the row
 * are handled internally. With the switch shown, the listener's onOpen receives the proposed new
 * state, and the switch flips only if onOpen returns true. With the indicator shown, the
 * listener's onClick runs. setAsTop, setAsCenter, setAsButton and setAlone set margins and divider
 * visibility for rows stacked in a LinearLayout.
 */
package com.ixlanex.ptt.ui.touch.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.utils.ScreenUtils;

public class SettingsItem extends RelativeLayout implements View.OnClickListener {
    private ImageView header;
    private Switch offer;
    private View head;
    private View foot;
    private ImageView more;
    private OnSettingItemListener listener;
    /**
     * Ten dp converted to pixels in init, used as the margin that separates blocks of rows.
     */
    private int size;
    private AlwaysMarqueeTextView name;
    private AlwaysMarqueeTextView tip;

    public SettingsItem setListener(final OnSettingItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (null != listener) {
            // If no listener is set, or both the switch and the indicator are hidden, a tap does
            // nothing.
            if (offer.getVisibility() == View.VISIBLE) {
                // Example: with the switch off, onOpen(this, true) returning false leaves it off,
                // while returning true turns it on.
                if (listener.onOpen(this, !offer.isChecked())) offer.setChecked(!offer.isChecked());
            } else if (more.getVisibility() == View.VISIBLE) {
                listener.onClick(this);
            }
        }
    }

    public SettingsItem(Context context, int id) {
        this(context);
        setId(id);
        // The same id serves as the view id and as the string resource for the name, so listeners
        // can tell rows apart by view.getId().
        setName(id);
    }

    public SettingsItem(Context context, int id, int theme) {
        this(context, null, theme);
        setId(id);
        setName(id);
    }

    public SettingsItem(Context context) {
        this(context, null);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_settings, this, true);
        name = findViewById(R.id.settingsitem_name);
        tip = findViewById(R.id.settingsitem_describe);
        // The tip and icon start hidden and appear only when setTip yields non-empty text or
        // showIcon is called.
        tip.setVisibility(GONE);
        more = findViewById(R.id.settingsitem_more);
        header = findViewById(R.id.icon);
        header.setVisibility(View.GONE);
        offer = findViewById(R.id.settingsitem_switch);
        head = findViewById(R.id.view_head);
        foot = findViewById(R.id.view_foot);
        size = ScreenUtils.dip2px(getContext(), 10);

        // The switch cannot take touches itself, so every toggle goes through onClick and the
        // listener's veto.
        offer.setClickable(false);

        // The super call is needed because this class's own setOnClickListener ignores its
        // argument.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are handled internally and forwarded to the OnSettingItemListener.
    }

    public static final SettingsItem make(Context context, @StringRes int id) {
        // Passes R.style.ActionBarStyle as defStyleAttr through the three-argument constructor.
        final SettingsItem item = new SettingsItem(context, id, R.style.ActionBarStyle);
        item.setBackgroundResource(R.drawable.settings_selecter);
        return item;
    }

    /**
     * Sets the icon image and makes the icon visible.
     */
    public SettingsItem showIcon(int id) {
        header.setImageResource(id);
        // Color 0 is fully transparent, which clears any background behind the icon.
        header.setBackgroundColor(0);
        header.setVisibility(View.VISIBLE);
        return this;
    }

    public SettingsItem setName(String name) {
        this.name.setText(name);
        return this;
    }

    public SettingsItem setName(int id) {
        this.name.setText(id);
        return this;
    }

    public SettingsItem setTip(String tip) {
        this.tip.setText(tip);
        this.tip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        return this;
    }

    public SettingsItem setTip(int id) {
        this.tip.setText(id);
        // The resource is resolved first and the resulting text is checked, so an empty string
        // resource hides the tip.
        this.tip.setVisibility(TextUtils.isEmpty(tip.getText().toString()) ? GONE : VISIBLE);
        return this;
    }

    public SettingsItem showOffer() {
        offer.setVisibility(VISIBLE);
        more.setVisibility(GONE);
        return this;
    }

    public SettingsItem showMore() {
        more.setVisibility(VISIBLE);
        offer.setVisibility(GONE);
        return this;
    }

    public SettingsItem setChecked(boolean isChecked) {
        offer.setChecked(isChecked);
        // Setting the checked state also puts the row in switch mode and hides the more indicator.
        return showOffer();
    }

    public SettingsItem setOfferText(String opened, String closed) {
        offer.setTextOn(opened);
        offer.setTextOff(closed);
        return showOffer();
    }

    public boolean isChecked() {
        return offer.isChecked();
    }

    public SettingsItem setAsTop() {
        // Copies the current layout params, so the row must already have some, for example after
        // bindView. The copy is LinearLayout params, which matches a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getLayoutParams());
        params.setMargins(0, size, 0, 0);
        setLayoutParams(params);
        head.setVisibility(View.GONE);
        foot.setVisibility(VISIBLE);
        return this;
    }

    public SettingsItem setAsCenter() {
        head.setVisibility(View.GONE);
        foot.setVisibility(VISIBLE);
        return this;
    }

    /**
     * The margin goes below the row and both dividers are hidden, which ends a block.
     */
    public SettingsItem setAsButton() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getLayoutParams());
        params.setMargins(0, 0, 0, size);
        setLayoutParams(params);
        head.setVisibility(View.GONE);
        foot.setVisibility(View.GONE);
        return this;
    }

    public SettingsItem setAlone() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getLayoutParams());
        // A margin on both sides and no dividers gives a row that stands alone.
        params.setMargins(0, size, 0, size);
        setLayoutParams(params);
        head.setVisibility(View.GONE);
        foot.setVisibility(View.GONE);
        return this;
    }

    public SettingsItem bindView(LinearLayout parent, RelativeLayout.LayoutParams params) {
        parent.addView(this, params);
        return this;
    }

    public SettingsItem bindView(LinearLayout parent, LinearLayout.LayoutParams params) {
        parent.addView(this, params);
        return this;
    }

    /**
     * onOpen receives the row and the state the switch would take, and its return value decides
     * whether the switch flips. onClick fires only in indicator mode.
     */
    public interface OnSettingItemListener {
        boolean onOpen(View view, boolean checked);

        void onClick(View view);
    }
}
