/*
 * Binds WorkFragment's view fields and click handlers to a layout root, and later undoes that
 * binding. The constructor looks up each id under the source view, casts it to the field's type
 * and stores it on the fragment. Clickable views also get a debounced listener that calls a
 * fragment method, and are kept in this class's own fields. unbind may run only once, after
 * construction: it nulls the fragment's fields, removes every listener it added and drops its own
 * references.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.haxc.R;

public class WorkFragment_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings are gone, which
     * makes a second unbind throw.
     */
    private WorkFragment fragment;
    /**
     * The views below are held only so unbind can remove their click listeners; several of them,
     * such as btnCreateTeamView, back no fragment field at all.
     */
    private View         flTitleView;
    private View         fiScanView;
    private View         ivDemo1View;
    private View         ivDemo2View;
    private View         fiSearchView;
    private View         rlNotifyView;
    private View         btnCreateTeamView;
    private View         llBacklogContainerView;
    private View         llApplyContainerView;
    private View         llSearchRootView;

    /**
     * Must run on the main thread. Each lookup throws IllegalStateException when the layout lacks
     * the id or the view has the wrong type, and the description string names the field or method
     * in that error.
     */
    @UiThread
    public WorkFragment_ViewBinding(final WorkFragment fragment, View source)
    {
        this.fragment = fragment;
        fragment.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
        fragment.mFiArrow = Utils.findRequiredViewAsType(source, R.id.fi_arrow, "field 'mFiArrow'", FontIcon.class);
        // Found as a plain View first so the same object can be both cast into mFlTitle and given
        // the click listener below.
        View view = Utils.findRequiredView(source, R.id.fl_title, "field 'mFlTitle' and method 'changeOrg'");
        fragment.mFlTitle = Utils.castView(view, R.id.fl_title, "field 'mFlTitle'", FlexboxLayout.class);
        flTitleView = view;
        // The debouncing listener drops repeat clicks that arrive before its posted re-enable runs
        // on the main thread, so a quick double tap reaches changeOrg only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.changeOrg();
            }
        });
        fragment.mWebLoginView = Utils.findRequiredViewAsType(source, R.id.fi_web_login, "field 'mWebLoginView'", FontIconTextView.class);
        view = Utils.findRequiredView(source, R.id.fi_scan, "field 'mFiScan' and method 'onItemClick'");
        fragment.mFiScan = Utils.castView(view, R.id.fi_scan, "field 'mFiScan'", FontIconTextView.class);
        fiScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The only handler in this binding that receives the clicked view itself.
                fragment.onItemClick(p0);
            }
        });
        fragment.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        fragment.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'mRlContainer'", RelativeLayout.class);
        fragment.mRecycleView = Utils.findRequiredViewAsType(source, R.id.prv_work_list, "field 'mRecycleView'", PullRecycleView.class);
        // Kept as an untyped View, so no cast check is made for sv_personal_container.
        fragment.mPersonalView = Utils.findRequiredView(source, R.id.sv_personal_container, "field 'mPersonalView'");
        // Both demo images and, further down, the backlog and apply containers all route to
        // onCreateTeamDialog, so a change to that method affects four views.
        view = Utils.findRequiredView(source, R.id.iv_demo_1, "field 'mIvDemo1' and method 'onCreateTeamDialog'");
        fragment.mIvDemo1 = Utils.castView(view, R.id.iv_demo_1, "field 'mIvDemo1'", ImageView.class);
        ivDemo1View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.onCreateTeamDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_demo_2, "field 'mIvDemo2' and method 'onCreateTeamDialog'");
        fragment.mIvDemo2 = Utils.castView(view, R.id.iv_demo_2, "field 'mIvDemo2'", ImageView.class);
        ivDemo2View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.onCreateTeamDialog();
            }
        });
        // These two ids come from com.belrebex.base's R, not this app's R. The layout must still
        // contain both, or binding throws.
        fragment.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
        fragment.mRollPagerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.banner_view, "field 'mRollPagerView'", RollPagerView.class);
        fragment.mTbDidi = Utils.findRequiredViewAsType(source, R.id.tb_didi_status, "field 'mTbDidi'", TipBar.class);
        fragment.mTbTrail = Utils.findRequiredViewAsType(source, R.id.tb_trail_status, "field 'mTbTrail'", TipBar.class);
        view = Utils.findRequiredView(source, R.id.fi_search, "field 'mFiSearch' and method 'search'");
        fragment.mFiSearch = Utils.castView(view, R.id.fi_search, "field 'mFiSearch'", FontIconTextView.class);
        fiSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.search();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_notify, "field 'mRlNotify' and method 'goNotify'");
        fragment.mRlNotify = Utils.castView(view, R.id.rl_notify, "field 'mRlNotify'", RelativeLayout.class);
        rlNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.goNotify();
            }
        });
        fragment.mTvBacklogCount = Utils.findRequiredViewAsType(source, R.id.tv_backlog_count, "field 'mTvBacklogCount'", TextView.class);
        // This view has no fragment field; only the method is bound, so the reference kept here
        // exists just for unbind.
        view = Utils.findRequiredView(source, R.id.btn_create_team, "method 'onCreateTeam'");
        btnCreateTeamView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.onCreateTeam();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_backlog_container, "method 'onCreateTeamDialog'");
        llBacklogContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.onCreateTeamDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_apply_container, "method 'onCreateTeamDialog'");
        llApplyContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.onCreateTeamDialog();
            }
        });
        // A second entry point to search(), alongside fi_search.
        view = Utils.findRequiredView(source, R.id.ll_search_root, "method 'search'");
        llSearchRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                fragment.search();
            }
        });
    }

    /**
     * CallSuper means a subclass overriding unbind must call this version, or the fragment keeps
     * its view references.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        WorkFragment target = this.fragment;
        // A second unbind call fails here, because the first one set this.fragment to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Nulling these fields means the fragment no longer holds any of the bound views, even if
        // the fragment object itself lives on.
        target.mTvOrgName = null;
        target.mFiArrow = null;
        target.mFlTitle = null;
        target.mWebLoginView = null;
        target.mFiScan = null;
        target.mIvLoading = null;
        target.mRlContainer = null;
        target.mRecycleView = null;
        target.mPersonalView = null;
        target.mIvDemo1 = null;
        target.mIvDemo2 = null;
        target.mTvName = null;
        target.mRollPagerView = null;
        target.mTbDidi = null;
        target.mTbTrail = null;
        target.mFiSearch = null;
        target.mRlNotify = null;
        target.mTvBacklogCount = null;

        // Each listener is an anonymous class holding the final fragment parameter; clearing it
        // removes the view's path back to the fragment.
        flTitleView.setOnClickListener(null);
        flTitleView = null;
        fiScanView.setOnClickListener(null);
        fiScanView = null;
        ivDemo1View.setOnClickListener(null);
        ivDemo1View = null;
        ivDemo2View.setOnClickListener(null);
        ivDemo2View = null;
        fiSearchView.setOnClickListener(null);
        fiSearchView = null;
        rlNotifyView.setOnClickListener(null);
        rlNotifyView = null;
        btnCreateTeamView.setOnClickListener(null);
        btnCreateTeamView = null;
        llBacklogContainerView.setOnClickListener(null);
        llBacklogContainerView = null;
        llApplyContainerView.setOnClickListener(null);
        llApplyContainerView = null;
        llSearchRootView.setOnClickListener(null);
        llSearchRootView = null;
    }
}
