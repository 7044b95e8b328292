/*
 * Posts the daily blood glucose reminder. Each time the broadcast arrives it makes sure the
 * notification channel exists, then shows one notification that opens TabbedMain when tapped.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

//Daily reminder set from the reminder dialog: posts a notification that opens the app
public class AlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 onward. Creating a channel whose id already exists
        // does not make a second one, so repeating this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, TabbedMain.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id 0 makes each new reminder replace the previous one rather than stacking.
        // setAutoCancel removes it once it is tapped.
        manager.notify(0, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.heart)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time to log your blood glucose reading")
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .build());
    }
}
