/*
 * Builds a badge over a target view and offers chained calls to style it and show text at one of
 * five positions. make creates the badge with a default background and 8-pixel padding. The style
 * calls change it, each position call sets text and shows it, and clear hides it.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.view.View;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.widget.BadgeView;

/**
 * 数字标记
 */
public class BadgeViewUtils {

    /**
     * Only make calls the private constructor, and it always passes a new badge, so the null
     * checks below never skip work.
     */
    private BadgeView badgeView;

    private BadgeViewUtils(BadgeView badge) {
        this.badgeView = badge;
    }

    /**
     * The context and target go straight to the badge; later bg or padding calls override the
     * defaults set here.
     */
    public static BadgeViewUtils make(Context context, View view) {
        BadgeView badgeView = new BadgeView(context, view);
        badgeView.setBackgroundResource(R.drawable.badge_ifaux);
        badgeView.setPadding(8, 8, 8, 8);
        return new BadgeViewUtils(badgeView);
    }

    public BadgeViewUtils bg(int resid) {
        if (badgeView != null) {
            badgeView.setBackgroundResource(resid);
        }
        return BadgeViewUtils.this;
    }

    public BadgeViewUtils bgColor(int color) {
        if (badgeView != null) {
            badgeView.setBackgroundColor(color);
        }
        return BadgeViewUtils.this;
    }

    public BadgeViewUtils padding(int left, int top, int right, int bottom) {
        if (badgeView != null) {
            badgeView.setPadding(left, top, right, bottom);
        }
        return BadgeViewUtils.this;
    }

    public BadgeViewUtils center(String msg) {
        if (badgeView != null) {
            // Position codes used in this class: 1 left top, 2 right top, 3 left bottom, 4 right
            // bottom, 5 center.
            badgeView.setBadgePosition(5);
            badgeView.setText(msg);
            badgeView.show();
        }
        return BadgeViewUtils.this;
    }

    public BadgeViewUtils leftBottom(String msg) {
        if (badgeView != null) {
            badgeView.setBadgePosition(3);
            badgeView.setText(msg);
            badgeView.show();
        }
        return BadgeViewUtils.this;
    }

    public BadgeViewUtils rightBottom(String msg) {
        if (badgeView != null) {
            badgeView.setBadgePosition(4);
            badgeView.setText(msg);
            badgeView.show();
        }
        return BadgeViewUtils.this;
    }

    public BadgeViewUtils leftTop(String msg) {
        if (badgeView != null) {
            badgeView.setBadgePosition(1);
            badgeView.setText(msg);
            badgeView.show();
        }
        return BadgeViewUtils.this;
    }

    public BadgeViewUtils rightTop(String msg) {
        if (badgeView != null) {
            badgeView.setBadgePosition(2);
            badgeView.setText(msg);
            badgeView.show();
        }
        return BadgeViewUtils.this;
    }

    /**
     * Hides the badge but keeps it, so a later position call can show it again.
     */
    public void clear() {
        if (badgeView != null) {
            badgeView.hide();
        }
    }

    public BadgeViewUtils setOnClickListener(View.OnClickListener listener) {
        badgeView.setOnClickListener(listener);
        return BadgeViewUtils.this;
    }
}
