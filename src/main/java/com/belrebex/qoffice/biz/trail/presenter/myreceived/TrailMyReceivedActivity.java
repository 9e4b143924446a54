/*
 * Pages the received tracks into one list. onCreate builds the adapter over rows and asks for the
 * first page, and each footer tap calls load again. show turns each page into day headers and
 * record rows, then appends them. lastRecordId is the cursor that load and show share, so each
 * request asks for the records after the last one already shown.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.adapter.LoadMoreAdapter;
import com.belrebex.qoffice.biz.trail.adapter.MyReceivedRecordAdapter;
import com.belrebex.qoffice.biz.trail.model.LoadMoreView;
import com.belrebex.qoffice.biz.trail.model.ReceivedRecordListVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecord;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.time.TimeUtils;
import com.zendarel.trail.TrailSyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks shared with me (the track screen's "received" button): the server's pages of them
 * (TrailSyncManager.getReceivedRecords, below the last record id shown), under a header for each day they started,
 * the next page from the list's footer; a track opens its detail from the server (RecordDetailActivity type 0).
 */
public class TrailMyReceivedActivity extends SwipeBackActivity {
    /**
     * How many records each request asks for.
     */
    private static final int PAGE_SIZE = 20;

    private final List<ReceivedRecordListVo> rows = new ArrayList<>();
    private MyReceivedRecordAdapter adapter;
    /**
     * Id of the last record of the latest page. It stays 0 until the first page arrives, and 0 is
     * what the first request sends.
     */
    private long lastRecordId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TrailMyReceivedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_received);
        initBackButton();
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyReceivedRecordAdapter(this, rows);
        adapter.setEmptyLayoutRes(R.layout.item_trail_empty);
        adapter.setEmptyText(R.string.trail_received_empty, R.string.workbench_trail_received);
        // The cast selects the footer overload, so the adapter calls load with the footer view
        // that asked.
        adapter.setOnLoadMoreListener((LoadMoreAdapter.LoadMoreListener) this::load);
        // The same method name also takes a RecordClickListener, and this cast selects it. A
        // tapped record opens its server detail with type 0.
        adapter.setOnLoadMoreListener((MyReceivedRecordAdapter.RecordClickListener) recordId ->
                RecordDetailActivity.start(this, recordId, 0));
        list.setAdapter(adapter);
        // The first request has no footer, so doFinally has nothing to reset.
        load(null);
    }

    private void load(LoadMoreView footer) {
        disposables.add(TrailSyncManager.getInstance().getReceivedRecords(lastRecordId, PAGE_SIZE, 0, 0)
                .compose(RxSchedulers.ioToMainTransformer())
                .doFinally(() -> {
                    if (footer != null) {
                        footer.showNormal();
                    }
                })
                .subscribe(this::show, error -> ErrorHandler.handle(error, (code, message) -> showToast(message))));
    }

    private void show(TrailReceivedRecordVo page) {
        List<ReceivedRecordListVo> added = new ArrayList<>();
        // day is reset for each page, so a page's first record always gets a header, even when the
        // previous page ended on the same day.
        String day = null;
        for (TrailReceivedRecord record : page.getTrailRecords()) {
            String recordDay = TimeUtils.formatDate(record.getStartTime());
            if (!recordDay.equals(day)) {
                added.add(ReceivedRecordListVo.header(recordDay));
                day = recordDay;
            }
            added.add(ReceivedRecordListVo.record(record));
            // When the loop ends this holds the page's last record, which the next load sends as
            // its cursor.
            lastRecordId = record.getRecordId();
        }
        // On the last page the footer shows the no-more text and setLoading(true) is applied;
        // nothing in this class sets it back.
        if (page.isEnd()) {
            adapter.setLoadText(getString(R.string.trail_no_more));
            adapter.setLoading(true);
        }
        // The first page is written straight into rows, the list the adapter was built on, and the
        // whole list redraws. Later pages go through addRecords.
        if (rows.isEmpty()) {
            rows.addAll(added);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addRecords(added);
        }
    }
}
