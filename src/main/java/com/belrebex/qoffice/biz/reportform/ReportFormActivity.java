/*
 * Screen that shows report tabs: a TabLayout linked to a ViewPager whose pages come from
 * ReportFormAdapter. start opens it from any Context, and onCreate sets up the back button and
 * then the pager.
 */
package com.belrebex.qoffice.biz.reportform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.zendarel.reportui.ReportBasePresenter;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.reportform.adapter.ReportFormAdapter;

public class ReportFormActivity extends SwipeBackActivity {

    @BindView(R.id.tab_layout_container)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager_container)
    ViewPager mViewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReportFormActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_form;
    }

    @Override
    public ReportBasePresenter createPresenter() {
        return new ReportBasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // mTabLayout and mViewPager are assigned by ReportFormActivity_ViewBinding, so this call
        // must come after that binding.
        setupViewPager();
    }

    private void setupViewPager() {
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        ReportFormAdapter adapter = new ReportFormAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }
}
