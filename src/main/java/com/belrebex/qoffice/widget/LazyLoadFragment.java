package com.belrebex.qoffice.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrebex.base.core.BaseFragment;

/**
 * A page of a pager that loads its data only when the user first sees it: lazyLoad runs once, when
 * the page is both shown to the user and has its views.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean loaded;

    public abstract void lazyLoad();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
    }

    private void loadIfShown() {
        if (viewCreated && getUserVisibleHint() && !loaded) {
            loaded = true;
            lazyLoad();
        }
    }
}
