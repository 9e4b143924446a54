/*
 * A ViewPager whose paging can be switched off: while isScrollable is false it neither handles nor
 * intercepts touches, so they reach its children. Exceptions thrown by the base touch handling are
 * logged and the event is reported as unhandled.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chinamobile.mcloud.common.base.tabpresenter.TabPresenterContainer;
import com.huawei.tep.utils.Logger;

/**
 * 可控制是否滑动的ViewPager
 *
 */

public class MCloudViewPager extends ViewPager implements TabPresenterContainer {
    private final String TAG="MCloudViewPager";
    private boolean isScrollable=true;

    public MCloudViewPager(Context context) {
        super(context);
    }

    public MCloudViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false when paging is off leaves the event to other handlers; an exception from the
     * base class is logged and yields false instead of propagating.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不可滑动时不处理触摸事件
        try {
            if(isScrollable){
                return super.onTouchEvent(event);
            }
            return false;
        } catch (Exception e) {
            Logger.e(TAG,"onTouchEvent",e);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 不可滑动时不拦截事件，交给子控件处理
        try {
            if(isScrollable){
                return super.onInterceptTouchEvent(event);
            }
            return false;
        } catch (Exception e) {
            Logger.e(TAG,"onInterceptTouchEvent",e);
            return false;
        }
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    /**
     * Takes effect from the next touch event; the current page stays as it is.
     */
    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }
}
