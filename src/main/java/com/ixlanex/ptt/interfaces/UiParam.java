/*
 * Declares getters for home item values, a logo drawable and welcome text, each paired with a
 * matching is-query.
 */
package com.ixlanex.ptt.interfaces;

import android.graphics.drawable.Drawable;

public interface UiParam {

    boolean isUiHomeItemParam();

    int getUiHomeItemParam();

    boolean isUiHomeItemImageParam();

    int getUiHomeItemImageParam();

    boolean isLogo();

    Drawable getLogo();

    int isTtsWelcome();

    String getTtsWelcome();
}
