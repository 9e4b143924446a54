/*
 * Binds this activity's views: the constructor looks up each required view in the given root and
 * writes it into the activity's fields, and routes taps on the create-directory view to
 * onViewClicked through a debouncing listener. unbind reverses this by clearing the fields and
 * that listener, and it must run only once.
 */
package com.belrebex.qoffice.biz.clouddisk.select;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.haxc.R;

/**
 * Keeps the target so that unbind can clear exactly the fields it filled.
 */
public class DiskSelectDirOrFileActivity_ViewBinding implements Unbinder {
    private DiskSelectDirOrFileActivity target;

    /**
     * Kept only so that unbind can detach the click listener it installed.
     */
    private View createDirView;

    @UiThread
    public DiskSelectDirOrFileActivity_ViewBinding(DiskSelectDirOrFileActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyview = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.emptyview, "field 'emptyview'", StandardEmptyView.class);
        View view;
        // The lookup message names both the field and the click method, because this one view
        // feeds both.
        view = Utils.findRequiredView(source, R.id.create_dir_tv, "field 'createDirTv' and method 'onViewClicked'");
        target.createDirTv = Utils.castView(view, R.id.create_dir_tv, "field 'createDirTv'", TextView.class);
        createDirView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.moveTv = Utils.findRequiredViewAsType(source, R.id.move_tv, "field 'moveTv'", TextView.class);
        target.bottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.bottom_menu_layout, "field 'bottomMenuLayout'", LinearLayout.class);
        target.apTip = Utils.findRequiredView(source, R.id.ap_tip, "field 'apTip'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DiskSelectDirOrFileActivity target = this.target;
        // A cleared target marks a finished unbind, so a second call throws instead of failing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;
        target.emptyview = null;
        target.createDirTv = null;
        target.moveTv = null;
        target.bottomMenuLayout = null;
        target.apTip = null;

        createDirView.setOnClickListener(null);
        createDirView = null;
    }
}
