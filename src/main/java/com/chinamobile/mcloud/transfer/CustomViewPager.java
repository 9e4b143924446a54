/*
 * A ViewPager whose swipe paging can be switched off. When scrollable is false, both intercepting
 * and handling touches return false, so drags never reach ViewPager's paging logic. Changing pages
 * in code does not go through these methods and still works.
 */
package com.chinamobile.mcloud.transfer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @className：CustomViewPager
 * @description：自定义viewpager，用于控制是否能通过手势操作翻页
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Starts true, so the pager swipes normally until setScrollable(false).
     */
    private boolean scrollable = true;//增加控件的可滑动flag
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //不可滑动时返回false，不处理该触摸事件
        if(!scrollable){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @description：重写事件拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touch events to the child views.
        if(!scrollable){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
