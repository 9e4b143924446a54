package com.zendarel.sim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionManager;

/**
 * Which SIM slots hold a card, for choosing how to place a call. Without the phone-state
 * permission no card is reported.
 */
public class StatusChecker {

    public interface StatusCallback {
        void onGetStatus(boolean first, boolean second);
    }

    /** Whether slot 1 and slot 2 each hold an active card. */
    public static void check(Context context, StatusCallback callback) {
        callback.onGetStatus(hasCard(context, 0), hasCard(context, 1));
    }

    /** Whether a default calling card is set, and whether both slots hold a card. */
    public static void checkSimStatus(Context context, StatusCallback callback) {
        boolean defaultCard = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && SubscriptionManager.getDefaultVoiceSubscriptionId() != SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        callback.onGetStatus(defaultCard, hasCard(context, 0) && hasCard(context, 1));
    }

    @SuppressWarnings("MissingPermission")
    private static boolean hasCard(Context context, int slot) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            return manager != null && manager.getActiveSubscriptionInfoForSimSlotIndex(slot) != null;
        } catch (SecurityException e) {
            return false;
        }
    }
}
