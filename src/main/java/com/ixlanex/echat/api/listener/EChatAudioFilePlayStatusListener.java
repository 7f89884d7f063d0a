/*
 * Declares one callback reporting whether a file is playing, along with that file's path.
 */
package com.ixlanex.echat.api.listener;

public interface EChatAudioFilePlayStatusListener {

    void onFilePlayStatusChanged(boolean playStatus, String filePath);
}
