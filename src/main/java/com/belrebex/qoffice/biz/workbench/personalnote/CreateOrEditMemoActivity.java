/*
 * Screen for creating a new memo or editing an existing one, with text, an optional voice
 * recording, a remind time, remind channels and a repeat frequency. Every control writes straight
 * into the single MemoVO held in memo, and the refresh methods redraw the views from it.
 * MemoEditPresenter, built with the memo id, is asked to set up the view and to save.
 * initCreateUI, initEditUI and showSuccess are the EditView callbacks it reaches. finishPage
 * closes the screen and, when a request type is known, returns the remind time, memo id and
 * completion flag.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.chat.SmileUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import java.util.Calendar;

public class CreateOrEditMemoActivity extends SwipeBackActivity implements MemoEditContract.EditView {

    //scrollView
    @BindView(R.id.scroll_view)
    CustomScrollView mScrollView;
    //标题
    @BindView(R.id.title)
    TextView mTitleTv;
    //完成
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.content_et)
    SmileEditText mContentEt;
    @BindView(R.id.remind_time_tv)
    TextView mRemindTimeTv;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.record_view)
    RecordProgressView mRecordView;

    //提醒形式
    @BindView(R.id.app_remind_tv)
    TextView appRemindTv;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;

    //提醒频率
    @BindView(R.id.remind_frequency_title_tv)
    TextView remindFrequencyTitleTv;
    @BindView(R.id.remind_frequency_tv)
    TextView remindFrequencyTv;
    @BindView(R.id.remind_frequency_layout)
    RelativeLayout remindFrequencyLayout;
    @BindView(R.id.rl_count_hint)
    LinearLayout rlCountHint;
    /**
     * Request code for RemindFrequencyActivity, checked in onActivityResult.
     */
    private static final int REQUEST_REMIND_INTERVAL = 10001;


    /**
     * Stays 0 until a save is sent, then becomes 1 for create or 2 for edit; showSuccess and
     * finishPage read it.
     */
    private int requestType;
    /**
     * The memo being edited; views and listeners change it in place, and it is what gets saved.
     */
    private MemoVO memo;
    private MemoEditPresenter presenter;

    private TimePickerDialog remindTimePicker;

    /**
     * The memo extra may be null, in which case onCreate starts from a new MemoVO. MemoVO must be
     * Serializable, since it is read back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, MemoVO memoVO) {
        Intent intent = new Intent(context, CreateOrEditMemoActivity.class);
        intent.putExtra("memo", memoVO);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so it takes effect before the layout is
        // inflated.
        DensityUtils.adapt(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_memo);
        // Must follow setContentView so the bound views exist before initListeners and the
        // presenter use them.
        ButterKnife.bind(this);
        memo = (MemoVO) getIntent().getSerializableExtra("memo");
        if (memo == null) {
            memo = new MemoVO();
        }
        initListeners();

        // Edit mode is decided by the id: elsewhere in this class an id above zero is treated as
        // an existing memo.
        presenter = new MemoEditPresenter(this, memo.getMemoId());
        presenter.initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback only when the record view is visible and holds a recording path.
        if (mRecordView.isShown() && !StringHelper.isBlankString(mRecordView.getmRecordPath())) {
            mRecordView.stopPlay();
        }
    }

    @OnClick(com.belrebex.haxc.R.id.left_img)
    public void clickBack() {
        // With no text and no voice there is nothing to lose, so the page closes at once.
        // Otherwise a confirm dialog warns first, worded for edit when the memo id is above zero
        // and for create otherwise.
        if (TextUtils.isEmpty(mContentEt.getText().toString()) && TextUtils.isEmpty(memo.getVoiceUrl())) {
            finishPage(false);
        } else {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
            if (memo.getMemoId() > 0) {
                textView.setText(getText(com.belrebex.base.R.string.not_finish_content));
            } else {
                textView.setText(getText(com.belrebex.base.R.string.dialog_cancel_create_memo));
            }
            // Confirming runs cancelEdit, which closes the page with isComplete false.
            ConfirmDialog dialog = new ConfirmDialog(this, this::cancelEdit);
            dialog.setMessageView(textView);
            dialog.show();
        }
    }

    private void cancelEdit() {
        finishPage(false);
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    @OnClick(com.belrebex.haxc.R.id.right_tv)
    public void clickRightBtn() {
        // Checks run in order: some text or a voice recording, at most 1000 characters (the same
        // limit the counter colours), and a remind time not before server time. The first failure
        // shows a toast and stops the save.
        if (StringHelper.isBlankString(mContentEt.getText().toString()) && StringHelper.isBlankString(memo.getVoiceUrl())) {
            showToastRes(com.belrebex.haxc.R.string.content_empty);
            return;
        }
        if (mContentEt.getText().length() > 1000) {
            showToast(getString(com.belrebex.base.R.string.memo_content_exceed));
            return;
        }
        if (TimeFormatUtils.isBeforeServerTime(memo.getRemindTime())) {
            showToast(getString(com.belrebex.base.R.string.remind_time_error));
            return;
        }
        // Edit sends a tracking event first; create does not.
        if (memo.getMemoId() > 0) {
            requestType = 2;
            LinkHandler.sendMessage(TrackEvents.EDIT_MEMO);
            presenter.saveWithVoice(memo, requestType);
        } else {
            // requestType is set after the call here, but showSuccess treats anything other than 2
            // as create, so the toast is the same either way.
            presenter.saveWithVoice(memo, 1);
            requestType = 1;
        }
    }

    @OnClick(R.id.remind_time_layout)
    public void clickRemindTime() {
        // The picker is built once, and only then is its starting selection set from the memo,
        // after show. Later opens reuse the dialog as it was left.
        if (remindTimePicker == null) {
            remindTimePicker = new TimePickerDialog(this, this::setRemindTime);
            remindTimePicker.show();
            remindTimePicker.setSelectedTime(memo.getRemindTime());
        } else {
            remindTimePicker.show();
        }
    }

    private void setRemindTime(String time) {
        long millis = TimeUtils.parseDateTime(time);
        // Times before server time are rejected with a toast and leave the memo unchanged.
        if (TimeFormatUtils.isBeforeServerTime(millis)) {
            showToast(getString(com.belrebex.base.R.string.remind_time_error));
        } else {
            if (!TextUtils.isEmpty(time)) {
                mRemindTimeTv.setText(time);
                memo.setRemindTime(millis);
            }
            // The frequency text is redrawn after a new time because its time of day, weekday, day
            // of month and month-day parts all come from the remind time.
            refreshRemindFrequency();
        }
    }

    @Override
    public void initCreateUI() {
        mTitleTv.setText(com.belrebex.base.R.string.title_create_memo);
        mRightTv.setText(com.belrebex.base.R.string.finish);
        // Source 1 wraps the incoming content in the label_from_mail string before it is shown.
        if (memo.getFromSource() == 1) {
            memo.setContent(getString(com.belrebex.base.R.string.label_from_mail, memo.getContent()));
        }
        //如果有提醒时间，则使用该提醒时间，否则使用默认时间
        long remindTime = memo.getRemindTime();
        // A positive preset time is kept; zero or below is replaced with TimeUtils' default remind
        // time.
        if (remindTime > 0) {
            memo.setRemindTime(remindTime);
        } else {
            memo.setRemindTime(TimeUtils.getDefaultRemindTime());
        }
        // New memos start with frequency 0, which refreshRemindFrequency shows as never repeat.
        memo.setFrequencyType(0);
        refreshRemindViews();
    }

    private void refreshRemindViews() {
        // The record view is made visible here only when a voice URL is present; this method does
        // not hide it when there is none.
        if (!TextUtils.isEmpty(memo.getVoiceUrl())) {
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.showRecord(memo.getVoiceUrl(), memo.getDuration(), memo.getVoiceBand());
        }

        if (!TextUtils.isEmpty(memo.getContent())) {
            // Setting the text fires the content TextWatcher, which writes the editable's text
            // back into memo and updates the counter.
            mContentEt.setText(SmileUtils.parseSmile(this, memo.getContent()));
            mContentEt.setSelection(memo.getContent().length());
        }
        mRemindTimeTv.setText(TimeUtils.formatDateTime(memo.getRemindTime()));
        refreshRemindFrequency();

        // remindType 1 means message remind is on and draws the chip highlighted; the toggles in
        // onClick use the same colours and backgrounds.
        if (memo.getRemindType() == 1) {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_white));
            msgRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_3);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_dark));
            msgRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_4);
        }


        if (memo.getIsVoiceRemind()) {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_white));
            phoneRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_3);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_dark));
            phoneRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_4);
        }
    }

    @Override
    public void initEditUI() {
        mTitleTv.setText(com.belrebex.base.R.string.title_edit_memo);
        mRightTv.setText(com.belrebex.base.R.string.save);
        refreshRemindViews();
    }

    @Override
    public void showError(String errMsg) {
        super.showError(errMsg);
    }

    @Override
    public void showSuccess() {
        if (requestType == 2) {
            showToastRes(com.belrebex.base.R.string.edit_success);
        } else {
            showToastRes(com.belrebex.base.R.string.create_success);
        }
        finishPage(true);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    private void initListeners() {
        // Deleting the recording clears the voice fields, so the back check and the save check
        // then see no voice.
        mRecordView.setDeleteClickListener(() -> clearVoice());
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Over 1000 characters the count turns to the caution colour, matching the save
                // limit in clickRightBtn.
                if (editable.length() > 1000) {
                    mTextCount.setTextColor(getResources().getColor(R.color.c_caution));
                } else {
                    mTextCount.setTextColor(getResources().getColor(R.color.c_dark));

                }
                mTextCount.setText(editable.length() + "");
                // Each edit is copied into memo, which is what gets saved.
                memo.setContent(editable.toString());

                // The hint appears from 970 characters, 30 before the limit: at 969 it is hidden,
                // at 970 it is shown.
                if (editable.length() < 970) {
                    rlCountHint.setVisibility(View.GONE);
                } else {
                    rlCountHint.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void clearVoice() {
        memo.setVoiceUrl(null);
        memo.setDuration(0);
        memo.setVoiceBand(null);
    }

    private void finishPage(boolean isOk) {
        hideSoftInput();
        // If no save was sent, the caller's own "type" extra decides. With neither, no result is
        // set and the caller receives the default RESULT_CANCELED.
        if (requestType == 0) {
            requestType = getIntent().getIntExtra("type", 0);
        }
        if (requestType != 0) {
            Intent in = new Intent();
            // The createTime extra holds the memo's remind time; memoId is added only for type 2.
            in.putExtra("createTime", memo.getRemindTime());
            if (requestType == 2) {
                in.putExtra("memoId", memo.getMemoId());
            }
            in.putExtra("isComplete", isOk);
            setResult(RESULT_OK, in);
        }
        finish();
    }

    @Override
    @OnClick({R.id.msg_remind_tv, R.id.phone_remind_tv, R.id.remind_frequency_layout, R.id.app_remind_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // App remind cannot be toggled; it only shows a hint.
            case R.id.app_remind_tv:
                showToast(getString(R.string.meet_app_remind_hint));
                return;
            case R.id.msg_remind_tv:
                // Toggles remindType between 1 and 0 and redraws the chip to match.
                if (memo.getRemindType() == 1) {
                    memo.setRemindType(0);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_dark));
                    msgRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_4);
                } else {
                    memo.setRemindType(1);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_white));
                    msgRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_3);
                }
                break;

            case R.id.phone_remind_tv:
                if (memo.getIsVoiceRemind()) {
                    memo.setIsVoiceRemind(false);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_dark));
                    phoneRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_4);
                } else {
                    memo.setIsVoiceRemind(true);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_white));
                    phoneRemindTv.setBackgroundResource(R.drawable.brand_color_round_bg_3);
                }
                break;
            case R.id.remind_frequency_layout:
                // Opens the frequency picker with the current type and interval; the choice comes
                // back through onActivityResult.
                RemindFrequencyActivity.start(this, memo.getFrequencyType(), memo.getDayInterval(), REQUEST_REMIND_INTERVAL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REMIND_INTERVAL && resultCode == RESULT_OK) {
            // Missing extras default to 0, which shows as never repeat.
            int frequencyType = data.getIntExtra("frequencyType", 0);
            int dayInterval = data.getIntExtra("dayInterval", 0);
            memo.setFrequencyType(frequencyType);
            memo.setDayInterval(dayInterval);
            refreshRemindFrequency();
        }
    }

    private void refreshRemindFrequency() {
        // The title is hidden for every repeating type and shown again only in the default,
        // non-repeating case.
        remindFrequencyTitleTv.setVisibility(View.GONE);
        switch (memo.getFrequencyType()) {
            // Cases 1 to 6 each build memo_time_repeat from the remind time's time of day plus a
            // sub-title: every day, the weekday name, the day of month, every weekday, the month
            // and day, or a day interval.
            case 1:
                String subTitle = getString(R.string.memo_repeat_everyday);
                String everyDayTitle = getString(R.string.memo_time_repeat, TimeUtils.formatTimeOfDay(memo.getRemindTime()), subTitle);
                remindFrequencyTv.setText(everyDayTitle);
                break;
            case 2:
                String parseData = TimeFormatUtils.getWeekdayName(memo.getRemindTime());
                subTitle = getString(R.string.memo_each_week, parseData);
                everyDayTitle = getString(R.string.memo_time_repeat, TimeUtils.formatTimeOfDay(memo.getRemindTime()), subTitle);
                remindFrequencyTv.setText(everyDayTitle);
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(memo.getRemindTime());
                // Monthly repeat uses the remind time's day of month; a remind on the 15th passes
                // 15 to memo_each_month.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                subTitle = getString(R.string.memo_each_month, day);
                everyDayTitle = getString(R.string.memo_time_repeat, TimeUtils.formatTimeOfDay(memo.getRemindTime()), subTitle);
                remindFrequencyTv.setText(everyDayTitle);
                break;
            case 4:
                subTitle = getString(R.string.memo_each_weekday);
                everyDayTitle = getString(R.string.memo_time_repeat, TimeUtils.formatTimeOfDay(memo.getRemindTime()), subTitle);
                remindFrequencyTv.setText(everyDayTitle);
                break;
            case 5:
                subTitle = getString(R.string.memo_each_year, TimeUtils.formatMonthDay(memo.getRemindTime()));
                everyDayTitle = getString(R.string.memo_time_repeat, TimeUtils.formatTimeOfDay(memo.getRemindTime()), subTitle);
                remindFrequencyTv.setText(everyDayTitle);
                break;
            case 6:
                subTitle = getString(R.string.memo_day_interval, memo.getDayInterval());
                everyDayTitle = getString(R.string.memo_time_repeat, TimeUtils.formatTimeOfDay(memo.getRemindTime()), subTitle);
                remindFrequencyTv.setText(everyDayTitle);
                break;
            default:
                remindFrequencyTv.setText(R.string.memo_never_repeat);
                remindFrequencyTitleTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.water_pay)
    public void waterPay() {
        // Each quick template sends its tracking event, replaces the content, sets a repeat type
        // (3 here, shown as monthly) and redraws. The redraw also re-runs the watcher and the
        // frequency text.
        LinkHandler.sendMessage(TrackEvents.MEMO_WATER_PAY);
        memo.setContent(getString(R.string.remind_water_pay));
        memo.setFrequencyType(3);
        refreshRemindViews();
    }


    @OnClick(R.id.card_pay)
    public void cardPay() {
        LinkHandler.sendMessage(TrackEvents.MEMO_CARD_PAY);
        memo.setContent(getString(R.string.remind_card_pay));
        memo.setFrequencyType(3);
        refreshRemindViews();
    }

    @OnClick(R.id.birth_memo)
    public void birthMemo() {
        LinkHandler.sendMessage(TrackEvents.MEMO_BIRTHDAY);
        memo.setContent(getString(R.string.remind_birth_memo));
        // Type 5 shows as a yearly repeat on the remind time's month and day.
        memo.setFrequencyType(5);
        refreshRemindViews();
    }

    @OnClick(R.id.month_pay)
    public void monthPay() {
        LinkHandler.sendMessage(TrackEvents.MEMO_MONTH_PAY);
        memo.setContent(getString(R.string.remind_month_pay));
        memo.setFrequencyType(3);
        refreshRemindViews();
    }

    @OnClick(R.id.week_pay)
    public void weekPay() {
        LinkHandler.sendMessage(TrackEvents.MEMO_WEEK_PAY);
        memo.setContent(getString(R.string.remind_week_pay));
        // Type 2 shows as a weekly repeat on the remind time's weekday.
        memo.setFrequencyType(2);
        refreshRemindViews();
    }
}
