package com.zendarel.video.components.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * The full-screen container a playing video is moved into: it takes the back key while it holds
 * the player and hands its release to the listener, which turns the screen back to portrait.
 */
public class MGSVLinearnLayout extends LinearLayout {

    public interface LinearLayoutDispatchKeyListener {
        void onDispatchKeyListener(KeyEvent keyEvent);
    }

    private LinearLayoutDispatchKeyListener mDispatchKeyListener;

    public MGSVLinearnLayout(Context context) {
        super(context);
    }

    public void setLinearLayoutDispatchKeyListener(LinearLayoutDispatchKeyListener listener) {
        mDispatchKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getChildCount() > 0) {
            if (event.getAction() == KeyEvent.ACTION_UP && mDispatchKeyListener != null) {
                mDispatchKeyListener.onDispatchKeyListener(event);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
