package com.belrebex.qoffice.biz.trail.presenter.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.TrailOriginalRdVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.time.TimeUtils;
import com.zendarel.trail.TrailSyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * My track records (the track screen's record button, a stopped track, the web page), as
 * TrailSyncManager.getOriginalRecords gives them: the finished ones stored here first, then the server's pages
 * (the footer asks for the next one, below the last server id; a track the store already showed is not repeated).
 * A row opens its detail: from the server when it has a server id, else from the store.
 * Written from its callers (the first commit calls it but does not hold it).
 */
public class TrailRecordActivity extends SwipeBackActivity {
    private static final int PAGE_SIZE = 20;

    private final List<TrailRecord> records = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView footer;
    private long lastRecordId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TrailRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_records);
        initBackButton();
        ListView list = findViewById(R.id.record_list);
        footer = new TextView(this);
        footer.setPadding(0, 24, 0, 24);
        footer.setText(R.string.mail_load_more);
        footer.setOnClickListener(v -> load(lastRecordId));
        list.addFooterView(footer);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < records.size()) {
                TrailRecord record = records.get(position);
                RecordDetailActivity.start(this, record.getRecordId() > 0 ? record.getRecordId() : record.getId(),
                        record.getRecordId() > 0 ? 0 : 1);
            }
        });
        load(System.currentTimeMillis());
    }

    private void load(long timestamp) {
        footer.setEnabled(false);
        disposables.add(TrailSyncManager.getInstance().getOriginalRecords(timestamp, PAGE_SIZE)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::show, error -> {
                    footer.setEnabled(true);
                    footer.setText(R.string.mail_load_more);
                    ErrorHandler.handle(error, (code, message) -> showToast(message));
                }));
    }

    private void show(TrailOriginalRdVo page) {
        for (TrailRecord record : page.getTrailRecords()) {
            boolean shown = false;
            for (TrailRecord row : records) {
                shown |= record.getRecordId() > 0 && row.getRecordId() == record.getRecordId();
            }
            if (shown) {
                continue;
            }
            records.add(record);
            adapter.add(TimeUtils.formatDate(record.getStartTime()) + " " + TimeUtils.formatTimeOfDay(record.getStartTime())
                    + " - " + TimeUtils.formatTimeOfDay(record.getEndTime()) + "  "
                    + getString(R.string.trail_distance_des, DensityUtils.formatDecimal(record.getDistance(), 1))
                    + (record.getCloseType() == 1 ? "  " + getString(R.string.trail_abnormal_close) : "")
                    + "\n" + TrailUtils.addressOrDefault(record.getStartPoint()));
            if (record.getRecordId() > 0) {
                lastRecordId = record.getRecordId();
            }
        }
        footer.setEnabled(!page.isEnd());
        footer.setText(page.isEnd() ? R.string.trail_no_more : R.string.mail_load_more);
    }
}
