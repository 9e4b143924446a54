package com.belrebex.base.core.widget.swipeback;

import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;

/**
 * A base screen that the user closes by dragging it to the right from the left edge.
 */
public class SwipeBackActivity<P extends BasePresenter> extends AppBaseActivity<P> {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.attachToActivity(this);
    }
}
