/*
 * Reports when the user starts dragging outward past the first or last page of this pager. On
 * ACTION_DOWN it stores the touch x and clears the handled flag. On the first ACTION_MOVE of that
 * gesture it compares the new x with the stored one and calls the start or end callback.
 * Interception itself is always left to the parent class, so paging behaves as usual.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrebex.component.widget.viewpager.WrapHeightViewPage;

public class BoundViewPager extends WrapHeightViewPage {

    OnSwipeOutListener swipeOutListener;

    private float downX;

    /**
     * Set on the first move of a gesture so each touch sequence reports at most once.
     */
    private boolean swipeHandled = false;

    public BoundViewPager(Context context) {
        super(context);
    }

    public BoundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener){
        swipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float ev = event.getX();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                swipeHandled = false;
                downX = ev;
                break;
            case MotionEvent.ACTION_MOVE:
                if(swipeOutListener != null && !swipeHandled){
                    // x grows when the finger moves right, which on page 0 means pulling before
                    // the first page. x shrinks on the last page, which means pulling past the
                    // end.
                    if(downX < ev && getCurrentItem() == 0){
                        swipeOutListener.onSwipeOutAtStart();
                    }
                    else if(downX > ev && getCurrentItem() == getAdapter().getCount()-1){
                        swipeOutListener.onSwipeOutAtEnd();
                    }
                    swipeHandled = true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public interface OnSwipeOutListener{
        void onSwipeOutAtStart();
        void onSwipeOutAtEnd();
    }
}
