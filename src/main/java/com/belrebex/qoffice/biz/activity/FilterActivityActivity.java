/*
 * Shows the filter list carried in the Intent and returns it under the same "filter" key when the
 * user confirms. In both directions the list travels inside a Serializable FilterDataIntentWrap.
 */
package com.belrebex.qoffice.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.activity.adapter.ActivityFilterAdapter;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;
import com.belrebex.qoffice.biz.activity.data.FilterDataIntentWrap;

import java.util.List;

/**
 * The activity list's filters (sponsor, time, status, type) to pick from; confirming hands the
 * picked filters back under "filter".
 */
public class FilterActivityActivity extends AppBaseActivity {
    private List<ActivityFilterData> filters;

    public static void startForResult(Activity activity, List<ActivityFilterData> filters, int requestCode) {
        Intent intent = new Intent(activity, FilterActivityActivity.class);
        intent.putExtra("filter", new FilterDataIntentWrap(filters));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilterDataIntentWrap wrap = (FilterDataIntentWrap) getIntent().getSerializableExtra("filter");
        // With no extra, the list stays null and no adapter is set. A wrap itself never holds
        // null, since its constructor swaps null for an empty list.
        filters = wrap == null ? null : wrap.getDataList();
        RecyclerView list = findViewById(R.id.rv_filters);
        list.setLayoutManager(new LinearLayoutManager(this));
        if (filters != null) {
            list.setAdapter(new ActivityFilterAdapter(filters, this));
        }
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            Intent data = new Intent();
            // Returns the same list the adapter was built on; when no filters were given, the
            // result carries an empty list.
            data.putExtra("filter", new FilterDataIntentWrap(filters));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
