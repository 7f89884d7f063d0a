/*
 * Runs repeating tagged callbacks on java.util.Timer. start() creates one Timer per tag that fires
 * at a fixed rate. Each tick calls the shared listener with its tag on that Timer's own thread.
 * The singleton holds a CPU lock from PowerUtils while any timer is registered and releases it
 * when none remain; it rechecks this after every start and stop. init() must run first, because
 * checkPower uses the stored context.
 */
package com.ixlanex.echat.utils;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PocTimer {
	private static final String TAG = "PocTimer";
	private Context mContext;
	private static PocTimer instance;

	private PocTimer() {}

	public static synchronized PocTimer instance() {
		if (instance == null) {
			instance = new PocTimer();
		}
		return instance;
	}
	private PocTimerListener listener;
	private PowerUtils mCPULock;

	private HashMap<String,Timer> workers = new HashMap<String,Timer>();
	private class MyTimerTesk extends TimerTask {
		public String tag;

		public MyTimerTesk(String tag) {
			this.tag = tag;
		}

		public void run() {
			// The listener is read at each tick, so a later setListener call redirects timers that
			// are already running.
			if (listener != null) {
				listener.onTimer(tag);
			}
		}
	}
	public PocTimer setListener(PocTimerListener listener) {
		this.listener = listener;return this;
	}

	private void checkPower(Context ctx) {
		// Locking on the class serialises lock creation and the acquire or release decision. It is
		// always entered while the workers lock is already held.
		synchronized (PocTimer.class) {
			boolean isWorking = workers.size() > 0 ? true : false;
			if (mCPULock == null) {
				mCPULock = PowerUtils.makeCPULock(ctx, PocTimer.class.getSimpleName());
			}
			// 有定时任务时持有电源锁，没有时释放
			if (isWorking) {
				if (!mCPULock.isHeld())
					mCPULock.acquire();
			} else
				mCPULock.release();
			log("是否持有电源锁：" + mCPULock.isHeld());
		}
	}
	public PocTimer init(Context ctx) {
		mContext = ctx.getApplicationContext();
		return this;
	}
	public PocTimer start(String tag,int seconds) {
		synchronized (workers) {
			Timer mTimer = workers.get(tag);
			if(mTimer==null){
				mTimer = new Timer();
				MyTimerTesk tesk = new MyTimerTesk(tag);
				// The first run waits one full period. For example, 5 seconds gives runs at 5 s,
				// 10 s, 15 s and so on.
				long time = seconds * 1000;
				mTimer.scheduleAtFixedRate(tesk,time,time);
				workers.put(tag, mTimer);
			}
			// This runs even when the tag already existed, so every start refreshes the lock
			// state.
			checkPower(mContext);
		}
		return this;
	}
	public PocTimer stop(String tag) {
		synchronized (workers) {
			Timer mTimer = workers.get(tag);
			if(mTimer!=null){
				// Cancelling ends this Timer's thread, and removing the entry lets the same tag be
				// started again.
				mTimer.cancel();
				workers.remove(tag);
			}
			checkPower(mContext);
		}
		return this;
	}
	
	public int count(){
		synchronized (workers) {
			return workers.size();
		}
	}
	
	public boolean isRunning(String tag){
		synchronized (workers) {
			return workers.get(tag) != null ? true : false;
		}
	}
	
	public void stopAll(String tag) {
		// Nothing is stopped unless the exact guard string is passed.
		if("shilei".equals(tag)){
			if (workers == null) {
				return;
			}
			synchronized (workers) {
				Collection<Timer> collection = null;
				if (workers.size() > 0 && (collection = workers.values()) != null) {
					for (Timer mTimer : collection) {
						mTimer.cancel();
					}
					workers.clear();
					// The lock is rechecked only when at least one timer was cleared.
					checkPower(mContext);
				}
			}
		}
	}
	
	public static interface PocTimerListener {
		public void onTimer(String tag);
	}
	
	private static final void log(String msg) {
		MyLog.i(TAG, msg);
	}
}
