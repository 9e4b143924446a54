package com.chinamobile.mcloud.sms.module.task.scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.sms.module.task.manager.SmsTaskManager;
import com.chinamobile.mcloud.sms.module.thread.AddressFormatter;

/**
 * The automatic SMS backup: once started, backs the device's texts up at once and then once a day (the
 * cloud keeps each message once and counts the others as already held), skipping a round while another
 * task runs; stop ends it.
 */
public final class SmsAutoBackupScheduler {
    static final long INTERVAL = 24L * 60 * 60 * 1000;

    private static final SmsAutoBackupScheduler INSTANCE = new SmsAutoBackupScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable round;

    private SmsAutoBackupScheduler() {
    }

    public static SmsAutoBackupScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void start(final Context context) {
        if (round != null) {
            return;
        }
        final Context app = context.getApplicationContext();
        round = new Runnable() {
            @Override
            public void run() {
                if (!SmsTaskManager.getInstance().isRunning()) {
                    SmsTaskManager.getInstance().backup(app, AddressFormatter.queryMessages(app, null), null, null);
                }
                synchronized (SmsAutoBackupScheduler.this) {
                    if (round == this) {
                        handler.postDelayed(this, INTERVAL);
                    }
                }
            }
        };
        handler.post(round);
    }

    public synchronized void stop(Context context) {
        if (round != null) {
            handler.removeCallbacks(round);
            round = null;
        }
    }
}
