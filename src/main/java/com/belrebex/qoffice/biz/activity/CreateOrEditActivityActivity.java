/*
 * Collects a new activity's fields, builds an ActivityVO from them and hands it to
 * ActivityAttachmentPresenter, which answers through the ActivityInfoView methods here. onCreate
 * wires the time picker and the create button, then asks for the activity types. The first type
 * returned is kept and sent with the activity. showActivity closes the screen with RESULT_OK.
 */
package com.belrebex.qoffice.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.activity.model.ActivityTypeVO;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.zendarel.account.AccountManager2;
import com.zendarel.activity.ActivityAttachmentPresenter;
import com.zendarel.activity.ActivityInfoView;

import java.util.List;

/**
 * Creates an activity: theme, content, place, the number of places (empty for no limit) and its
 * kind (the first the user may sponsor) and its span (picked; tomorrow to the day after unless changed, its
 * registration closing at its start); its files are uploaded before it is sent. Gives RESULT_OK
 * once the server has it.
 */
public class CreateOrEditActivityActivity extends AppBaseActivity<ActivityAttachmentPresenter> implements ActivityInfoView {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private EditText themeView;
    private EditText contentView;
    private EditText addressView;
    private EditText placesView;
    private TextView typeView;
    private ActivityTypeVO type;
    /**
     * Field initialisers run in order, so end already sees this begin: the span runs from one day
     * to two days after the screen was built.
     */
    private long begin = System.currentTimeMillis() + DAY;
    private long end = begin + DAY;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreateOrEditActivityActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_activity;
    }

    @Override
    public ActivityAttachmentPresenter createPresenter() {
        return new ActivityAttachmentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeView = findViewById(R.id.et_theme);
        contentView = findViewById(R.id.et_content);
        addressView = findViewById(R.id.et_address);
        placesView = findViewById(R.id.et_places);
        typeView = findViewById(R.id.tv_type);
        ((StartAndEndTimeLayout) findViewById(R.id.time_layout)).setData(this, begin, end, (start, finish) -> {
            // An end before the start is refused and the old span is kept; equal times are
            // accepted.
            if (finish < start) {
                showToastRes(R.string.end_time_smaller);
                return false;
            }
            begin = start;
            end = finish;
            return true;
        });
        findViewById(R.id.btn_create).setOnClickListener(v -> submit());
        getPresenter().loadActivityTypes();
    }

    private void submit() {
        String theme = themeView.getText().toString().trim();
        // The theme is the only required field; it is checked after trimming, so spaces alone
        // count as empty.
        if (TextUtils.isEmpty(theme)) {
            showError(getString(R.string.can_not_be_empty));
            return;
        }
        ActivityVO activity = new ActivityVO();
        activity.setTheme(theme);
        // The current user becomes the sponsor, which is what lets them cancel it on the detail
        // screen.
        activity.setSponsor(new ActivityMemberVo(AccountManager2.getInstance().getUserId(), AccountManager2.getInstance().getUserName()));
        activity.setContent(contentView.getText().toString());
        activity.setAddress(addressView.getText().toString());
        String places = placesView.getText().toString().trim();
        // An empty field gives 0, which the detail screen shows as no limit.
        activity.setUplimitCount(TextUtils.isEmpty(places) ? 0 : Integer.parseInt(places));
        // Left unset when no types had arrived before the tap.
        if (type != null) {
            activity.setType(type.getTypeId());
        }
        activity.setBeginTime(begin);
        activity.setEndTime(end);
        // Registration closes at the activity's start.
        activity.setRegDeadline(begin);
        getPresenter().prepareAndLoad(activity);
    }

    @Override
    public void showActivityTypes(List<ActivityTypeVO> activityTypeVOS) {
        // A null or empty answer leaves type null and the type view unchanged.
        if (activityTypeVOS != null && !activityTypeVOS.isEmpty()) {
            type = activityTypeVOS.get(0);
            typeView.setText(type.getName());
        }
    }

    @Override
    public void showActivity(ActivityVO activity) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showMembers(List<ActivityMemberVo> activityMemberVos) {
    }
}
