/*
 * Shows one team schedule read-only. The activity starts with a schedule id, hands
 * TeamSchedulePresenter a placeholder TeamScheduleVo that holds only that id, and redraws
 * everything through bindData whenever the presenter calls showSchedule, the activity comes back
 * to the foreground, or an edit returns. bindData shows the body only when the content is
 * non-empty; bindContent and bindTime then fill the sections and hide rows whose data is missing.
 * The more button and its edit/delete popup appear only for the creator, a listed owner, a leader,
 * or a secretary as judged by WorkbenchHelper. Edits and deletions go back to the caller as
 * RESULT_OK so it can refresh.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.SmileUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.time.TimeUtils;
import com.zendarel.util.ClipboardUtil;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.MemberGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TeamScheduleView so the presenter can push loaded data, errors, loading state and the
 * deletion outcome back into this screen.
 */
public class TeamScheduleDetailActivity extends SwipeBackActivity implements TeamScheduleView {


    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;
    @BindView(R.id.time_count_tv)
    TextView timeCountTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.leader_members_tv)
    TextView leaderMembersTv;
    @BindView(R.id.normal_members_tv)
    TextView normalMembersTv;
    @BindView(com.belrebex.base.R.id.department_tv)
    TextView departmentTv;
    @BindView(R.id.alert_time_tv)
    TextView alertTimeTv;
    @BindView(R.id.alert_time_layout)
    LinearLayout alertTimeLayout;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.msg_mail_layout)
    LinearLayout msgMailLayout;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;
    @BindView(R.id.leader_members_layout)
    LinearLayout leaderMembersLayout;
    @BindView(R.id.normal_members_layout)
    LinearLayout normalMembersLayout;
    @BindView(com.belrebex.base.R.id.department_layout)
    LinearLayout departmentLayout;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.owner_members_tv)
    TextView ownerMembersTv;
    @BindView(R.id.owner_members_layout)
    LinearLayout ownerMembersLayout;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.remark_layout)
    LinearLayout remarkLayout;
    @BindView(R.id.app_remind_fi)
    FontIcon appRemindFi;
    @BindView(R.id.app_remind_tv)
    TextView appRemindTv;
    @BindView(R.id.leader_members_gridview)
    NoScrollGridView leaderMembersGridview;
    @BindView(R.id.normal_members_gridview)
    NoScrollGridView normalMembersGridview;

    /**
     * Popup created on the first more click that has entries and reused afterwards; it stays null
     * until then, which dismissMoreMenu and clickMore check before use.
     */
    private MenuPopup moreMenu;
    /**
     * Item list refilled on every showMoreMenu call; onMenuItemClick indexes into it by the
     * clicked row's tag, so it must match the entries the popup is showing.
     */
    private List<MenuPopup.Item> menuItems = new ArrayList<>();

    private TeamSchedulePresenter presenter;
    /**
     * Starts as a placeholder holding only the id; showSchedule and the edited copy returned from
     * the edit screen replace it whole.
     */
    private TeamScheduleVo schedule;
    /**
     * Set only after an edit result comes back; both exit paths turn it into RESULT_OK for the
     * caller.
     */
    private boolean scheduleChanged = false;
    private MemberGridAdapter leaderMembersAdapter;
    private MemberGridAdapter normalMembersAdapter;
    private Unbinder unbinder;

    /**
     * Opens the detail for a result so the caller learns about edits or deletion; the id travels
     * in the "scheduleId" extra that onCreate reads.
     */
    public static void start(Activity activity, long scheduleId, int requestCode) {
        Intent intent = new Intent(activity, TeamScheduleDetailActivity.class);
        intent.putExtra("scheduleId", scheduleId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_schedule_detail);
        unbinder = ButterKnife.bind(this);

        presenter = new TeamSchedulePresenter(this);

        // -1 is the default when no id was passed, and that value leads to finish().
        long scheduleId = getIntent().getLongExtra("scheduleId", -1);
        if (scheduleId == -1) {
            finish();
        }
        // On a new instance schedule is still null here, so a fresh placeholder is made and only
        // its id is set before loading.
        if (schedule == null) {
            schedule = new TeamScheduleVo();
        }
        schedule.setScheduleId(scheduleId);

        // initViews must run after the presenter exists and the id is set, because it issues the
        // load request.
        initViews();
        bindListeners();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground; before the load completes the content is empty,
        // so this hides the body and the more button until showSchedule arrives.
        bindData();
    }

    private void initViews() {
        titleTv.setText(getString(R.string.team_schedule_title));

        // The edit text is prepared but kept hidden; editing is reached through the more menu
        // instead.
        rightTv.setVisibility(View.GONE);
        rightTv.setText(R.string.team_schedule_edit);

        moreFi.setVisibility(View.GONE);

        // Adapters are attached before loadSchedule so bindData can hand them member lists as soon
        // as data arrives.
        leaderMembersAdapter = new MemberGridAdapter(this);
        leaderMembersGridview.setAdapter(leaderMembersAdapter);

        normalMembersAdapter = new MemberGridAdapter(this);
        normalMembersGridview.setAdapter(normalMembersAdapter);

        presenter.loadSchedule(schedule);
    }

    private void bindListeners() {
        // Copies the displayed text, which is the SmileUtils.parseSmile output rather than the raw
        // content.
        contentTv.setOnLongClickListener(v -> {
            ClipboardUtil.copy(contentTv.getText().toString());
            showToast(getString((com.belrebex.base.R.string.copy_success)));
            return true;
        });

        // Copies the shown location text, which carries the team_schedule_address formatting
        // rather than only the raw address.
        locationTv.setOnLongClickListener(v -> {
            ClipboardUtil.copy(locationTv.getText().toString());
            showToast(getString((com.belrebex.base.R.string.copy_success)));
            return true;
        });

        // Tapping a leader or a member opens that person's profile; a null member returned by the
        // adapter is ignored.
        leaderMembersGridview.setOnItemClickListener((parent, view, position, id) -> {
            MemberVo memberVo = leaderMembersAdapter.getMember(position);
            if (memberVo != null) {
                PersonDetailActivity.startWithMobile(TeamScheduleDetailActivity.this, memberVo.getName(), memberVo.getUid(), "",
                        SourceEnum.SOURCE_NULL);
            }
        });
        normalMembersGridview.setOnItemClickListener((parent, view, position, id) -> {
            MemberVo memberVo = normalMembersAdapter.getMember(position);
            if (memberVo != null) {
                PersonDetailActivity.startWithMobile(TeamScheduleDetailActivity.this, memberVo.getName(),
                        memberVo.getUid(), "", SourceEnum.SOURCE_NULL);
            }
        });
    }

    private void showMoreMenu(View itemView) {
        menuItems.clear();
        MemberVo currentMember = new MemberVo();
        currentMember.setUid(AccountManager2.getInstance().getUserId());
        // Allowed are the creator, anyone in forCreators or leaders, or anyone
        // WorkbenchHelper.isCurrentUserSecretary accepts (a secretary of the team). The probe member has only its uid set, so the
        // contains checks depend on how MemberVo compares members.
        if (AccountManager2.getInstance().getUserId().equals(schedule.getCreatorUid())
                || (!CollectionUtils.isEmpty(schedule.getForCreators())
                && schedule.getForCreators().contains(currentMember))
                || (!CollectionUtils.isEmpty(schedule.getLeaders())
                && schedule.getLeaders().contains(currentMember)) || WorkbenchHelper.isCurrentUserSecretary(schedule)) {
            menuItems.add(new MenuPopup.Item("", getString(R.string.edit_meetinvite)));
            menuItems.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.delete),
                    getResources().getColor(com.belrebex.base.R.color.c_a_red)));
        }
        // With no permitted actions no popup is shown and bindData runs again, which re-evaluates
        // the more button's visibility with the same rule.
        if (CollectionUtils.isNotEmpty(menuItems)) {
            createMoreMenu();
            moreMenu.show(itemView, this);
        } else {
            bindData();
        }
    }

    private void dismissMoreMenu() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }
    }

    @OnClick(R.id.more_fi)
    public void clickMore() {
        // A second tap on the more button closes the open popup instead of reopening it.
        if (moreMenu != null && moreMenu.isShowing()) {
            dismissMoreMenu();
        } else {
            showMoreMenu(moreFi);
        }
    }

    /**
     * Builds the popup only once, from the menuItems list; later shows reuse this instance, which
     * is why showMoreMenu refills that same list rather than assigning a new one.
     */
    public void createMoreMenu() {
        if (moreMenu == null) {
            moreMenu = new MenuPopup(this, menuItems, view -> onMenuItemClick(view));
        }
    }

    private void onMenuItemClick(View view) {
        // The position comes from the clicked row's tag, and the action is chosen by comparing the
        // item's text with the same string resources used to build the items, so both sides follow
        // any change to those resources.
        int position = (Integer) view.getTag();
        String text = menuItems.get(position).text;
        if (text.equals(getString(R.string.edit_meetinvite))) {
            LinkHandler.sendMessage(TrackEvents.TEAM_SCHEDULE_EDIT);
            // 10001 is the request code that onActivityResult checks for the edit result.
            CreateTeamScheduleActivity.start(this, schedule, 10001);
        } else if (text.equals(getString(com.belrebex.base.R.string.delete))) {
            showDeleteDialog();
        }
        // The popup is dismissed after either action, including right after the confirm dialog has
        // been opened.
        dismissMoreMenu();
    }

    private void showDeleteDialog() {
        TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        tv.setText(getText(com.belrebex.base.R.string.dialog_delete_team_schedule));

        // deleteSchedule runs only when the dialog is confirmed.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, this::deleteSchedule);
        confirmDialog.setCustomView(tv);
        confirmDialog.show();
    }

    private void deleteSchedule() {
        presenter.deleteSchedule(schedule);
    }

    private void bindData() {
        // Empty content is treated as not yet loaded: the whole body and the more button are
        // hidden and nothing else is bound.
        if (StringHelper.isNullOrEmptyString(schedule.getContent())) {
            bodyScrollView.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);

            dateMonthTv.setText(TimeFormatUtils.formatMonth(schedule.getBeginTime()));
            dateDayTv.setText(TimeFormatUtils.formatDayOfMonth(schedule.getBeginTime()));
            weekdayTv.setText(TimeFormatUtils.getWeekdayName(schedule.getBeginTime()));

            bindContent();

            // When all leaders are included, only a summary label shows and the grid stays hidden.
            // Otherwise the grid lists the named leaders with their count, or the whole section
            // disappears when there are none.
            if (!schedule.includeAllLeader()) {
                List<MemberVo> leaders = schedule.getLeaders();
                if (!CollectionUtils.isEmpty(leaders)) {
                    leaderMembersLayout.setVisibility(View.VISIBLE);
                    leaderMembersGridview.setVisibility(View.VISIBLE);
                    leaderMembersTv.setText(getString(R.string.team_schedule_leaders_num, leaders
                            .size()));
                    leaderMembersAdapter.setMembers(leaders);
                } else {
                    leaderMembersLayout.setVisibility(View.GONE);
                    leaderMembersGridview.setVisibility(View.GONE);
                }
            } else {
                leaderMembersLayout.setVisibility(View.VISIBLE);
                leaderMembersGridview.setVisibility(View.GONE);
                leaderMembersTv.setText(getString(R.string.team_schedule_leaders_all));
            }

            List<MemberVo> members = schedule.getMembers();
            if (!CollectionUtils.isEmpty(members)) {
                normalMembersLayout.setVisibility(View.VISIBLE);
                normalMembersGridview.setVisibility(View.VISIBLE);
                normalMembersTv.setText(getString(R.string.team_schedule_normal_members_num, members
                        .size()));
                normalMembersAdapter.setMembers(members);
            } else {
                normalMembersLayout.setVisibility(View.GONE);
                normalMembersGridview.setVisibility(View.GONE);
            }

            // Same permission rule as in showMoreMenu; the two copies must change together so the
            // button appears only when the menu would have entries.
            MemberVo currentMember = new MemberVo();
            currentMember.setUid(AccountManager2.getInstance().getUserId());
            if (AccountManager2.getInstance().getUserId().equals(schedule.getCreatorUid())
                    || (!CollectionUtils.isEmpty(schedule.getForCreators())
                    && schedule.getForCreators().contains(currentMember))
                    || (!CollectionUtils.isEmpty(schedule.getLeaders())
                    && schedule.getLeaders().contains(currentMember))
                    || WorkbenchHelper.isCurrentUserSecretary(schedule)) {
                moreFi.setVisibility(View.VISIBLE);
            } else {
                moreFi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills every section below the date header; each optional field hides its row when empty, so
     * missing data leaves no blank labels.
     */
    private void bindContent() {
        if (!TextUtils.isEmpty(schedule.getContent())) {
            contentTv.setText(SmileUtils.parseSmile(this, schedule.getContent()));
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(schedule.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkTv.setText(getString(R.string.team_schedule_remark, schedule.getRemark()));
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        bindTime();

        if (!TextUtils.isEmpty(schedule.getAddress())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationTv.setText(getString(R.string.team_schedule_address, schedule.getAddress()));
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        List<MemberVo> creators = schedule.getForCreators();
        if (!CollectionUtils.isEmpty(creators)) {
            ownerMembersLayout.setVisibility(View.VISIBLE);

            // Joins owner display names with the 、 separator and puts none after the last name;
            // for example, owners A, B and C give "A、B、C", and a single owner gets no separator.
            StringBuilder members = new StringBuilder();
            for (int i = 0; i < creators.size(); i++) {
                String name = TeamScheduleUtils.getMemberDisplayName(creators.get(i));
                if (i == creators.size() - 1) {
                    members.append(name);
                } else {
                    members.append(name);
                    members.append("、");
                }
            }
            ownerMembersTv.setText(getString(R.string.team_schedule_owners, members));
        } else {
            ownerMembersLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(schedule.getDepartment())) {
            departmentLayout.setVisibility(View.VISIBLE);
            departmentTv.setText(getString(R.string.team_schedule_department, schedule.getDepartment()));
        } else {
            departmentLayout.setVisibility(View.GONE);
        }

        // The alert row shows for every remind type except 2. Its time is derived from beginTime
        // and remindMin through TeamScheduleUtils.subtractMinutes and is followed by the remind
        // label.
        if (schedule.getRemindType() != 2) {
            alertTimeLayout.setVisibility(View.VISIBLE);
            long remindTime = TeamScheduleUtils.subtractMinutes(schedule.getBeginTime(), schedule.getRemindMin());
            alertTimeTv.setText(TimeUtils.formatDateTime(remindTime) + getString(com.belrebex.base.R.string.remind));
        } else {
            alertTimeLayout.setVisibility(View.GONE);
        }

        // The remind type chooses which channel icons show: 0 shows only the app pair, 1 only the
        // message pair, 3 both, and any other value hides the whole row.
        if (schedule.getRemindType() == 0) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);
            appRemindFi.setVisibility(View.VISIBLE);
            appRemindTv.setVisibility(View.VISIBLE);
        } else if (schedule.getRemindType() == 1) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            appRemindFi.setVisibility(View.GONE);
            appRemindTv.setVisibility(View.GONE);
        } else if (schedule.getRemindType() == 3) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            appRemindFi.setVisibility(View.VISIBLE);
            appRemindTv.setVisibility(View.VISIBLE);
        } else {
            msgMailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same-day schedules show a time range or a label and no day count; schedules that span days
     * show the begin date plus the count from TimeUtils.getDayCount.
     */
    private void bindTime() {
        long beginTime = schedule.getBeginTime();
        long endTime = schedule.getEndTime();

        if (TimeUtils.isSameDay(schedule.getBeginTime(), schedule.getEndTime())) {
            timeCountTv.setVisibility(View.GONE);
            // timeType 0 shows a plain range, the two formatTimeOfDay results joined by a hyphen;
            // other types are first resolved against the actual times by WorkbenchHelper and then
            // turned into a label.
            if (schedule.getTimeType() == 0) {
                String startTime = TimeUtils.formatTimeOfDay(beginTime);
                String endTimeStr = TimeUtils.formatTimeOfDay(endTime);
                String periodTime = startTime + "-" + endTimeStr;
                timePeriodTv.setText(periodTime);
            } else {
                int showTime = WorkbenchHelper.resolveTimeType(beginTime, endTime, schedule.getTimeType());
                String text = WorkbenchHelper.getTimeTypeLabel(beginTime, endTime, showTime);
                timePeriodTv.setText(text);
            }
        } else {
            timePeriodTv.setText(TimeUtils.formatDate(beginTime));
            timeCountTv.setVisibility(View.VISIBLE);
            int days = TimeUtils.getDayCount(beginTime, endTime);
            timeCountTv.setText(getString(R.string.days_count, days));
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back and the toolbar back report RESULT_OK only if an edit was saved
        // here; otherwise the caller gets the default result.
        if (scheduleChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.back)
    public void back() {
        if (scheduleChanged) {
            setResult(Activity.RESULT_OK);
        }
        hideSoftInput();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen returns either an isDelete flag, which closes this screen as deleted, or
        // the edited TeamScheduleVo, which replaces the local copy and is redrawn at once without
        // a reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                boolean deleted = data.getBooleanExtra("isDelete", false);
                if (deleted) {
                    onScheduleDeleted();
                } else {
                    schedule = (TeamScheduleVo) data.getSerializableExtra("teamScheduleVo");
                    bindData();
                    scheduleChanged = true;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings, then detaches the presenter from this view.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void showSchedule(TeamScheduleVo schedule) {
        // Presenter callback with loaded data; it replaces the placeholder and redraws.
        this.schedule = schedule;
        bindData();
    }

    @Override
    public void showErrorWithCode(int code, String errorMsg) {
        // Every error shows its message; code 1003 also closes the screen with RESULT_OK so the
        // caller refreshes.
        showToast(errorMsg);
        if (code == 1003) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onScheduleDeleted() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }
}
