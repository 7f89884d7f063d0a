/*
 * Draws a small white text badge over another view by wrapping that view in a FrameLayout tagged
 * with BadgeView.class, so later badges for the same view find that frame and join it instead of
 * wrapping again. The constructor does the wrapping and starts the badge hidden. setBadgePosition
 * turns a position constant into frame gravity, and show and hide switch visibility.
 * setBadgePosition only has an effect once the badge sits in a frame, because it needs FrameLayout
 * layout params.
 */
package com.ixlanex.ptt.ui.touch.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small text badge drawn over a target view. The target is moved into a FrameLayout that takes its
 * place in the parent (once: later badges of the target join that frame), and the badge sits in a corner
 * (or the centre) of that frame.
 */
public class BadgeView extends TextView {
    /**
     * Values accepted by setBadgePosition; any other value falls back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Only remembered for getBadgePosition; the layout itself uses the gravity written in
     * setBadgePosition.
     */
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // A null target, or a target with no parent, leaves the badge unattached, so it never
        // shows and setBadgePosition has nothing to change.
        ViewParent parent = target == null ? null : target.getParent();
        if (parent instanceof FrameLayout && ((View) parent).getTag() == BadgeView.class) {
            // the target sits in the frame of an earlier badge already: this badge joins it
            ((FrameLayout) parent).addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index and params are read before removeView detaches the target, so the new
            // frame can take over the target's exact slot and size in the parent.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            // The tag marks this frame as a badge frame; the check above compares the tag to
            // BadgeView.class by identity.
            frame.setTag(BadgeView.class);
            group.addView(frame, index, lp);
            // The target fills the frame, and the badge is added after it so it draws on top.
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            switch (position) {
                case POSITION_TOP_LEFT:
                    lp.gravity = Gravity.TOP | Gravity.START;
                    break;
                case POSITION_BOTTOM_LEFT:
                    lp.gravity = Gravity.BOTTOM | Gravity.START;
                    break;
                case POSITION_BOTTOM_RIGHT:
                    lp.gravity = Gravity.BOTTOM | Gravity.END;
                    break;
                case POSITION_CENTER:
                    lp.gravity = Gravity.CENTER;
                    break;
                default:
                    lp.gravity = Gravity.TOP | Gravity.END;
                    break;
            }
            // Setting the params back requests a new layout, so the changed gravity is applied;
            // changing lp in place alone would not trigger that.
            setLayoutParams(lp);
        }
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
