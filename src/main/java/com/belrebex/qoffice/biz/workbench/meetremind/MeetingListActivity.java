/*
 * Lists the days of a time range as plain text rows, using two parallel lists: rows backs the
 * ArrayAdapter, and actions says what a tap on the same index does. onCreate asks the presenter
 * for the range from the intent. Each onGetData call then either rebuilds both lists or, when
 * setPreMonthStartTime came first, swaps the trailing earlier row for the new days. A confirmed
 * change in the meeting detail screen reloads the whole range, and onDestroy releases the
 * presenter.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.zendarel.meetinvite.WorkBenchDayContract;
import com.zendarel.meetinvite.WorkBenchDayPresenter;
import com.zendarel.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The meetings between two times (the agenda's items of type 3, by day, through WorkBenchDayPresenter): a row
 * per day, its meetings under it (a tap opens the meeting; changed there, the list loads again), a month without
 * meetings, and the last row loading the month before. The creator type passed is not read: the presenter takes no such filter.
 * Written from its callers (the first commit calls it but does not hold it).
 */
public class MeetingListActivity extends SwipeBackActivity implements WorkBenchDayContract.WorkBenchDayView {
    private WorkBenchDayPresenter presenter;
    /**
     * Text shown per row. The adapter reads this list directly, so it must change only together
     * with actions and be followed by notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    /** Per row: the meeting's id, -1 the earlier month, 0 nothing. */
    private final List<Long> actions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set by setPreMonthStartTime and cleared by the next onGetData, so only that one delivery is
     * appended instead of replacing the list.
     */
    private boolean appending;

    /**
     * The extras are read back with a default of 0 in onCreate and onActivityResult, so a missing
     * start or end time loads from time 0.
     */
    public static void start(Context context, long startTime, long endTime, int createByType) {
        Intent intent = new Intent(context, MeetingListActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("createByType", createByType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.workbench_meeting_list);
        ListView list = (ListView) findViewById(R.id.list_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Same index as the tapped row; this holds because add keeps both lists the same
            // length.
            long action = actions.get(position);
            if (action == -1) {
                presenter.loadPreviousMonth();
            } else if (action > 0) {
                // Request code 1 is the one onActivityResult checks before reloading. Only
                // positive ids reach this call; day and empty-month rows carry 0 and do nothing.
                MeetRemindDetailActivity.startForResult(this, action, 1);
            }
        });
        presenter = new WorkBenchDayPresenter(this);
        presenter.loadDays(getIntent().getLongExtra("startTime", 0), getIntent().getLongExtra("endTime", 0));
    }

    @Override
    public void setPreMonthStartTime(long time) {
        appending = true;
    }

    @Override
    public void onGetData(List<WorkBenchDayVO> vos) {
        // Appending drops the last row, the earlier-month entry, so the new days follow the
        // current ones: rows [day, meeting, earlier] become [day, meeting] plus the new month's
        // rows.
        if (appending && !rows.isEmpty()) {
            rows.remove(rows.size() - 1);
            actions.remove(actions.size() - 1);
        } else {
            rows.clear();
            actions.clear();
        }
        appending = false;
        for (WorkBenchDayVO day : vos) {
            // Type 4 becomes the earlier row with action -1, and type 5 a month with no meetings.
            // Any other type becomes a day header followed by one row per meeting, each meeting
            // row keyed by its bid.
            if (day.getType() == 4) {
                add(getString(R.string.meet10_earlier), -1);
            } else if (day.getType() == 5) {
                add(getString(R.string.meet10_no_meetings, TimeUtils.formatDate(day.getTime())), 0);
            } else {
                add(TimeUtils.formatDate(day.getTime()), 0);
                for (WorkbenchDetailVo meeting : day.getDetails()) {
                    add(WorkbenchHelper.getTimeRangeText(meeting) + "  " + meeting.getTitle(), meeting.getBid());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is a full load with appending false, so any months added through the earlier row
        // are dropped from the list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            presenter.loadDays(getIntent().getLongExtra("startTime", 0), getIntent().getLongExtra("endTime", 0));
        }
    }

    /**
     * Both lists grow together, which keeps the index match the tap handler relies on.
     */
    private void add(String row, long action) {
        rows.add(row);
        actions.add(action);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
