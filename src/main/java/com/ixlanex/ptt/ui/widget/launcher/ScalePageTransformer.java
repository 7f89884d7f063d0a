/*
 * Scales ViewPager pages by their offset from the centre, with the smallest scale chosen by screen
 * orientation.
 */
package com.ixlanex.ptt.ui.widget.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer  implements ViewPager.PageTransformer {

    public static float MIN_SCALE = 0.5f;
    //最大缩放倍数
    public static float MAX_SCALE = 1.0f;

    private static final float MIN_ALPHA = 0.5f;

    private boolean portrait = false;

    /**
     * Writes the static scale fields, so the latest instance sets the range for every instance:
     * 0.7 in landscape, 0.5 in portrait, unchanged otherwise.
     */
    public ScalePageTransformer(Context context){
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation== Configuration.ORIENTATION_LANDSCAPE){
            MAX_SCALE = 1.0f;
            MIN_SCALE = 0.7f;
        }else if(orientation== Configuration.ORIENTATION_PORTRAIT){
            MAX_SCALE = 1.0f;
            MIN_SCALE = 0.5f;
        }
    }

    /**
     * position：当前视图相对于中间位置的偏移
     **/
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // rate is 1 - |position|; in portrait, position 0.5 gives rate 0.5 and scale 0.5 + 0.5 ×
        // 0.5 = 0.75.
        float rate = position<0 ? (1 + position) : (1 - position);


        float originalScale = MAX_SCALE;
        float scaleValue = MIN_SCALE + rate * ( originalScale - MIN_SCALE);

        //动态缩放
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        if (Build.VERSION.SDK_INT < 19) {
            //旧版本系统需要父布局重新布局才能显示缩放
            view.getParent().requestLayout();
        }

    }
}
