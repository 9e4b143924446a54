/*
 * Shows a two-level industry picker. IndustryPresenter loads top-level PIndustry entries, tapping
 * one switches the same list and adapter to its sub-industries, and tapping a sub-industry returns
 * that choice to the caller. The level field decides which list the adapter reads for both the
 * item count and the binding, so every change to level or to either list is followed by
 * notifyDataSetChanged. The result carries the choice both as a "name,id" string and as a
 * text/value map.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.teamsrv.Industry;
import com.belrebex.protocol.teamsrv.PIndustry;

import java.util.HashMap;
import java.util.List;

public class PickIndustryActivity extends SwipeBackActivity implements IndustryView {

    private static final int LEVEL_FIRST = 1;
    private static final int LEVEL_SECOND = 2;
    /**
     * LEVEL_FIRST reads topIndustries and LEVEL_SECOND reads subIndustries.
     */
    private int level = LEVEL_FIRST;

    private List<PIndustry> topIndustries;
    private List<Industry> subIndustries;

    @BindView(R.id.rv_industry)
    RecyclerView mRecyclerView;

    private IndustryAdapter adapter;

    /**
     * Opened for a result, so the picked industry comes back to the caller with the given request
     * code.
     */
    public static void start(Activity activity, int request) {
        Intent intent = new Intent(activity, PickIndustryActivity.class);
        activity.startActivityForResult(intent, request);
    }

    @Override
    public IndustryPresenter createPresenter() {
        return new IndustryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and before the layout is inflated.
        DensityUtils.setCustomDensity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry);

        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached while topIndustries is still null, so it reports 0 items until
        // the load finishes and showIndustries only needs to notify it.
        adapter = new IndustryAdapter();
        mRecyclerView.setAdapter(adapter);

        ((IndustryPresenter) getPresenter()).loadIndustries();
    }

    @OnClick(R.id.back)
    void onBack(View view) {
        // At the sub-industry level, back returns to the top list instead of closing the screen.
        // subIndustries stays set but is not read again until another top item is tapped.
        if (level == LEVEL_FIRST) {
            finish();
        } else {
            level = LEVEL_FIRST;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showIndustries(List<PIndustry> pIndustries) {
        // Resetting level means a fresh or cached list always shows at the top level, even if a
        // sub-list was open.
        level = LEVEL_FIRST;
        this.topIndustries = pIndustries;
        adapter.notifyDataSetChanged();
    }

    private void finishWithIndustry(String industryName) {
        Intent i = new Intent();
        i.putExtra("selectIndustry", industryName);

        HashMap<String, String> h = new HashMap<>();
        // Splits at the last comma, so a name that contains commas keeps them. For example,
        // "Software,12" gives text "Software" and value "12". Without any comma, both stay empty
        // strings.
        int comma = industryName.lastIndexOf(',');
        String industry = "";
        String industryId = "";

        if (comma >= 0) {
            industry = industryName.substring(0, comma);
            industryId = industryName.substring(comma + 1);
        }
        h.put("text", industry);
        h.put("value", industryId);
        i.putExtra("h5selectIndustry", h);

        setResult(Activity.RESULT_OK, i);
        finish();
    }

    class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.IndustryHolder> {

        @Override
        public IndustryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IndustryHolder(LayoutInflater.from(PickIndustryActivity.this)
                    .inflate(R.layout.item_industry, parent, false));
        }

        @Override
        public void onBindViewHolder(IndustryHolder holder, int position) {
            // Every bind replaces the click listener, because a recycled holder may last have been
            // bound at the other level.
            if (level == LEVEL_FIRST) {
                final PIndustry pIndustry = topIndustries.get(position);
                holder.txtName.setText(pIndustry.getName());
                holder.container.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // A null sub-list shows an empty screen, because getItemCount returns 0
                        // for it.
                        subIndustries = pIndustry.getSubIndustry();
                        level = LEVEL_SECOND;
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                final Industry industry = subIndustries.get(position);
                holder.txtName.setText(industry.getName());
                holder.container.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Encoded as name,id for finishWithIndustry, which splits it again at the
                        // last comma.
                        String selectIndustry = industry.getName() + "," + industry.getId();
                        finishWithIndustry(selectIndustry);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (level == LEVEL_FIRST) {
                return topIndustries != null ? topIndustries.size() : 0;
            }

            return subIndustries != null ? subIndustries.size() : 0;
        }

        class IndustryHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.ll_container)
            View container;

            @BindView(R.id.txt_name)
            TextView txtName;

            public IndustryHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
