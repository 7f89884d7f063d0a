/*
 * Shows a status line and a looping carousel of three cards (groups, members, settings) in a
 * ViewPager. The adapter reports a count far larger than the number of cards, and getRealSize
 * gives the real card count. Every pager position maps to a card by taking it modulo that count,
 * and both currentCard and the start position rely on this. Left and right keys move one page,
 * while the centre key, the enter key or a tap opens the shown card. onResume binds the status
 * views to PocStatusHelper again.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;
import com.ixlanex.ptt.ui.widget.launcher.LauncherAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面（按键版）: the status line and a card carousel of the screens the keys reach: group list,
 * member list and the device settings. The centre key or a tap opens the shown card.
 */
public class LauncherActivity extends BasePocActivity {

    private ViewPager pager;
    private LauncherAdapter<Card> adapter;
    private MarqueeTextView mtvStatus;

    /**
     * One carousel entry: a string resource for the title, a drawable resource for the icon, and
     * the intent to start; open() ignores a null intent.
     */
    static final class Card {
        final int title;
        final int icon;
        final Intent intent;

        Card(int title, int icon, Intent intent) {
            this.title = title;
            this.icon = icon;
            this.intent = intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        mtvStatus = (MarqueeTextView) findViewById(R.id.mtv_status);
        mtvStatus.setAutoFocused(true);

        List<Card> cards = new ArrayList<>();
        cards.add(new Card(R.string.title_group_list, R.drawable.ic_group, buildIntent(GroupListActivity.class)));
        cards.add(new Card(R.string.title_member_list, R.drawable.ic_member_online, buildIntent(MemberListActivity.class)));
        // The settings intent comes from the current device module; if it is null, the card still
        // shows but opening it does nothing.
        cards.add(new Card(R.string.fragment_settings, R.drawable.icon_settings, getDevice().settingsIntent()));
        adapter = new LauncherAdapter<Card>(this, cards, R.layout.activity_launcher_item) {
            @Override
            protected void convert(CommonViewHolder holder, final Card card) {
                holder.setText(R.id.tv_title, getString(card.title));
                holder.setImageResource(R.id.iv_icon, card.icon);
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(card);
                    }
                });
            }
        };
        pager = (ViewPager) findViewById(R.id.list);
        pager.setAdapter(adapter);
        // The count is unbounded: start in the middle, on the first card, so both directions wrap.
        int middle = Integer.MAX_VALUE / 2;
        // Example: middle is 1073741823, which divides evenly by 3, so with three cards the pager
        // starts at 1073741823, on the group list card.
        pager.setCurrentItem(middle - middle % adapter.getRealSize(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PocStatusHelper.get().setStatusView(mtvStatus, (TextView) findViewById(R.id.tv_audiodiable));
    }

    public Card currentCard() {
        // Maps the pager position back to a card index; for example, position 1073741824 with
        // three cards gives index 1, the member list.
        return adapter.getItem(pager.getCurrentItem() % adapter.getRealSize());
    }

    private void open(Card card) {
        if (card.intent != null) {
            startActivity(card.intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                open(currentCard());
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Smooth-scrolls one page. Because positions are taken modulo the card count,
                // stepping left from the first card shows the settings card.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
