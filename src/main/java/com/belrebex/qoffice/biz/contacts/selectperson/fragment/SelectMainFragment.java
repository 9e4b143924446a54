/*
 * Builds the entry page of the person picker: a header with shortcut rows above three tabs, each a
 * SelectCommonFragment. onCreateView creates the tab fragments only once. On every view creation
 * it then attaches a new pager adapter, links the tabs to the pager and wires the shortcut rows.
 * Titles and fragments sit in two lists filled in the same order, so one index names the same tab
 * in both. The header scroll follows the selected tab's fragment, and taps on shortcut rows ask
 * the callback to open the next page.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.component.widget.viewpagerheader.ScrollableLayout;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectCallbackVo;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectFragmentVO;
import com.belrebex.qoffice.biz.contacts.selectperson.model.SelectRuleVO;

import java.util.ArrayList;
import java.util.List;

/** 选人主界面 */
public class SelectMainFragment extends SelectBaseFragment {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(com.belrebex.haxc.R.id.head_layout)
    LinearLayout headLayout;
    @BindView(com.belrebex.haxc.R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;

    @BindView(R.id.common_contact_layout)
    LinearLayout commonContactLayout;
    @BindView(com.belrebex.haxc.R.id.my_group_layout)
    LinearLayout myGroupLayout;
    @BindView(com.belrebex.haxc.R.id.common_group_layout)
    LinearLayout commonGroupLayout;
    @BindView(com.belrebex.haxc.R.id.subordinate_layout)
    LinearLayout subordinateLayout;
    @BindView(R.id.view_divider)
    View viewDivider;

    /**
     * Index-aligned with titles; read by the pager adapter and the tab listener.
     */
    private List<SelectCommonFragment> fragments = new ArrayList<>(3);
    private List<String> titles = new ArrayList<>(3);


    /**
     * The same three fragments, also held by name so refresh can reach each one.
     */
    private SelectCommonFragment companyFragment;
    private SelectCommonFragment subCompanyFragment;
    private SelectCommonFragment branchFragment;

    /**
     * Stops initFragments from adding titles and fragments again each time the view is re-created;
     * without it the lists would grow to 6, then 9 entries.
     */
    private boolean initialized = false;

    public static SelectMainFragment newInstance(SelectFragmentVO selectFragmentVO, SelectRuleVO
            selectRuleVO, SelectCallback callback) {
        SelectMainFragment selectMainFragment = new SelectMainFragment();
        selectMainFragment.setup(selectFragmentVO, selectRuleVO, callback);
        return selectMainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fragments must exist before initViews, which reads fragments.get(0).
        initFragments();
        initViews();
        updateTabs();
        return view;
    }

    protected void initFragments() {
        if (!initialized) {

            // Title order matches the fragments added below: company, branch, sub-company.
            titles.add(getString(R.string.company));
            titles.add(getString(R.string.branch_org));
            titles.add(getString(R.string.sub_company));

            // Each child gets its own descriptor, types 13 to 15, but shares this page's rules and
            // callback.
            companyFragment = SelectCommonFragment.newInstance(new SelectFragmentVO(13), ruleVo, callback);
            branchFragment = SelectCommonFragment.newInstance(new SelectFragmentVO(14), ruleVo, callback);
            subCompanyFragment = SelectCommonFragment.newInstance(new SelectFragmentVO(15), ruleVo, callback);
            fragments.add(companyFragment);
            fragments.add(branchFragment);
            fragments.add(subCompanyFragment);
            initialized = true;
        }
    }

    private void initViews() {
        // Uses the child fragment manager, so the tab pages belong to this fragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        // Starts with the first tab, which the pager shows first.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));

        tabLayout.setupWithViewPager(viewPager);
        // Keeps the header scroll tied to whichever tab is selected, using the same index into
        // fragments.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(index));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setThrottledClickListener(subordinateLayout, v -> onSubordinateClick(v));
        setThrottledClickListener(commonContactLayout, view -> onCommonContactClick(view));
        setThrottledClickListener(myGroupLayout, view -> onMyGroupClick(view));
        setThrottledClickListener(commonGroupLayout, view -> onCommonGroupClick(view));
    }

    private void onCommonContactClick(View view) {
        // Each shortcut sends a nextRequest with a new page descriptor (types 2, 3 and 7) and the
        // row's title, for the callback to handle.
        dispatchCallback(SelectCallbackVo.nextRequest(new SelectFragmentVO(2, getString(R.string.frequent_contacts))));
    }

    private void onMyGroupClick(View view) {
        dispatchCallback(SelectCallbackVo.nextRequest(new SelectFragmentVO(3, getString(R.string.contacts_tab_my_group))));
    }

    private void onCommonGroupClick(View view) {
        dispatchCallback(SelectCallbackVo.nextRequest(new SelectFragmentVO(7, getString(R.string.common_group))));
    }

    private static void onSubordinateClick(View view) {
    }

    private void updateTabs() {

    }

    @Override
    public void refresh() {
        updateTabs();
        // Each child is refreshed only if it exists; the fields stay null until initFragments
        // runs.
        if (companyFragment != null) {
            companyFragment.refresh();
        }
        if (subCompanyFragment != null) {
            subCompanyFragment.refresh();
        }
        if (branchFragment != null) {
            branchFragment.refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.haxc.R.layout.fragment_select_main_new;
    }

    /**
     * Serves the two shared lists; after initFragments the count is 3.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initFragments instead of creating new ones, so the
            // data from their setup call stays in place.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
