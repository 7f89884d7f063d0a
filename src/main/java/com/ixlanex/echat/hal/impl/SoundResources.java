/*
 * Supplies tone parameters as a two-element array of volume and priority.
 */
package com.ixlanex.echat.hal.impl;

import android.content.Context;

import com.ixlanex.echat.EChatConstant;
import com.ixlanex.echat.api.EChatOption;

/**
 * 提示音参数：音量（0-100，取自 EChatOption.getToneVolume）与优先级（表中靠前的提示音优先）
 */
public class SoundResources {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static int[] getToneInfo(int type) {
        // The option's volume fraction times 100, truncated: 0.5 gives 50.
        int volume = (int) (EChatOption.getToneVolume() * 100);
        // Earlier types get larger values, floored at 1: with 10 names, type 0 gives 10 and type
        // 12 gives 1.
        int priority = Math.max(1, EChatConstant.TONE_NAME.length - type);
        return new int[]{volume, priority};
    }
}
