/*
 * Declares callbacks for account settings: a locate flag with status, a number with result code,
 * an audio flag and a server name.
 */
package com.ixlanex.echat.api.listener;

public interface EChatAccountConfigurationListener {

    void onLocated(boolean enable, int status);

    void onMMSResult(String number, int code);

    void onAudioEnabled(boolean enable);

    void onServerName(String name);
}
