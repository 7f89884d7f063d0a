/*
 * Runs repeating tagged jobs through AlarmManager. startBySet registers one receiver per tag for a
 * generated action and broadcasts that action once straight away. Each time the receiver runs, it
 * schedules the next alarm for the same action and reports to the listener. The singleton keeps
 * tag-to-receiver entries in workers, which every access guards by synchronizing on the map. init
 * must have stored a context before the stop methods run.
 */
package com.ixlanex.echat.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

public class PocAlarm{
	private android.app.AlarmManager mAlarmManager;
	private Context mContext;
	private PocAlarmListener mListener;
	
	private HashMap<String, BroadcastReceiver> workers = 
			new HashMap<String, BroadcastReceiver>();
	private static final PocAlarm instance = new PocAlarm();
	private PocAlarm() {}
	public static final PocAlarm instance(){
		return instance;
	}
    public PocAlarm setListener(PocAlarmListener listener) {
		mListener = listener; return this;
	}
    public PocAlarm init(Context ctx){
    	mContext = ctx.getApplicationContext();
    	if(mAlarmManager == null)
    	mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    	return this;
    }
	
	public void startBySet(Context ctx, final String tag,int time){
		Log.i("SL-WORKER","tag= "+tag +" time= "+time);
		init(ctx);
		synchronized (workers) {
			BroadcastReceiver mBroadcastReceiver = workers.get(tag);
			if(mBroadcastReceiver == null){
				mBroadcastReceiver = new BroadcastReceiver() {
					public void onReceive(Context ctx, Intent intent) {
						// The interval travels as an extra keyed by the action string itself. It
						// falls back to 55 seconds if the extra is missing.
						int time = intent.getIntExtra(intent.getAction(), 55);
						// Re-arming here keeps the chain going. For example, a time of 30
						// schedules the next broadcast 30000 ms from now, and that broadcast lands
						// back in this receiver.
						mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(time*1000),
								getSetPendingIntent(intent.getAction(),time));
						Log.i("SL-WORKER", String.format("执行tag[%s]，下次执行时间间隔：%d ", intent.getAction(),time));
						if(mListener != null)
							mListener.onAlarmTime(intent.getAction().replace("ACTION_", ""));
						else
							Log.i("SL-WORKER", String.format("mListener null"));
					}
				};
				// The interval is built into the action name, so the extra and the action both
				// carry it.
				String action = "ACTION_"+tag+"_"+time;
				mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(action));
				// The first run comes from this immediate broadcast; only later runs come from the
				// alarm.
				mContext.sendBroadcast(new Intent(action).putExtra(action, time));
				workers.put(tag, mBroadcastReceiver);
			}
		}
	}
	public void stopAlarmByTag(String tag){
		synchronized (workers) {
			BroadcastReceiver mBroadcastReceiver = workers.get(tag);
			if(mBroadcastReceiver != null){
				mContext.unregisterReceiver(mBroadcastReceiver);
				workers.remove(tag);
			}
		}
	}
	
	public boolean isRunning(String tag){
		synchronized (workers) {
			if(workers.get(tag) != null){
				return true;
			}
		}
		return false;
	}
	
	private PendingIntent getSetPendingIntent(String action,int time){
		// PendingIntents with the same action and request code 0 are equal, so calling set() again
		// replaces that action's pending alarm rather than adding another.
		return PendingIntent.getBroadcast(mContext, 0,
				new Intent(action).putExtra(action, time), 0);
	}
	public interface PocAlarmListener{
		void onAlarmTime(String tag);
	}
	public void stopAll(String tag) {
		Log.i("PocAlarm", "stopAll");
		// Nothing is stopped unless the exact guard string is passed.
		if("shilei".equals(tag)){
			if(workers == null){
				return;
			}
			synchronized (workers) {
				Collection<BroadcastReceiver> collection = null;
				if (workers.size() > 0 && (collection = workers.values()) != null) {
					for (BroadcastReceiver mBroadcastReceiver : collection) {
						mContext.unregisterReceiver(mBroadcastReceiver);
					}
					workers.clear();
				}
			}
		}
	}
}
