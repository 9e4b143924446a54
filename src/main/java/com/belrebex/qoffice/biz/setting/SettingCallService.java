/*
 * A bound service that, as soon as it is created, posts an ongoing notification and moves itself
 * to the foreground. Tapping the notification opens MainActivity in a fresh task. Clients in the
 * same process bind and use LocalBinder to reach the service object directly. A startService call
 * adds nothing, and the system does not restart the service after killing it.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.main.MainActivity;

public class SettingCallService extends Service {

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showCallNotification();
    }

    private void showCallNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // NEW_TASK lets a service context start an activity. CLEAR_TASK with it replaces any
        // existing task stack with MainActivity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // "call" is the channel id. On Android 8.0 and later the notification shows only if that
        // channel exists, so it is made here the first time.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("call") == null) {
            manager.createNotificationChannel(new NotificationChannel("call",
                    getString(com.belrebex.haxc.R.string.setting_call_channel), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext(),"call");
        builder.setContentTitle(getString(com.belrebex.haxc.R.string.app_name)).setContentText(getString(com.belrebex.base.R
                .string.setting_call_going)).setContentIntent(contentIntent).setOngoing(true);
        // Android 5.0 to 6.0 get a separate small icon; every other level uses the app logo.
        if(android.os.Build.VERSION.SDK_INT >= 21&&android.os.Build.VERSION.SDK_INT <= 23){
            builder.setSmallIcon(com.belrebex.haxc.R.drawable.mipush_small_notification);
        }else {
            builder.setSmallIcon(com.belrebex.haxc.R.mipmap.logo);
        }
        // startForeground needs a nonzero id. Posting again with the same id replaces this
        // notification.
        startForeground(0x7ffffff6, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: once the process is killed, the service is not recreated until it is
        // started or bound again.
        return START_NOT_STICKY;
    }

    /**
     * Gives callers in the same process the service instance itself, with no IPC.
     */
    public class LocalBinder extends Binder {
        public SettingCallService getService() {
            return SettingCallService.this;
        }
    }
}
