package com.belrebex.qoffice;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects that an Intent or Bundle can't carry (lists of models, views) to the next screen:
 * the object stays in this process under a new token and the extra carries the token. A screen
 * recreated from the same Intent reads the same object again.
 */
public class IntentWrapper {
    private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<>();
    private static final Object NULL = new Object();

    private static String keep(Object value) {
        String token = "iw:" + UUID.randomUUID();
        OBJECTS.put(token, value == null ? NULL : value);
        return token;
    }

    public static void putExtra(Intent intent, String key, Object value) {
        intent.putExtra(key, keep(value));
    }

    public static void putExtra(Bundle bundle, String key, Object value) {
        bundle.putString(key, keep(value));
    }

    @SuppressWarnings("unchecked")
    public static <T> T getExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        String token = intent.getStringExtra(key);
        Object value = token == null ? null : OBJECTS.get(token);
        return value == NULL ? null : (T) value;
    }
}
