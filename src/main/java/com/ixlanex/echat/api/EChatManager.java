/*
 * Base for the API managers: stores the session connection, then calls the subclass's init;
 * removeAll is the teardown hook.
 */
package com.ixlanex.echat.api;

import com.ixlanex.echat.utils.MyLog;

abstract class EChatManager {

	abstract void init();

	abstract void removeAll();

	public EChatManager(EChatSessionManager connection) {

		mEChatConnection = connection;
		// Called before subclass field initializers run.
		init();
	}

	public void EChatLog(String... logMsg) {
		if (MyLog.ENABLE) {
			StringBuilder logBuilder = new StringBuilder();
			for (String p : logMsg) {
				logBuilder.append(p);
			}
			MyLog.i("echat-api", logBuilder.toString());
		}
	}

	protected EChatSessionManager mEChatConnection = null;
}
