package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Base of the SDK's linear widgets: the contexts, and child views found once by id and kept.
 */
public abstract class MGSVBaseLinearLayout extends LinearLayout implements View.OnClickListener {
    protected Context mContext;
    protected Context mBaseContext;
    protected Context mAppContext;
    /** The popup this widget shows; at most one at a time. */
    protected PopupWindow popup;
    private SparseArray<View> mViews = new SparseArray<>();

    public MGSVBaseLinearLayout(Context context) {
        super(context);
        initContext(context);
    }

    public MGSVBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public MGSVBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        mContext = context;
        mBaseContext = context;
        mAppContext = context.getApplicationContext();
    }

    /**
     * The layout this widget inflates.
     */
    protected abstract int getResLayoutId();

    @Override
    public void onClick(View v) {
    }

    public View bindView(int id) {
        return bindView(this, id);
    }

    public View bindView(int id, View.OnClickListener listener) {
        return bindView(this, id, listener);
    }

    public View bindView(View parent, int id) {
        View view = mViews.get(id);
        if (view == null && parent != null) {
            view = parent.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return view;
    }

    public View bindView(View parent, int id, View.OnClickListener listener) {
        View view = bindView(parent, id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * Forgets the views found so far, for a layout inflated again.
     */
    public void clearSparseArray() {
        mViews.clear();
    }

    /**
     * Shows the view, or takes it out of the layout.
     */
    public void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
