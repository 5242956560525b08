/*
 * Handles incoming push messages. A message of type "message" is saved as a received chat entry
 * and announced to the chat and main screens by broadcast. It is shown as a notification opening
 * the chat screen only when the app is not in the foreground. A message with no type raises a
 * notification opening the main activity if the stored configuration allows push, and other types
 * are ignored.
 */
package com.belvavex.GCM;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.belvavex.Chat.Chat;
import com.belvavex.Chat.Message;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.MainActivity;
import com.belvavex.cardys.R;

import java.util.List;

public class MyGcmListenerService extends GcmListenerService {


    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        Log.i("tienda_app", "MyGcmListenerService > From: " + from);
        Log.i("tienda_app", "MyGcmListenerService > Message: " + message);


        String type = data.getString("type");

        if(type != null){
            if(type.equals("message")) {
                newMessageReceived(message, data.getString("timestamp"));

                if (!isAppOnForeground(this)) {
                    sendNotification(message, Chat.class);
                }
            }
        }else{
            ConfigurationDAO dao = new ConfigurationDAO(this);
            if(dao.notificatePush())
                sendNotification(message, MainActivity.class);

        }



    }

    /**
     * Looks for a running process named after this package with foreground importance. A null
     * process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void newMessageReceived(String message, String timestamp) {
        Message m = new Message();
        m.setType(Message.RECEIVED);
        m.setMessage(message);
        // The timestamp extra is parsed as a long, and a missing or non-numeric value throws
        // NumberFormatException before anything is saved.
        m.setDate(Long.valueOf(timestamp));
        // Zero marks the entry as unread.
        m.setRead(0);


        m.save();

        // The row is saved before both broadcasts, so it already exists when listeners for these
        // actions run.
        Intent i = new Intent();
        i.setAction("com.belvavex.chat");
        sendBroadcast(i);

        Intent main = new Intent();
        main.setAction("com.belvavex.main");

        sendBroadcast(main);
    }

    private void sendNotification(String message, Class targetClass) {
        Intent intent = new Intent(this, targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 128 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(128 /* ID of notification */, notificationBuilder.build());

    }
}
