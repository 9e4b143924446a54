package com.belrebex.qoffice.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.belrebex.base.core.BaseFragment;

/**
 * A page of a pager that loads its data only when the user first sees it: lazyLoad runs once, when
 * the pager has shown the page to the user (setUserVisibleHint) and it has its views. A fragment
 * outside a pager is never told so and loads itself (DownloadFragment, a single file).
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean loaded;
    private boolean shown;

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
        shown = isVisibleToUser;
        loadIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        loaded = false;
    }

    private void loadIfShown() {
        if (viewCreated && shown && !loaded) {
            loaded = true;
            lazyLoad();
        }
    }
}
