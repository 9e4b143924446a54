package com.belrebex.qoffice.biz.workbench.holiday;

import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.time.TimeUtils;

/**
 * A holiday reminder by id (push type 6): the holiday's name and span, as stored and then as the server holds it
 * (the holiday repository).
 * Written from its callers (the first commit calls it but does not hold it), on the workbench's plain item layout.
 */
public class HolidayDetailActivity extends SwipeBackActivity {
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, HolidayDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_item);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_holiday_detail);
        TextView content = (TextView) findViewById(R.id.content_tv);
        disposables.add(RepoProvider.getInstance().getDayRepo().loadHolidays(getIntent().getLongExtra("id", 0))
                .subscribe(holiday -> content.setText(holiday.getName() + "\n"
                        + TimeUtils.formatDate(holiday.getBeginTime()) + " - " + TimeUtils.formatDate(holiday.getEndTime())),
                        e -> ErrorHandler.handle(e, (code, msg) -> showError(msg))));
    }
}
