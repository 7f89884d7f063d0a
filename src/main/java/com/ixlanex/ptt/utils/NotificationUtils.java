/*
 * Builds a notification showing the account's name and current group; tapping it reopens the app
 * through its welcome screen.
 */
package com.ixlanex.ptt.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.WelcomeActivity;

public class NotificationUtils {

    public static final Notification getRunningNotification(Context context, Account user) {
        // Returns null instead of a notification for missing input, so callers must check the
        // result before posting it.
        if ((context == null) || (user == null)) {
            return null;
        }

        // The main intent with the launcher category matches the launcher's own intent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                0,
                new Intent(Intent.ACTION_MAIN)
                        .setComponent(new ComponentName("com.ixlanex.ptt", WelcomeActivity.class.getName()))
                        .addCategory(Intent.CATEGORY_LAUNCHER),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(context.getString(R.string.app_name))
                .setContentTitle(user.name())
                .setContentIntent(contentIntent);

        Group group = user.currentGroup();
        // Without a current group, the notification gets no content text.
        if (group != null) {
            builder.setContentText(group.name);
        }

        return builder.build();
    }
}
