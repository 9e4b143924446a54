package com.belrebex.base.core;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

import de.greenrobot.event.EventBus;

/**
 * Registered with EventBus from onCreate to onDestroy. onEvent(Object) is the catch-all subscriber
 * that subclasses override.
 */
public class MBaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events posted while the base classes are created
        // are already delivered.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(Object messageEvent) {

    }

    /**
     * A single static toast is shared by all instances, so a new message replaces the one on
     * screen. It keeps the application context from the first call.
     */
    private static Toast toast;

    @Override
    public void showToast(String msg) {
        showSingleToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastRes(int msg) {
        showSingleToast(this, getString(msg), Toast.LENGTH_SHORT);
    }

    public static void showSingleToast(Context context, String msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
