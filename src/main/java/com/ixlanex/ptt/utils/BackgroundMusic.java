/*
 * Plays one background track from the app's assets through a single shared MediaPlayer.
 * playBackgroundMusic loads a track without starting it; startBackgroundMusic or
 * rewindBackgroundMusic then plays it from the start, and pause, resume and stop act on the same
 * player. mIsPaused records a pause made here, so resume only restarts such a track, and end
 * releases the player and resets all state, volume included.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class BackgroundMusic {

    private static final String TAG = "Bg_Music";
    private Context mContext;

    private float mLeftVolume;
    private float mRightVolume;
    private MediaPlayer mBackgroundMediaPlayer;
    private boolean mIsPaused;
    private String mCurrentPath;



    private static BackgroundMusic backgroundMusic;
    /**
     * Not synchronized; the first context passed is kept for opening assets.
     */
    public static BackgroundMusic getInstance(Context context){
        if (backgroundMusic == null){
            backgroundMusic = new BackgroundMusic(context);
        }
        return backgroundMusic;
    }

    private BackgroundMusic(Context context) {
        mContext = context;

            initData();

    }

    private void initData(){
        // Both channels start at 0.02 and are applied to each newly created player.
        mLeftVolume = 0.02f;
        mRightVolume = 0.02f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = null;
    }

    public void playBackgroundMusic(String filename) {

        // A repeat call with the current file does nothing, and a different file releases the old
        // player first. mCurrentPath is set even when creation fails, so repeating the same name
        // then leaves the player null.
        if(mCurrentPath == null) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(filename);
            mCurrentPath = filename;
        } else {
            if(!mCurrentPath.equals(filename)) {
                if(mBackgroundMediaPlayer != null)
                    mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = createMediaplayerFromAssets(filename);
                mCurrentPath = filename;
            }
        }
    }

    public void startBackgroundMusic(boolean isLoop) {

        if(mBackgroundMediaPlayer == null) {
            Log.e(TAG, "playBackgroundMusic: background media player is null");
        } else {
            // if the music is playing or paused, stop it
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);

            // After stop the player must be prepared again before seekTo and start can run; any
            // failure is only logged, and mIsPaused keeps its old value.
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            }   catch (Exception e) {
                Log.e(TAG, "playBackgroundMusic: error state");
            }
        }
    }

    public void stopBackgroundMusic() {

        if(mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mIsPaused = false;
        }
    }

    public void pauseBackgroundMusic() {

        if(mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public void resumeBackgroundMusic() {
        // Only a track paused through pauseBackgroundMusic resumes; a stopped one needs start or
        // rewind.
        if(mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if(mBackgroundMediaPlayer != null) {

            // Same restart sequence as startBackgroundMusic, but it keeps the current looping
            // setting.
            mBackgroundMediaPlayer.stop();

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                Log.e(TAG, "rewindBackgroundMusic: error state");
            }
        }
    }

    public boolean isBackgroundMusicPlaying() {
        boolean ret = false;

        if(mBackgroundMediaPlayer == null) {
            ret = false;
        } else {
            ret = mBackgroundMediaPlayer.isPlaying();
        }
        return ret;
    }

    public void end() {
        if(mBackgroundMediaPlayer != null)
            mBackgroundMediaPlayer.release();

        initData();
    }

    public float getBackgroundVolume() {
        float ret = 0.0f;

        if (mBackgroundMediaPlayer != null) {
            // Returns 0 when no player is loaded, otherwise the mean of both channels.
            ret = (mLeftVolume + mRightVolume) / 2;
        }
        return ret;
    }

    public void setBackgroundVolume(float volume) {
        // The value is kept even without a player and applies to the next one created.
        mRightVolume = mLeftVolume = volume;

        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    private MediaPlayer createMediaplayerFromAssets(String fileName) {
        MediaPlayer mediaPlayer = null;

        try {
            // The player is prepared here, so a loaded track can be started at once; on any error
            // the method logs and returns null.
            AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(fileName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(),
                    assetFileDescritor.getStartOffset(),
                    assetFileDescritor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        } catch (Exception e) {
            mediaPlayer = null;
            Log.e(TAG, "error: " + e.getMessage(), e);
        }

        return mediaPlayer;
    }

}
