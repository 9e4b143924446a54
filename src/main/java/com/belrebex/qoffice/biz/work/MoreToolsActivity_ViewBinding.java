/*
 * Binds MoreToolsActivity's list, search icon, complete button and title bar for ButterKnife, and
 * wires the search, complete and back clicks to the activity. The clickable views are kept in
 * fields so unbind can remove their listeners. unbind also nulls every bound field, so the
 * activity holds no views after teardown. Each lookup is required and throws if the id is missing.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class MoreToolsActivity_ViewBinding implements Unbinder {
    private MoreToolsActivity target;

    private View searchView;
    private View completeView;
    private View backView;

    @UiThread
    public MoreToolsActivity_ViewBinding(final MoreToolsActivity target, View source) {
        this.target = target;

        View view;
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        // The search view is both a field and a click target, so it is found once and then cast to
        // FontIcon for the field.
        view = Utils.findRequiredView(source, R.id.search_fi, "field 'mFiSearch' and method 'search'");
        target.mFiSearch = Utils.castView(view, R.id.search_fi, "field 'mFiSearch'", FontIcon.class);
        searchView = view;
        // The clicked view is passed on because search and save take a View argument, while back
        // takes none.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete' and method 'save'");
        target.mTvComplete = Utils.castView(view, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save(v);
            }
        });
        target.mTitleTopBar = Utils.findRequiredViewAsType(source, R.id.ttb_title, "field 'mTitleTopBar'", TitleTopBar.class);
        // The back view has no field in the activity; only its listener is tracked here through
        // backView.
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreToolsActivity target = this.target;
        // Calling unbind a second time throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.mFiSearch = null;
        target.mTvComplete = null;
        target.mTitleTopBar = null;

        searchView.setOnClickListener(null);
        searchView = null;
        completeView.setOnClickListener(null);
        completeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
