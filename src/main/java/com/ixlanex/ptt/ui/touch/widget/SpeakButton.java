/*
 * Animates a push-to-talk button by cycling through speaking frames every 300 ms while playing,
 * and shows the idle frame again on stop. Decoded frames are cached by resource id, so each image
 * is decoded once per view.
 */
package com.ixlanex.ptt.ui.touch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlanex.ptt.R;

import java.util.HashMap;

public class SpeakButton extends ImageView {
    public static int[] bitmaps = {R.drawable.bg_speaking_0, R.drawable.bg_speaking_1, R.drawable.bg_speaking_2, R.drawable.bg_speaking_3};
    Handler mHandler = null;
    int state = 0;
    int iimgid = 0;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // Index 0 is the idle frame and is shifted to 1, so by state the frames run
            // 1,1,2,3,1,1,2,3 and frame 1 stays up twice as long.
            iimgid = state % bitmaps.length;
            if (iimgid == 0) iimgid += 1;

            setImageGood(bitmaps[iimgid]);
            state++;

            // Reschedules itself each time; stop removes the pending run.
            mHandler.postDelayed(this, 300);
        }
    };
    /**
     * Keyed by drawable resource id; entries stay for the lifetime of the view.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();


    public SpeakButton(Context context) {
        super(context);
        init();
    }

    public SpeakButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeakButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setImageGood(int id) {
        if (!bitmapCache.containsKey(id)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and has no alpha channel.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(id), null, opt);
            this.bitmapCache.put(id, bm);

        }
        Drawable bd = new BitmapDrawable(this.getResources(), this.bitmapCache.get(id));
        this.setImageDrawable(bd);
    }

    public void play() {
        // The null check stops a second play from starting a parallel loop. Handler() binds to the
        // calling thread's Looper, so play needs a Looper thread such as the main thread.
        if (mHandler == null) {
            mHandler = new Handler();
            mHandler.post(mRunnable);
        }
    }

    public void init() {
        setImageGood(bitmaps[0]);
    }

    public void stop() {
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
        // state is not reset, so the next play resumes the cycle where it stopped.
        mHandler = null;
        init();
    }
}
