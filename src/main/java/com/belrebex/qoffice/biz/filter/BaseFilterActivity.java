/*
 * Screen for editing a list of filters and returning them to the calling fragment.
 * startFilterForResult passes the filters in the intent, and onCreate reads back clones and hands
 * them to the adapter. On confirm, after an optional time check, the same list is returned under
 * the result extra with RESULT_OK. Back closes without setting a result, so the caller sees a
 * cancelled result.
 */
package com.belrebex.qoffice.biz.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.filter.adapter.BaseFilterAdapter;
import com.belrebex.qoffice.biz.filter.model.FilterData;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFilterActivity extends AppBaseActivity {

    @BindView(R.id.recycler_view_filter)
    RecyclerView recyclerViewFilter;
    @BindView(R.id.cb_filter_reset)
    CustomizedButton cbFilterReset;
    @BindView(R.id.cb_filter_confirm)
    CustomizedButton cbFilterConfirm;

    private BaseFilterAdapter                 adapter;
    private List<FilterData>                  filters;
    private FilterData.CheckTimeListener checkTimeListener;

    /**
     * Launches nothing when the list is null or empty, so the fragment gets no onActivityResult
     * for that request code.
     */
    public static void startFilterForResult(Fragment fragment, List<FilterData> filters, int
            requestCode) {
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), BaseFilterActivity.class);
        IntentWrapper.putExtra(intent, "filter", filters);

        fragment.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // shown as a right-side panel taking 80% of the screen width
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels*0.8), WindowManager
                .LayoutParams.MATCH_PARENT );
        getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);

        // Each received filter is replaced by its clone() before editing. A missing or empty extra
        // closes the screen before the adapter exists.
        filters = copyFilters((List<FilterData>) IntentWrapper.getExtra(getIntent(),
                "filter"));
        if (CollectionUtils.isEmpty(filters)) {
            finish();
            return;
        }

        // May be null, in which case confirm skips the time check.
        checkTimeListener = MeetingRoomUtils.getCheckListener(filters);

        adapter = new BaseFilterAdapter(filters, this);
        recyclerViewFilter.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFilter.setAdapter(adapter);
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise returns a new list of
     * clones in the same order.
     */
    public List<FilterData> copyFilters(List<FilterData> filters) {

        if (CollectionUtils.isEmpty(filters)) {
            return null;
        }
        List<FilterData> sourceFilters = new ArrayList<>();

        for (FilterData filterData : filters) {
            sourceFilters.add(filterData.clone());
        }

        return sourceFilters;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_filter;
    }


    @OnClick({R.id.back, R.id.cb_filter_reset, R.id.cb_filter_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cb_filter_reset:
                // Reset is left to the adapter, which was built on the same filters list that
                // confirm returns.
                adapter.reset();
                break;
            case R.id.cb_filter_confirm:
                // An illegal time selection keeps the screen open and sends no result.
                if (checkTimeListener != null && !checkTimeListener.checkTimeLegal(filters)) {
                    return;
                }
                Intent intent = new Intent();
                IntentWrapper.putExtra(intent, "result", filters);
                setResult(Activity.RESULT_OK, intent);


                finish();
                break;
        }
    }

}
