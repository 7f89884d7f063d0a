/*
 * Sits between the talk and broadcast event handlers and the app. init registers this object with
 * EChatTalkHandler and as the only listener of EChatBroadcastHandler. Each callback then passes
 * the event to every listener in the matching local list while holding that list's lock. Queries
 * such as startSpeak, isSpeaking or getSpeakingUsers go through mEChatConnection's service, and a
 * missing service or a thrown exception becomes -1, false or null instead of propagating.
 * Broadcast list reads and removals go to the EChat singleton, and removeAll clears only the talk
 * list.
 */
package com.ixlanex.echat.api;

import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.handler.EChatBroadcastHandler;
import com.ixlanex.echat.api.handler.EChatTalkHandler;
import com.ixlanex.echat.api.listener.EChatBroadcastListener;
import com.ixlanex.echat.api.listener.EChatTalkListener;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EChatTalkManager extends EChatManager implements EChatTalkListener,
		EChatBroadcastListener {
	private static final String TAG = "EChatTalkManager";

	private EChatTalkHandler mTalkHandler = null;
	private EChatBroadcastHandler mBroadcastHandler = null;
	/**
	 * Talk listeners, kept unique by addTalkListener; the list object itself is the lock for every
	 * add, remove, clear and dispatch.
	 */
	private List<EChatTalkListener> mTalkListenerClients = new ArrayList<>();

	/**
	 * Broadcast listeners, guarded the same way, and left untouched by removeAll.
	 */
	private List<EChatBroadcastListener> mBroadcastListeners = new ArrayList<>();

	public EChatTalkManager(EChatSessionManager manager) {
		super(manager);
	}

	@Override
	void init() {
		mTalkHandler = EChatTalkHandler.get();
		mTalkHandler.register(this);
		// EChatBroadcastHandler holds a single listener, so setting this manager replaces any
		// earlier one and makes mBroadcastListeners the only way to add more receivers.
		mBroadcastHandler = EChatBroadcastHandler.getInstance();
		mBroadcastHandler.setListener(this);
	}

	@Override
	public void onStartSpeak() {
		if (mTalkListenerClients != null) {
			// Callbacks run on the dispatching thread while the lock is held, so add and remove
			// calls from other threads wait until every listener has been notified. A listener
			// must not change this list from inside its callback, because the loop is still
			// iterating it.
			synchronized (mTalkListenerClients) {
				for (EChatTalkListener client : mTalkListenerClients) {
					if (client != null)
						client.onStartSpeak();
				}
			}
		}
	}

	@Override
	public void onStopSpeak() {
		if (mTalkListenerClients != null) {
			synchronized (mTalkListenerClients) {
				for (EChatTalkListener client : mTalkListenerClients) {
					if (client != null)
						client.onStopSpeak();
				}
			}
		}
	}

	public String getNameByUid(long uid) {
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null)
			return null;
		// Starts with an empty User, so if getUser throws, the name of this blank object is
		// returned rather than null.
		User user = new User();
		try {
			user = mEChatConnection.getEChatService().getUser(uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user.getName();
	}

	@Override
	public void onMemberStartSpeak(long uid, String name, long gid,
			String gName) {
		if (mTalkListenerClients != null) {
			synchronized (mTalkListenerClients) {
				for (EChatTalkListener client : mTalkListenerClients) {
					if (client != null)
						client.onMemberStartSpeak(uid, name, gid, gName);
				}
			}
		}
	}

	@Override
	public void onMemberStopSpeak(long uid, String name, long gid, String gName) {
		if (mTalkListenerClients != null) {
			synchronized (mTalkListenerClients) {
				for (EChatTalkListener client : mTalkListenerClients) {
					if (client != null)
						client.onMemberStopSpeak(uid, name, gid, gName);
				}
			}
		}
	}

	@Override
	public void onStartPlayingSound(long uid, String name, long gid, String gName) {
		if (mTalkListenerClients != null) {
			synchronized (mTalkListenerClients) {
				for (EChatTalkListener client : mTalkListenerClients) {
					if (client != null)
						client.onStartPlayingSound(uid, name, gid, gName);
				}
			}
		}
	}

	@Override
	public void onStopPlayingSound(long uid, String name, long gid, String gName) {
		if (mTalkListenerClients != null) {
			synchronized (mTalkListenerClients) {
				for (EChatTalkListener client : mTalkListenerClients) {
					if (client != null)
						client.onStopPlayingSound(uid, name, gid, gName);
				}
			}
		}
	}

	public void addBroadcastListener(EChatBroadcastListener l) {
		if(l != null) {
			synchronized (mBroadcastListeners) {
				// A listener already present is not added again, so it is notified once per event.
				if (!mBroadcastListeners.contains(l)) {
					mBroadcastListeners.add(l);
				}
			}
		}
	}
	public void removeBroadcastListener(EChatBroadcastListener l) {
		if(l != null) {
			if(mBroadcastListeners != null) {
				synchronized (mBroadcastListeners) {
					// Removing a listener that was never added does nothing.
					if (mBroadcastListeners.contains(l)) {
						mBroadcastListeners.remove(l);
					}
				}
			}
		}
	}

	@Override
	public void onStopBroadcast(long broadcastId) {
		Log.i(TAG, "onStopBroadcast:" + broadcastId);
		if(mBroadcastListeners!= null) {
			synchronized (mBroadcastListeners) {
				// Same pattern as the talk callbacks: one pass over the list under its lock,
				// skipping null entries.
				for (EChatBroadcastListener client : mBroadcastListeners) {
					if (client != null)
						client.onStopBroadcast(broadcastId);
				}
			}
		}
	}

	@Override
	public void onNewBroadcast(NewWorksheet worksheet) {
		Log.i(TAG, "onNewBroadcast:" + worksheet);
		if(mBroadcastListeners!= null) {
			synchronized (mBroadcastListeners) {
				for (EChatBroadcastListener client : mBroadcastListeners) {
					if (client != null)
						client.onNewBroadcast(worksheet);
				}
			}
		}
	}

	@Override
	public void onStartBroadcast(long broadcastId) {
		Log.i(TAG, "onStartBroadcast:" + broadcastId);
		if(mBroadcastListeners!= null) {
			synchronized (mBroadcastListeners) {
				for (EChatBroadcastListener client : mBroadcastListeners) {
					if (client != null)
						client.onStartBroadcast(broadcastId);
				}
			}
		}
	}

	public void addTalkListener(EChatTalkListener l) {
		if (l != null) {
			synchronized (mTalkListenerClients) {
				// contains keeps the list free of duplicates, so re-adding the same listener has
				// no effect.
				if (!mTalkListenerClients.contains(l)) {
					mTalkListenerClients.add(l);
				}
			}
		}
	}

	public void removeTalkListener(EChatTalkListener l) {
		if (l != null) {
			if (mTalkListenerClients != null) {
				synchronized (mTalkListenerClients) {
					if (mTalkListenerClients.contains(l)) {
						mTalkListenerClients.remove(l);
					}
				}
			}
		}
	}

	/**
	 * Returns the service's own result, or -1 when there is no connection, no service or the
	 * remote call throws; the three failure cases look the same to the caller.
	 */
	public int startSpeak() {
		if (mEChatConnection == null ||
				mEChatConnection.getEChatService() == null)
			return -1;
		try {
			return mEChatConnection.getEChatService().startSpeak();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int stopSpeak() {
		if (mEChatConnection == null ||
				mEChatConnection.getEChatService() == null)
			return -1;
		try {
			return mEChatConnection.getEChatService().stopSpeak();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * null means either that no service is available or that the call failed, as well as anything
	 * the service itself returns.
	 */
	public User getPlayingSoundUser() {
		if (mEChatConnection == null ||
				mEChatConnection.getEChatService() == null)
			return null;
		try {
			return mEChatConnection.getEChatService().getPlayingSoundUser();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public User[] getSpeakingUsers() {
		if (mEChatConnection == null ||
				mEChatConnection.getEChatService() == null)
			return null;
		try {
			return mEChatConnection.getEChatService().getSpeakingUsers();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * false is also the answer when the service is missing or the call throws, so it does not
	 * prove the client is not listening.
	 */
	public boolean isListening() {
		if (mEChatConnection == null ||
				mEChatConnection.getEChatService() == null)
			return false;
		try {
			return mEChatConnection.getEChatService().isListening();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isSpeaking() {
		if (mEChatConnection == null ||
				mEChatConnection.getEChatService() == null)
			return false;
		try {
			return mEChatConnection.getEChatService().isSpeaking();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public List<User> getSpeakingUserList() {
		List<User> tmp = new ArrayList<User>();
		User[] users = getSpeakingUsers();
		if (users != null && users.length > 0) {
			// Arrays.asList gives a fixed-size view backed by the service's array, so a non-empty
			// result cannot be added to or removed from, while the empty fallback is an ordinary
			// ArrayList.
			tmp = Arrays.asList(users);
		}
		return tmp;
	}


	@Override
	void removeAll() {
		try {
			// Only talk listeners are cleared; broadcast listeners stay registered. Clearing here
			// takes the list's lock, like add and remove.
			if (mTalkListenerClients != null)
				synchronized (mTalkListenerClients) {
					mTalkListenerClients.clear();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<NewWorksheet> getBroadcastList(){
		NewWorksheet[]array  = EChat.getInstance().getBroadcastList();
		if(array != null && array.length> 0) {
			// Same mixed return as getSpeakingUserList: a fixed-size view when the EChat array has
			// entries, and a new modifiable empty list when it is null or empty.
			return Arrays.asList(array);
		}
		return new ArrayList<NewWorksheet>();
	}
	/**
	 * 清除广播List
	 */
	public void clearBroadcastList() {
		EChat.getInstance().clearBroadcastList();
	}
	/**
	 * 移除广播List中的广播
	 * @param broadcastIds 要移除的广播ID数组
	 */
	public void removeBroadcastList(long[] broadcastIds) {
		EChat.getInstance().removeBroadcastList(broadcastIds);
	}

}
