/*
 * Builds a notification from the starting intent's title, description and bigdescription extras,
 * posts it under the start id, then stops the service for that start. START_NOT_STICKY keeps the
 * system from restarting the service with a null intent after it is killed.
 */
package com.dratalor.india.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started by a programme's reminder alarm: posts the notification that its extras describe.
 */
public class NotifService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posting under startId gives each start its own notification id, so one reminder does not
        // replace another.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("description"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("bigdescription")))
                .setAutoCancel(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(startId, builder.build());
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // reminders are all handled.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
