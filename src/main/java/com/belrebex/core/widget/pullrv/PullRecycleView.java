/*
 * Detects a downward drag made while the list sits at its top and reports it to a PullListener.
 * onTouchEvent keeps a pulling flag and the Y where the pull began. A move at the top starts a
 * pull, later moves report its distance, and lifting the finger reports the release.
 */
package com.belrebex.core.widget.pullrv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class PullRecycleView extends RecyclerView {

    private boolean pulling = false;
    private float startY = 0;
    private PullListener pullListener;

    public PullRecycleView(Context context) {
        this(context, null);
    }

    public PullRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("tag", "@@@@ action:" + event.getAction());

        switch (event.getAction()) {
            // Each new gesture starts with no pull in progress.
            case MotionEvent.ACTION_DOWN: {
                pulling = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (pulling && pullListener != null) {
                    pullListener.onPullRelease();
                    pulling = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Log.d("tag", "@@@@ canScrollVertically(-1):" + canScrollVertically(-1));
                // canScrollVertically(-1) is false only when the list cannot scroll further up, so
                // pulls begin only at the top.
                if (!canScrollVertically(-1)) {
                    if (pulling) {
                        if (pullListener != null) {
                            // Example: a pull that began at Y 100 and now reaches Y 160 reports
                            // 60. Moving back to 100 or above ends the pull, and the next move at
                            // the top starts a new one with a fresh start point.
                            float distance = event.getY() - startY;

                            Log.d("tag", "@@@@ distance:" + distance);
                            if (distance > 0) {
                                pullListener.onPulling((int) distance );
                            } else {
                                pulling = false;
                            }
                        }

                        // The event is consumed here even with no listener set, so the list itself
                        // does not scroll during a pull.
                        return true;
                    }

                    pulling = true;
                    startY = event.getY();

                    if (pullListener != null) {
                        pullListener.onPullStart();
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void disableItemAnimations(){
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setMoveDuration(0);
        getItemAnimator().setRemoveDuration(0);
    }
}
