package com.belrebex.qoffice.biz.task.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The weekly remind of a task: the days of the week (1 Monday to 7 Sunday) and the time ("HH:mm"). Opened with the
 * days ("whichDay", a TreeMap of day number to its name) and time ("time") chosen before; done answers them under
 * the same extras ("whichDay" as a HashMap), once a day is chosen and the time reads as one.
 */
public class ReminderTimeForWeekActivity extends SwipeBackActivity {
    private static final String[] DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    private final CheckBox[] dayBoxes = new CheckBox[7];
    private EditText timeText;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ReminderTimeForWeekActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_time_week);
        Map<?, ?> chosen = (Map<?, ?>) getIntent().getSerializableExtra("whichDay");
        LinearLayout days = (LinearLayout) findViewById(R.id.ll_week_days);
        for (int i = 0; i < 7; i++) {
            CheckBox box = new CheckBox(this);
            box.setText(DAYS[i]);
            box.setChecked(chosen != null && chosen.containsKey(i + 1));
            days.addView(box);
            dayBoxes[i] = box;
        }
        timeText = (EditText) findViewById(R.id.et_week_time);
        String time = getIntent().getStringExtra("time");
        timeText.setText(time == null || time.isEmpty() ? "09:00" : time);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.done).setOnClickListener(this::onDone);
    }

    private void onDone(View v) {
        HashMap<Integer, String> whichDay = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            if (dayBoxes[i].isChecked()) {
                whichDay.put(i + 1, DAYS[i]);
            }
        }
        String time = timeText.getText().toString().trim();
        if (whichDay.isEmpty() || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("whichDay", whichDay);
        data.putExtra("time", time);
        setResult(RESULT_OK, data);
        finish();
    }
}
