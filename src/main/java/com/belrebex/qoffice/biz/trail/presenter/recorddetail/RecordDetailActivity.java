package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.time.TimeUtils;
import com.zendarel.trail.TrailSyncManager;

/**
 * One track record by id, as TrailSyncManager.getRecords reads it (type 1: the local store, else the server):
 * its day, start and end with their places, its span and length.
 * Written from its callers (the first commit calls it but does not hold it), on the workbench's plain item layout.
 */
public class RecordDetailActivity extends SwipeBackActivity {
    public static void start(Context context, long id, int type) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_trail_record_detail);
        disposables.add(TrailSyncManager.getInstance()
                .getRecords(getIntent().getLongExtra("id", 0), getIntent().getIntExtra("type", 0))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(this::show, error -> ErrorHandler.handle(error, (code, message) -> showToast(message))));
    }

    private void show(TrailRecord record) {
        ((TextView) findViewById(R.id.content_tv)).setText(TimeUtils.formatDate(record.getStartTime())
                + "\n" + TimeUtils.formatTimeOfDay(record.getStartTime()) + " " + TrailUtils.addressOrDefault(record.getStartPoint())
                + "\n" + TimeUtils.formatTimeOfDay(record.getEndTime()) + " " + TrailUtils.addressOrDefault(record.getEndPoint())
                + "\n" + TrailUtils.formatMinutes((int) ((record.getEndTime() - record.getStartTime()) / 60000))
                + "  " + getString(R.string.trail_distance_des, DensityUtils.formatDecimal(record.getDistance(), 1)));
    }
}
