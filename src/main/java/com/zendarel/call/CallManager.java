package com.zendarel.call;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.util.Pair;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.component.AppContext;
import com.zendarel.utils.ThreadUtils;

import java.util.Calendar;

/**
 * The user's phone use this month, as the personal centre shows it: the seconds of outgoing calls
 * (the phone's call log) and the count of texts sent (the phone's SMS store), both since the 1st
 * of the month. A store the app may not read counts 0.
 */
public class CallManager {

    /** Answers (call seconds, texts sent) on the main thread. */
    public void getUsage(ResultCallback<Pair<Integer, Integer>> callback) {
        ThreadUtils.execute(() -> {
            Context context = AppContext.getContext();
            long since = monthStart();
            int seconds = 0;
            int texts = 0;
            try (Cursor calls = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.DURATION}, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.DATE + ">=?",
                    new String[]{String.valueOf(CallLog.Calls.OUTGOING_TYPE), String.valueOf(since)}, null)) {
                while (calls != null && calls.moveToNext()) {
                    seconds += calls.getInt(0);
                }
            } catch (Exception e) {
                seconds = 0;
            }
            try (Cursor sent = context.getContentResolver().query(Uri.parse("content://sms/sent"),
                    new String[]{"_id"}, "date>=?", new String[]{String.valueOf(since)}, null)) {
                texts = sent == null ? 0 : sent.getCount();
            } catch (Exception e) {
                texts = 0;
            }
            Pair<Integer, Integer> usage = new Pair<>(seconds, texts);
            ThreadUtils.runOnMain(() -> callback.onDataReceived(usage));
        });
    }

    private static long monthStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
