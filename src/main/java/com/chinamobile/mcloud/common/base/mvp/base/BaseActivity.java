package com.chinamobile.mcloud.common.base.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.base.mvp.MvpView;

/**
 * A screen of the SDK: shows its layout, makes its presenter and attaches itself to it, looks up
 * its views (bindView) and fills them (init); the presenter is detached when the screen goes.
 */
public abstract class BaseActivity<P extends MvpBasePresenter> extends Activity {
    protected Context mContext;

    protected Activity mActivity;

    protected P mPresenter;

    public abstract P getPresenter();

    protected abstract int getLayoutRes();

    protected abstract MvpView getMvpView();

    /** Looks up the views; nothing by default. */
    protected void bindView() {
    }

    /** Fills the views; nothing by default. */
    protected void init() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getLayoutRes());
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
        }
        bindView();
        init();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
