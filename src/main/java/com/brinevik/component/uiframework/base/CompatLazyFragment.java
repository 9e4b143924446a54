package com.brinevik.component.uiframework.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment that builds its content only once it is visible to the user: its view starts as an
 * empty container, and the content (setContainerView, initComponent, initLayout) is made on the
 * first visible moment. onResumeLazy, onPauseLazy and onDestroyViewLazy run only for built content.
 */
public abstract class CompatLazyFragment extends CompatFragment {

    protected String TAG = getClass().getSimpleName();

    private FrameLayout mContainer;
    private View mContentView;
    private Bundle mSavedState;
    private boolean mLazyInit;

    protected abstract void onBeforeinit0(Bundle savedInstanceState);

    /**
     * Makes the content view and hands it to setContentView; null where there is none.
     */
    protected abstract View setContainerView();

    protected abstract void initComponent(Bundle savedInstanceState);

    protected abstract void initLayout();

    protected void afterInject(Bundle state) {
    }

    /**
     * The content's layout id, -1 for none.
     */
    protected int getLayout() {
        return -1;
    }

    @Override
    protected void bindView(Bundle bundle) {
        mSavedState = bundle;
    }

    @Override
    protected View createView() {
        mContainer = new FrameLayout(getContext());
        if (getUserVisibleHint()) {
            lazyInit();
        }
        return mContainer;
    }

    @Override
    protected void initViews() {
    }

    private void lazyInit() {
        if (mLazyInit || mContainer == null) {
            return;
        }
        mLazyInit = true;
        onBeforeinit0(mSavedState);
        setContainerView();
        initComponent(mSavedState);
        afterInject(mSavedState);
        initLayout();
    }

    protected void setContentView(View view) {
        mContentView = view;
        mContainer.removeAllViews();
        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mLazyInit && mContainer != null) {
            lazyInit();
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLazyInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLazyInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (mLazyInit) {
            onDestroyViewLazy();
        }
        mLazyInit = false;
        mContentView = null;
        mContainer = null;
        super.onDestroyView();
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Local broadcasts that reach this fragment come here.
     */
    protected void processLocalBroadcastReceive(Intent intent) {
    }

    @Override
    protected void handleIntent(Intent intent) {
        processLocalBroadcastReceive(intent);
    }

    /**
     * True when this fragment consumed the back press.
     */
    protected boolean onBackPressed() {
        return false;
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    protected void post(Runnable runnable) {
        handler().post(runnable);
    }

    protected void postDelay(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    protected void removePost(Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
