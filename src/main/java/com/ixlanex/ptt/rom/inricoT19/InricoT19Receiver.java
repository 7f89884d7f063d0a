/*
 * Singleton broadcast receiver for the radio's PTT, programmable key and SOS intents, registered
 * once on the application context by start and removed by stop. PTT, P3 down, P3 long press and P4
 * down act only when isLoginstatus, isOnline and a current group all pass; SOS down requests the
 * SOS URL with no checks. P3 and P4 share one press timestamp. A release under 1000 ms after the
 * latest gated down counts as a short press, showing groups for P3 or members for P4 and speaking
 * the result. P3 and P4 long presses play audio or open settings.
 */
package com.ixlanex.ptt.rom.inricoT19;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.utils.SOSUtil;

public class InricoT19Receiver extends BaseReceiver {

    private Context context;

    private static final String ACTION_INICO_P1_DOWN = "android.intent.action.P1.down";
	private static final String ACTION_INICO_P2_DOWN = "android.intent.action.P2.down";
	private static final String ACTION_INICO_P3_DOWN = "android.intent.action.P3.down";
	private static final String ACTION_INICO_P3_LONGPRESS = "android.intent.action.P3.longpress";
	private static final String ACTION_INICO_P3_UP = "android.intent.action.P3.up";
	private static final String ACTION_INICO_P4_DOWN = "android.intent.action.P4.down";
	private static final String ACTION_INICO_P4_LONGPRESS = "android.intent.action.P4.longpress";
	private static final String ACTION_INICO_P4_UP = "android.intent.action.P4.up";
    private static final String ACTION_INICO_SOS_DOWN = "android.intent.action.SOS.down";
    private static final String ACTION_INICO_SOS_UP = "android.intent.action.SOS.up";

    public static final String PTT_DOWN = "android.intent.action.PTT.down";
    public static final String PTT_UP = "android.intent.action.PTT.up";

    private static final InricoT19Receiver instance = new InricoT19Receiver();

    public static final InricoT19Receiver get() {
        return instance;
    }

    public void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PTT_DOWN);
			intentFilter.addAction(PTT_UP);
			intentFilter.addAction(ACTION_INICO_P1_DOWN);
			intentFilter.addAction(ACTION_INICO_P2_DOWN);
			intentFilter.addAction(ACTION_INICO_P3_DOWN);
			intentFilter.addAction(ACTION_INICO_P3_LONGPRESS);
			intentFilter.addAction(ACTION_INICO_P3_UP);
			intentFilter.addAction(ACTION_INICO_P4_DOWN);
			intentFilter.addAction(ACTION_INICO_P4_LONGPRESS);
			intentFilter.addAction(ACTION_INICO_P4_UP);
            intentFilter.addAction(ACTION_INICO_SOS_DOWN);
            context.getApplicationContext().registerReceiver(this, intentFilter);
        }
    }

    /**
     * Shared by P3 and P4 and written only by a down that passed the checks; if none has, it stays
     * 0 and every release measures as far over 1000 ms.
     */
    private long time = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);
        switch (action) {
			case PTT_DOWN:
				if (isLoginstatus(context,action) && isOnline() && PocStatusHelper.get().currentGroup()!=null) {
					onPTTKeyDown();
				}

				break;
			case ACTION_INICO_SOS_DOWN:
				SOSUtil.get().getSosUrl();
				break;
			case PTT_UP:
				if (isLoginstatus(context,action) && isOnline() && PocStatusHelper.get().currentGroup()!=null) {
					onPTTKeyUp();

				}
				break;
			case ACTION_INICO_P3_DOWN:
				if (isLoginstatus(context,action) && isOnline() && PocStatusHelper.get().currentGroup()!=null) {
					time = System.currentTimeMillis();
				}
				break;
			
		
			case ACTION_INICO_P3_LONGPRESS:
				if (isLoginstatus(context,action) && isOnline() && PocStatusHelper.get().currentGroup()!=null) {
					
				// When the stored isSelectPaly flag is true the long press does nothing; the
				// return ends onReceive just as break would.
				boolean is_select_paly = StoreHelper.get().getBoolean("isSelectPaly",false);
				Log.i("SL_Receiver","is_select_paly: "+is_select_paly);
				if (is_select_paly){
					return;
				}
				PlayFeiAudioHelper.getInstance().play();
				}
				break;
			case ACTION_INICO_P3_UP:
				setLeftUp();
				break;
			case ACTION_INICO_P4_DOWN:
				if (isLoginstatus(context,action) && isOnline() && PocStatusHelper.get().currentGroup()!=null) {
					time = System.currentTimeMillis();
				}
                break;
            case ACTION_INICO_P4_LONGPRESS:
                // Unlike the other P3/P4 actions, opening settings has no login, online or group
                // check.
                Log.i("SL_Receiver", "设置");
                showSettings();
                break;
            case ACTION_INICO_P4_UP:

                setLeftDown();
                break;


            // P1 and P2 downs are received and ignored.
            case ACTION_INICO_P1_DOWN:
                break;

            case ACTION_INICO_P2_DOWN:
                break;

        }

    }
	/**
	 * Elapsed time from the latest gated P3 or P4 down: down at 10 000 ms and release at 10 600 ms
	 * gives 600, a short press. The group lookup relies on that down having passed the group check
	 * under a second earlier.
	 */
	private void setLeftUp(){
		Long pressed = System.currentTimeMillis()-time;
		Log.e("SL_Receiver","sssssss="+pressed);
		if (pressed<1000){
			showGroups();
			tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
		}
	}
	
	
	/**
	 * Same short-press test as setLeftUp, run on P4 release, showing members and speaking the
	 * current user's name.
	 */
	private void setLeftDown(){
		Long pressed = System.currentTimeMillis()-time;
		Log.e("SL_Receiver","sssssss="+pressed);
		if (pressed<1000){
			Log.d("SL_Receiver", "up");
			showMembers(true);
			tts(context.getString(R.string.status_user_current) + PocHelper.get().accountManager().getCurrentUser().getName(), 0);
		}
	}
	

    public void stop() {
        if (this.context != null) {
            this.context.unregisterReceiver(this);
            this.context = null;
        }
    }
}
