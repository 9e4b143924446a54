/*
 * Static helpers for the player's screen. They show toasts, with an optional long duration and
 * centring, and convert dp to pixels. They read the screen size from the default display and
 * format times, seek distances and byte sizes as text. They also switch the system bars for
 * full-screen play.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Sizes, times and short messages as the player shows them.
 */
public class MGSVViewDisplayUtil {

    public static void ToastTips(Context context, String text, boolean longTime) {
        Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * centered: the message in the middle of the screen.
     */
    public static void ToastTips(Context context, String text, boolean longTime, boolean centered) {
        Toast toast = Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (centered) {
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * A message with coloured words.
     */
    public static void ToastColorWord(Context context, CharSequence text, boolean longTime, boolean centered) {
        Toast toast = Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (centered) {
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Fills dm from the default display; without a window service, the resources' metrics
            // object is returned instead.
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    /**
     * Milliseconds as h:mm:ss, or mm:ss under an hour.
     */
    public static String stringForTime(long timeMs) {
        // Negative times count as zero. 3,725,000 ms is 3725 s, which gives hours 1, minutes 2,
        // seconds 5 and the text 1:02:05. 65,000 ms gives 01:05.
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A signed seek distance: +mm:ss forwards, -mm:ss backwards.
     */
    public static String stringForDistance(int distanceMs) {
        // The sign is chosen before the absolute value is taken, so -65000 gives -01:05 and 0
        // gives +00:00.
        return (distanceMs < 0 ? "-" : "+") + stringForTime(Math.abs(distanceMs));
    }

    /**
     * A size in bytes as KB, MB or GB with the given number of decimals.
     */
    public static String getFileSize(long bytes, int decimals) {
        // A negative decimals count becomes 0. The thresholds use 1024: 1,572,864 bytes with 1
        // decimal prints 1.5MB, with no space. Anything under 1 MiB, including 0 bytes, is shown
        // in KB.
        String format = "%." + Math.max(0, decimals) + "f%s";
        if (bytes >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, format, bytes / (1024.0 * 1024 * 1024), "GB");
        } else if (bytes >= 1024L * 1024) {
            return String.format(Locale.US, format, bytes / (1024.0 * 1024), "MB");
        }
        return String.format(Locale.US, format, bytes / 1024.0, "KB");
    }

    /**
     * Shows or hides the status and navigation bars (full screen play hides them).
     */
    public static void setSystemUiVisibility(Activity activity, boolean show) {
        View decor = activity.getWindow().getDecorView();
        // Passing true replaces all flags with VISIBLE. Otherwise IMMERSIVE_STICKY lets a swipe
        // reveal the bars for a moment while the hidden flags stay set.
        decor.setSystemUiVisibility(show ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
