/*
 * Shows one screen that renders the bundled Markdown asset upgrade.md in a MarkdownView and
 * reports its tab title from a string resource.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;

import us.feras.mdv.MarkdownView;

public class AboutFragment extends CoolFragment {

    public static AboutFragment newInstance(){
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MarkdownView view = new MarkdownView(getContext());
        view.loadMarkdownFile("file:///android_asset/upgrade.md");
        return view;
    }

    @Override
    public boolean onShow() {
        return super.onShow();
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_about;
    }

    @Override
    public View getTabView(Context context, ViewGroup container) {
        // No custom tab view is built for this screen; the result is null.
        return null;
    }



}
