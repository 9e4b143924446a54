/*
 * Pager with exactly one page, a ReportTypesFragment, titled with the report forms string. The
 * fragment attaches its presenter when its view is made and asks for the departments. The
 * presenter answers through showReportDepts, which flattens every department's report kinds into
 * one list of names. The presenter is detached again in onDestroyView, the loading callbacks do
 * nothing, and errors are toasted only while the fragment has a context.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.reportform.TopicSearchActivity;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;
import com.zendarel.reportui.ReportDeptPresenter;
import com.zendarel.reportui.ReportDeptView;

import java.util.ArrayList;
import java.util.List;

/**
 * The report forms screen's pages (ReportFormActivity): one page, the kinds of reports of the departments the user
 * sees reports of (ReportDeptPresenter), "all reports" first for each department, under the entry to the topic
 * search (TopicSearchActivity).
 */
public class ReportFormAdapter extends FragmentPagerAdapter {

    public ReportFormAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // one fragment normally serves the page.
        return new ReportTypesFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppContext.application().getString(R.string.misc3_report_forms);
    }

    /** The kinds of reports, by department, as the server lists them. */
    public static class ReportTypesFragment extends Fragment implements ReportDeptView {
        /**
         * Lives as long as the fragment, across view recreation; attachView and detachView pair up
         * with the view's lifecycle.
         */
        private final ReportDeptPresenter presenter = new ReportDeptPresenter();
        private ArrayAdapter<String> adapter;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View page = inflater.inflate(R.layout.misc3_fragment_report_types, container, false);
            page.findViewById(R.id.services10_topic_search).setOnClickListener(v -> TopicSearchActivity.start(v.getContext()));
            ListView list = page.findViewById(R.id.services10_report_types);
            adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
            list.setAdapter(adapter);
            // Attached before loading, so that the answer has a view to reach.
            presenter.attachView(this);
            presenter.loadReportDepts();
            return page;
        }

        @Override
        public void onDestroyView() {
            presenter.detachView();
            super.onDestroyView();
        }

        @Override
        public void showReportDepts(List<ReportDeptVo> vos) {
            // Cleared first, so that a reload replaces the names instead of adding to them.
            adapter.clear();
            for (ReportDeptVo dept : vos) {
                // Departments in the order given and their kinds in list order, with no department
                // heading, so names from different departments run together in one list.
                for (ReportTypeVo type : dept.getTypeList()) {
                    adapter.add(type.getName());
                }
            }
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(String errorMessage) {
            // Once the fragment is detached, getContext is null and the error is dropped instead
            // of toasted.
            if (getContext() != null) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
