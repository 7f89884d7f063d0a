/*
 * TextView whose marquee can run without focus: with autoFocused set it reports itself as focused,
 * which marquee scrolling needs; otherwise it reports its real focus.
 */
package com.ixlanex.ptt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文本：setAutoFocused(true) 时不需要焦点也一直滚动
 */
public class MarqueeTextView extends TextView {
    private boolean autoFocused = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoFocused(boolean autoFocused) {
        this.autoFocused = autoFocused;
    }

    @Override
    public boolean isFocused() {
        // Single line and marquee ellipsize are not set here; they must come from the layout or
        // the caller for any scrolling to happen.
        return autoFocused || super.isFocused();
    }
}
