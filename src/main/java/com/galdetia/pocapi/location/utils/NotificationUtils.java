/*
 * Builds the notification for the location service. On Android O and later, each new instance
 * first registers a low-importance channel with no sound and no vibration, and notifications are
 * built for that channel. The small icon comes from the SDK option, so it reflects the option
 * given to PocApi.init.
 */
package com.galdetia.pocapi.location.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.galdetia.pocapi.PocApi;

/**
 * The notification of the foreground location service, in its own channel (Android O and later).
 */
public class NotificationUtils extends ContextWrapper {

    public static final String ANDROID_CHANNEL_ID = "com.galdetia.pocapi.location";
    public static final String ANDROID_CHANNEL_NAME = "Location Service";

    private NotificationManager mManager;

    public NotificationUtils(Context base) {
        super(base);
        // Channels exist only from Android O on, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannels() {
        // Registering a channel whose id already exists does not make a second one, so building
        // this helper many times is harmless.
        NotificationChannel channel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.setSound(null, null);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Looked up once and kept for later calls.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Uses the channel constructor of Notification.Builder, which needs Android O, so callers must
     * check the version first.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotification(String title, String body) {
        return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(PocApi.getApiOption().getNotifyIcon())
                .setAutoCancel(true);
    }
}
