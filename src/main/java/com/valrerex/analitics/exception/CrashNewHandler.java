/*
 * Catches uncaught exceptions for the whole process once init has installed the singleton as the
 * default handler. On a crash, uncaughtException calls reportCrash. That method turns the
 * throwable into one stack-trace string and hands it to the optional listener. It then stores the
 * trace with device details (model, SDK level, battery, used memory, network type) in the
 * analytics store and asks the cache to upload. After that the handler waits one second and passes
 * the crash to the handler that was installed before. The battery figure comes from
 * BatteryReceiver, which init registers and which writes batteryLevel on the shared instance.
 */
package com.valrerex.analitics.exception;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import com.valrerex.analitics.domain.DeviceInfoItem;
import com.valrerex.analitics.domain.ExceptionData;
import com.zendarel.analytics.AnalyticsCache;
import com.zendarel.analytics.AnalyticsDataBuffer;
import com.zendarel.analytics.LogUtil2;
import com.zendarel.analytics2.ContextHolder;
import com.zendarel.crash.CrashListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashNewHandler implements Thread.UncaughtExceptionHandler {
    /**
     * MGAnalitics.initInternal reads this flag to decide whether to install the handler. The
     * static block sets it to true.
     */
    public static boolean enabled;
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile CrashNewHandler instance;
    /**
     * This is the handler that was the default before init ran. Crashes are passed on to it after
     * reporting, and it is null when none was set.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private AnalyticsDataBuffer reporter;
    private CrashListener listener;
    /**
     * Holds the battery charge as a percentage, written by BatteryReceiver and read when a crash
     * is reported. It stays 0 until the first battery broadcast arrives.
     */
    int batteryLevel;
    private BatteryReceiver batteryReceiver;

    static {
        CrashNewHandler.enabled = true;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static CrashNewHandler getInstance() {
        if (instance == null) {
            synchronized (CrashNewHandler.class) {
                if (instance == null) {
                    instance = new CrashNewHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Takes over as the default handler, keeping the previous one to pass crashes on to, and
     * starts following the battery level.
     */
    public void init(Context context, CrashListener listener) {
        // Keeping the application context means this process-wide singleton does not hold on to an
        // Activity that was passed in.
        this.context = context.getApplicationContext();
        this.listener = listener;
        // This must be read before the next line replaces it, or the earlier handler would be lost
        // and crashes would not reach it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.batteryReceiver = new BatteryReceiver(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registering instead of waiting for the next change.
        this.context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Returns true once the report is stored and an upload is requested. It returns false for a
     * null throwable, or when any step throws, in which case the remaining steps are skipped.
     */
    private boolean reportCrash(Throwable ex) {
        if(ex == null) {
            return false;
        }

        Throwable cause;

        try {
            ex.printStackTrace();
            StringWriter stringWriter = new StringWriter();
            PrintWriter printer = new PrintWriter(stringWriter);
            cause = ex;
            // The full trace, which already includes the cause chain, is printed into one string.
            if(cause != null) {
                cause.printStackTrace(printer);
            }

            String stackTrace = stringWriter.toString();
            printer.close();
            LogUtil2.logChunks("Catch crash exception info: " + stackTrace);
            if(this.listener != null) {
                // The listener sees the trace before it is stored. MGAnalitics passes null here,
                // so there this call is skipped.
                this.listener.onCrash(stackTrace);
            }

            // The store is fetched on each crash and kept in reporter.
            final AnalyticsCache cache = AnalyticsCache.getInstance(ContextHolder.getContext());
            reporter = cache.getStore();
            ExceptionData exceptionData = new ExceptionData();
            // The exception message becomes the record's name, and it can be null for exceptions
            // created without one.
            exceptionData.setName(ex.getMessage());
            exceptionData.setTimeStamp(String.valueOf(System.currentTimeMillis()));
            exceptionData.setException(stackTrace);
            reporter.addExceptionInfo(exceptionData);

            reporter.putDeviceInfo(new DeviceInfoItem("phoneMode", Build.MODEL));
            reporter.putDeviceInfo(new DeviceInfoItem("osversion", String.valueOf(android.os.Build.VERSION.SDK_INT)));
            reporter.putDeviceInfo(new DeviceInfoItem("battery", String.valueOf(this.batteryLevel)));
            reporter.putDeviceInfo(new DeviceInfoItem("memory", this.getUsedMemory(this.context)));
            reporter.putDeviceInfo(new DeviceInfoItem("networkType", cache.getNetworkType2()));
            reporter.putDeviceInfo(new DeviceInfoItem("sdkversion", "3.2.4.7"));


            cache.uploadData(true, false);
            // Because the receiver is unregistered here, batteryLevel stops updating after the
            // first reported crash.
            context.unregisterReceiver(batteryReceiver);
            return true;
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reads total RAM from the first line of /proc/meminfo, whose second whitespace-separated
     * field is the size in kB, then subtracts the system's available memory. Example: "MemTotal:
     * 4000000 kB" gives 4,096,000,000 bytes; with 1,096,000,000 available, a 3,000,000,000-byte
     * difference is formatted as a readable size.
     */
    public String getUsedMemory(Context context) {
        long totalMemory = 0L;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String firstLine = reader.readLine();
            String[] parts = firstLine.split("\\s+");
            int count = parts.length;
            int i = 0;
            while(i < count) {
                String part = parts[i];
                Log.i(firstLine, part + "\t");
                ++i;
            }

            int sizeKb = Integer.valueOf(parts[1]).intValue();
            totalMemory = new Long(((long)sizeKb) * 1024);
            reader.close();
        }
        catch(IOException e) {
        }

        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        String usedMemory = "0";
        // totalMemory stays 0 when the file could not be read, which leaves the result as "0".
        if(totalMemory > 0) {
            usedMemory = Formatter.formatFileSize(context, totalMemory - memoryInfo.availMem);
        }

        return usedMemory;
    }

    /**
     * Runs on the crashing thread. The result of reportCrash is ignored, so the earlier handler is
     * called whether or not the report succeeded.
     */
    @Override public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil2.logChunks("CrashNewHandler --> Exception start ");
        this.reportCrash(ex);
        try {
            // This gives the upload requested in reportCrash a second before the earlier handler
            // takes over.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Turns each battery broadcast into a percentage stored on the owning handler.
     */
    public static class BatteryReceiver extends BroadcastReceiver {
        final CrashNewHandler owner;

        public BatteryReceiver(CrashNewHandler handler) {
            super();
            this.owner = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");
            // Integer arithmetic rounds down: level 37 at scale 50 gives 3700 / 50 = 74.
            owner.batteryLevel = level * 100 / scale;
        }
    }
}
