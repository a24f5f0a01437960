package com.gardavel.birthday;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evravo.tech.reminder.notes.data.ConstantData;
import com.obvilix.facebook.AalService;

/**
 * Receives every reminder alarm. The extras are the reminder bundle (MainActivity.ID, TITLE,
 * DESCRIPTION, DATE, TIME, SELECTED_TYPE). It posts a notification under the reminder id, shows
 * Popup_Alarm, lets LocationService archive a one-time reminder and the list reload, and has
 * AalService re-arm the weekday repeats.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        int id = bundle.getInt(MainActivity.ID);

        Intent popup = new Intent(context, Popup_Alarm.class);
        popup.putExtras(bundle);
        popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(context, id, popup, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(bundle.getString(MainActivity.TITLE))
                .setContentText(bundle.getString(MainActivity.DATE) + " " + bundle.getString(MainActivity.TIME))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);

        context.startActivity(popup);
        context.sendBroadcast(new Intent(ConstantData.REFRESH_DATA_INTENT).putExtras(bundle));
        context.sendBroadcast(new Intent(ConstantData.REFRESH_LIST).putExtras(bundle));
        context.startService(new Intent(context, AalService.class));
    }
}
