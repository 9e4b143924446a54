package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendarel.account.AccountManager2;
import com.zendarel.time.TimeUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.meetinvite.MeetInviteActionContract;
import com.zendarel.meetinvite.MeetInvitePresenter;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentMapper;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.meetremind.adapter.MeetDetailAdapter;
import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议邀请详情页
 */
public class MeetRemindDetailActivity extends SwipeBackActivity implements MeetInviteActionContract.MeetInviteActionView {

    private static final int REQUEST_EDIT_MEET_INVITE = 20000;
    private static final int REQUEST_COMMENT = 1000;
    private static final int REQUEST_ADD_MEMBERS = 1001;
    private static final int REQUEST_COPY_MEET_REMIND = 20001;
    private static final int REQUEST_REFUSE_MEET_REMIND = 20002;
    private static final int REQUEST_MEMBER_REFUSE_CANCEL = 20003;

    private static final String KEY_MEETING_ID = "meetingId";
    private static final String KEY_BOOK_ROOM_ID = "bookRoomId";
    private static final String KEY_MEET_SIGN_CODE = "signCode";
    private static final String KEY_MEET_SIGN = "sigh";

    public static void start(Context context, long meetId) {
        Intent intent = new Intent(context, MeetRemindDetailActivity.class);
        intent.putExtra(KEY_MEETING_ID, meetId);
        context.startActivity(intent);
    }

    /**
     * sigh = 0 不操作，sigh = 1 开启签到，sigh = 2 签到
     */
    public static void startWithSign(Activity activity, long meetId, int sigh) {
        Intent intent = new Intent(activity, MeetRemindDetailActivity.class);
        intent.putExtra(KEY_MEETING_ID, meetId);
        intent.putExtra(KEY_MEET_SIGN, sigh);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, long meetId, int requestCode) {
        Intent intent = new Intent(activity, MeetRemindDetailActivity.class);
        intent.putExtra(KEY_MEETING_ID, meetId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithSignCode(Context context, long meetingId, String code, boolean isEncrypt) {
        Intent intent = new Intent(context, MeetRemindDetailActivity.class);
        String tCode = isEncrypt ? MeetRemindHelper.encryptCode(String.valueOf(meetingId), code) : code;
        intent.putExtra(KEY_MEETING_ID, meetingId);
        intent.putExtra(KEY_MEET_SIGN_CODE, tCode);
        context.startActivity(intent);
    }

    public static void startWithBookRoom(Context context, long meetId, long bookId) {
        Intent intent = new Intent(context, MeetRemindDetailActivity.class);
        intent.putExtra(KEY_MEETING_ID, meetId);
        intent.putExtra(KEY_BOOK_ROOM_ID, bookId);
        context.startActivity(intent);
    }

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.rv_comments)
    AutoLoadRecyclerView recyclerView;
    @BindView(R.id.ll_container)
    LinearLayout bottomContainer;
    @BindView(R.id.comment_tv)
    TextView commentTv;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.cancel_vertical_line)
    View cancelVerticalLine;
    @BindView(R.id.force_remind_vertical_line)
    View forceRemindVerticalLine;
    @BindView(R.id.edit_tv)
    TextView editTv;
    @BindView(R.id.edit_vertical_line)
    View editVerticalLine;
    @BindView(R.id.force_remind_tv)
    TextView forceRemindTv;
    @BindView(R.id.refuse_tv)
    TextView refuseTv;
    @BindView(R.id.refuse_vertical_line)
    View refuseVerticalLine;
    @BindView(R.id.staff_mark_tv)
    View staffMarkTv;
    @BindView(R.id.bottom_top_line)
    View bottomTopLine;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.small_sign_tv)
    TextView smallSignTv;
    @BindView(R.id.big_sign_tv)
    TextView bigSignTv;
    @BindView(R.id.later_sign_tv)
    TextView laterSignTv;
    @BindView(R.id.sign_dialog_root_layout)
    LinearLayout signDialogRootLayout;

    private MenuPopup moreMenu;
    private MeetDetailAdapter adapter;
    private List<MenuPopup.Item> menuItems = new ArrayList<>();
    private MeetInviteVo meetInvite;
    private long meetingId;
    private long bookRoomId;
    private boolean isChange = false;
    private MeetInvitePresenter presenter;
    private CommentObject commentObject = new CommentObject();
    private Unbinder unbinder;
    private SignCodeDialog signCodeDialog;
    private int signAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DensityUtils.adaptDensity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetremind_detail);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        presenter = new MeetInvitePresenter(this);
        meetingId = getIntent().getLongExtra(KEY_MEETING_ID, -1);
        bookRoomId = getIntent().getLongExtra(KEY_BOOK_ROOM_ID, -1);
        String signCode = getIntent().getStringExtra(KEY_MEET_SIGN_CODE);
        signAction = getIntent().getIntExtra(KEY_MEET_SIGN, 0);

        if (meetingId == -1) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
        } else {
            if (meetInvite == null) {
                meetInvite = new MeetInviteVo();
            }
            meetInvite.setMeetingId(meetingId);
            titleTv.setText(getString(R.string.meet_remind));
            moreFi.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MeetDetailAdapter(new ArrayList<MeetCommentListVo>(0), presenter, this, meetingId);
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadMoreListener(() -> loadMoreComments());
            presenter.loadInviteWithComments(meetingId, 20, signCode);
        }
    }

    private void loadMoreComments() {
        presenter.loadComments(meetingId, -1, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    private void showMoreMenu(View view) {
        menuItems.clear();
        if (meetInvite.showRemindOp()) {
            menuItems.add(new MenuPopup.Item("", getString(meetInvite.isPersonRemind() ? R.string.no_remind_meetinvite : R.string.remind_meetinvite)));
        }
        if (meetInvite.showForwardOp()) {
            menuItems.add(new MenuPopup.Item("", getString(R.string.forward_meetinvite)));
        }
        if (meetInvite.showCopyOp()) {
            menuItems.add(new MenuPopup.Item("", getString(R.string.copy_meetinvite)));
        }
        if (meetInvite.showDeleteOp()) {
            menuItems.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.delete), getResources().getColor(com.belrebex.base.R.color.c_a_red)));
        }

        if (CollectionUtils.isNotEmpty(menuItems)) {
            createMoreMenu();
            moreMenu.show(view, this);
        } else {
            refreshUi();
        }
    }

    private void dismissMoreMenu() {
        if (null != moreMenu) {
            if (moreMenu.isShowing()) {
                moreMenu.dismiss();
            }
        }
    }

    public void createMoreMenu() {
        if (moreMenu == null) {
            moreMenu = new MenuPopup(this, menuItems, itemOnClick -> onMenuItemClick(itemOnClick));
        }
    }

    private void onMenuItemClick(View view) {
        int position = (int) view.getTag();
        String name = menuItems.get(position).text;
        if (name.equals(getString(R.string.no_remind_meetinvite))) {
            presenter.closeRemind(meetInvite);
            if (meetInvite.belongMe()) {
                LinkHandler.track(TrackEvents.CLOSE_REMIND_CREATOR);
            } else {
                LinkHandler.track(TrackEvents.CLOSE_REMIND_MEMBER);
            }
        } else if (name.equals(getString(R.string.remind_meetinvite))) {
            presenter.openRemind(meetInvite);
        } else if (name.equals(getString(R.string.forward_meetinvite))) {
            if (meetInvite != null) {
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();

                ImScheduleVo imScheduleVo = new ImScheduleVo();
                imScheduleVo.setUid(meetInvite.getCreatorUid());
                imScheduleVo.setName(meetInvite.getCreatorName());
                imScheduleVo.setTime(meetInvite.getCreateTime());
                imScheduleVo.setAudioUrl(meetInvite.getVoiceUrl());
                imScheduleVo.setDuration(meetInvite.getVoiceLength());
                imScheduleVo.setVoice(CollectionUtils.convertVoiceWave(meetInvite.getVoiceWave()));
                imScheduleVo.setBizName(getString(com.belrebex.base.R.string.invite_meeting));
                imScheduleVo.setAction(DensityUtils.buildActionUrl(3, meetInvite.getMeetingId()));
                imScheduleVo.setColor("#4E9AFA");
                imScheduleVo.setTitle(meetInvite.getContent());

                List<String> values = new ArrayList<>();
                values.add(getString(com.belrebex.base.R.string.meet_time));
                values.add(TimeUtils.formatDateTime(meetInvite.getBeginTime()) + " - " + TimeUtils.formatDateTime(meetInvite.getEndTime()));
                imScheduleVo.setContent(values);

                forwardMessageVo.setContent("[" + getString(com.belrebex.base.R.string.invite_meeting) + "]");
                forwardMessageVo.setType(27);
                forwardMessageVo.setScheduleVo(imScheduleVo);
                SelectChatActivity.startForward(this, forwardMessageVo);
                if (meetInvite.belongMe()) {
                    LinkHandler.track(TrackEvents.FORWARD_CREATOR);
                } else {
                    LinkHandler.track(TrackEvents.FORWARD_MEMBER);
                }
            }

        } else if (name.equals(getString(R.string.copy_meetinvite))) {
            isChange = true;
            MeetInviteVo copyMeetInviteVo = new MeetInviteVo();
            copyMeetInviteVo.setContent(meetInvite.getContent());
            copyMeetInviteVo.setVoiceUrl(meetInvite.getVoiceUrl());
            copyMeetInviteVo.setVoiceLength(meetInvite.getVoiceLength());
            if (!CollectionUtils.isEmpty(meetInvite.getVoiceWave())) {
                copyMeetInviteVo.setVoiceWave(new ArrayList<>(meetInvite.getVoiceWave()));
            }
            copyMeetInviteVo.setMembers(new ArrayList<>(meetInvite.getMembers()));
            if (CollectionUtils.isNotEmpty(meetInvite.getRecorders())) {
                copyMeetInviteVo.setRecorders(new ArrayList<>(meetInvite.getRecorders()));
            }
            CreateOrEditMeetActivity.startForCopy(this, copyMeetInviteVo, REQUEST_COPY_MEET_REMIND);
        } else if (name.equals(getString(com.belrebex.base.R.string.delete))) {
            showDeleteDialog();
        }
        dismissMoreMenu();
    }

    private void toggleMoreMenu(View view) {
        if (moreMenu != null && moreMenu.isShowing()) {
            dismissMoreMenu();
        } else {
            showMoreMenu(view);
        }
    }

    public void onEventMainThread(MeetChangeEvent meetChangeEvent) {
        // 更新
        if (meetChangeEvent.meetId != meetInvite.getMeetingId()) {
            return;
        }
        switch (meetChangeEvent.status) {
            case 1:
                meetInvite.setRemindAgainTime(meetChangeEvent.remindAgainTime);
                return;
            case 2:
                meetInvite.setSignModel(meetChangeEvent.signModel);
                break;
            case 3:
                meetInvite.setSign(meetChangeEvent.isSign);
                break;
            case 4:
                meetInvite.setSignCode(meetChangeEvent.signCode);
                break;
            default:
                break;
        }
        refreshUi();
    }

    /**
     * 用于update状态的更新
     */
    public void onEventMainThread(EventWorkDataChanged event) {
        if (event == null) {
            return;
        }
        switch (event.getDataId()) {
            case 41:
                presenter.loadDetail(meetingId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back, R.id.more_fi, R.id.comment_tv, R.id.cancel_tv,
            R.id.edit_tv, R.id.force_remind_tv, R.id.refuse_tv,  R.id.small_sign_tv, R.id.big_sign_tv, R.id.later_sign_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (isChange) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.more_fi:
                toggleMoreMenu(v);
                break;

            case R.id.edit_tv:
                CreateOrEditMeetActivity.startForEdit(this, meetInvite, REQUEST_EDIT_MEET_INVITE);
                break;
            case R.id.comment_tv:
                if (meetInvite.getComments() >= 200) {
                    showToast(getString(R.string.meet_max_attachment_hint));
                    return;
                }
                AddCommentActivity.startForResult(this, commentObject, REQUEST_COMMENT);
                break;
            case R.id.small_sign_tv:
                startSignFlow();
                break;
            case R.id.cancel_tv:
                showCancelReasonDialog();
                break;
            case R.id.force_remind_tv:
                List<PinyinMemberAble> copyMembers = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(meetInvite.getMembers())) {
                    for (MeetInviteMemberVo member : meetInvite.getMembers()) {
                        if (!member.isRefuse()) {
                            copyMembers.add(member);
                        }
                    }
                }
                ForceRemindActivity.start(this, meetingId, copyMembers, 0);
                break;
            case R.id.refuse_tv:
                if (getString(R.string.meet_cant_attend).equals(refuseTv.getText().toString())) {
                    showRefuseDialog();
                } else if (getString(R.string.refused_wait_approve).equals(refuseTv.getText().toString())) {
                    MeetRemindHelper.openRoomApproval(this, meetInvite.leaveApproveId(), meetInvite.getOrgId());
                } else if (getString(R.string.refused_success_approve).equals(refuseTv.getText().toString())) {
                    MeetRemindHelper.openRoomApproval(this, meetInvite.leaveApproveId(), meetInvite.getOrgId());
                }
                break;
            case R.id.big_sign_tv:
                //签到口令
                if (meetInvite.getSignType() == 1) {
                    if (null == signCodeDialog) {
                        signCodeDialog = new SignCodeDialog(MeetRemindDetailActivity.this, code -> confirmSignCode(code), () -> onSignDialogDismissed());
                    }
                    smallSignTv.setVisibility(View.GONE);
                    signDialogRootLayout.setVisibility(View.GONE);
                    signCodeDialog.show();
                    signCodeDialog.showHint(getString(R.string.meet_sign_code_hint), getResources().getColor(R.color.c_gray4), false);
                    signCodeDialog.resetInput();
                }
                //签到二维码
                else if (meetInvite.getSignType() == 2) {
                    QrcodeActivity.start(MeetRemindDetailActivity.this);
                } else if (meetInvite.getSignType() == 0) {
                    LinkHandler.track(TrackEvents.SIGN_IN);
                    presenter.signMeetingInvite(meetInvite);
                }
                break;
            case R.id.later_sign_tv:
                onLaterSignClicked();
                break;
            default:
                break;
        }
    }


    private void confirmSignCode(String code) {
        meetInvite.setSignCode(code);
        presenter.signMeetingInvite(meetInvite);
    }

    private void onSignDialogDismissed() {
        presenter.markBigSignUp(meetInvite);
        smallSignTv.setVisibility(View.VISIBLE);
    }

    private void onLaterSignClicked() {
        laterSignTv.setVisibility(View.INVISIBLE);
        MeetRemindHelper.animateViewToTarget(bigSignTv, smallSignTv, signDialogRootLayout);
        presenter.markBigSignUp(meetInvite);
    }


    @Override
    public void onBackPressed() {
        if (isChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    private void showCancelReasonDialog() {
        DialogUtils.showInputDialogWithHint(this, getString(com.belrebex.base.R.string.dialog_cancel_meet_invite),
                null, getString(R.string.meet_refuse_reason_dialog_hint), null, 50, text -> submitCancelReason(text));
    }

    private void submitCancelReason(String reason) {
        presenter.cancelWithReason(meetInvite, reason);
        LinkHandler.track(TrackEvents.CANCEL_MEETING);
    }

    /**
     * 删除会议邀请
     */
    private void showDeleteDialog() {
        TextView view = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        view.setText(getText(com.belrebex.base.R.string.dialog_delete_team_invite));

        ConfirmDialog dialog = new ConfirmDialog(this, () -> deleteMeetInvite());
        dialog.setMessageView(view);
        dialog.show();
    }

    private void deleteMeetInvite() {
        presenter.deleteMeeting(meetInvite);
        if (meetInvite.belongMe()) {
            LinkHandler.track(TrackEvents.DELETE_CREATOR);
        } else {
            LinkHandler.track(TrackEvents.DELETE_MEMBER);
        }
    }

    /**
     * 拒绝
     */
    private void showRefuseDialog() {
        if (!meetInvite.getOpenLeaveApprove()) {
            DialogUtils.showInputDialogWithHint(this, getString(R.string.meet_refuse_reason_dialog_title),
                    null, getString(R.string.meet_refuse_reason_dialog_hint), null, 30, text -> submitRefuseReason(text));
        } else {
            // 开启请假审批
            DialogUtils.showInputDialogWithHint(this, getString(R.string.meet_refuse_reason_dialog_title_1),
                    null, getString(R.string.meet_refuse_reason_dialog_hint_1), getString(R.string.meet_refuse_reason_dialog_hint_1), 30, text -> submitRefuseApproval(text));
        }
    }

    private void submitRefuseReason(String reason) {
        presenter.refuseInvite(meetInvite, reason);
        LinkHandler.track(TrackEvents.REFUSE_MEETING);
    }

    private void submitRefuseApproval(String reason) {
        MeetRemindHelper.openLeaveApproval(this, meetInvite.getMeetingId(), meetInvite.getOrgId(), reason, REQUEST_MEMBER_REFUSE_CANCEL);
        LinkHandler.track(TrackEvents.REFUSE_MEETING);
    }

    @Override
    public void onGetDetailSuccess(MeetInviteVo meetInviteVo) {
        this.meetInvite = meetInviteVo;
        refreshUi();
    }

    @Override
    public void onOpenSignModelSuccess() {
        refreshUi();
        if (adapter != null) {
            adapter.onSignModelOpened();
        }
        showToast(getString(R.string.meet_sign_be_opened));
    }

    @Override
    public void onSignMeetingInviteSuccess() {
        if (meetInvite.getSignType() == 1) {
            if (null != signCodeDialog) {
                signCodeDialog.dismiss();
            }
        }
        refreshUi();
        showToast(getString(R.string.meet_sign_success));
    }

    @Override
    public void onSignMeetingInviteFailed(String message, boolean async) {
        //如果是签到口令
        if (meetInvite.getSignType() == 1) {
            if (null != signCodeDialog) {
                if (async) {
                    signCodeDialog.dismiss();
                    showError(message);
                } else {
                    signCodeDialog.showHint(getString(R.string.meet_sign_code_error_hint), getResources().getColor(R.color.c_caution), true);
                    signCodeDialog.resetInput();
                }
            } else {
                showError(message);
            }
        } else {
            showError(message);
        }
    }

    /**
     * 是否显示签到相关
     */
    private void updateSignLayout() {
        if (meetInvite.shouldShowBigSign() && signAction == 0) {
            smallSignTv.setVisibility(View.INVISIBLE);
            signDialogRootLayout.setVisibility(View.VISIBLE);
        } else {
            if (meetInvite.shouldShowSmallSign()) {
                smallSignTv.setVisibility(View.VISIBLE);
            } else {
                smallSignTv.setVisibility(View.GONE);
            }
            signDialogRootLayout.setVisibility(View.GONE);
        }
    }

    private void refreshUi() {
        if (StringHelper.isBlankString(meetInvite.getContent()) && StringHelper.isBlankString(meetInvite.getVoiceUrl())) {
            staffMarkTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
            signDialogRootLayout.setVisibility(View.GONE);
            smallSignTv.setVisibility(View.GONE);
            return;
        } else {
            if (meetInvite.isStaff()) {
                staffMarkTv.setVisibility(View.VISIBLE);
            } else {
                staffMarkTv.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setMeetInvite(meetInvite);
        }
        updateSignLayout();
        updateBottomBar();

        if (meetInvite.showRemindOp() || meetInvite.showForwardOp() || meetInvite.showCopyOp() || meetInvite.showDeleteOp()) {
            moreFi.setVisibility(View.VISIBLE);
        } else {
            moreFi.setVisibility(View.GONE);
        }
    }

    private void updateBottomBar() {
        //未参与不显示底部工具栏
        if (!meetInvite.includeMe()) {
            bottomContainer.setVisibility(View.GONE);
            return;
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            commentTv.setVisibility(View.VISIBLE);
        }
        //是参与者显示待处理和无法参加按钮
        if (meetInvite.isInMember()) {
            cancelTv.setVisibility(View.GONE);
            cancelVerticalLine.setVisibility(View.GONE);
            editTv.setVisibility(View.GONE);
            editVerticalLine.setVisibility(View.GONE);
            forceRemindTv.setVisibility(View.GONE);
            forceRemindVerticalLine.setVisibility(View.GONE);

            refuseTv.setVisibility(View.VISIBLE);
            refuseVerticalLine.setVisibility(View.VISIBLE);
            if (!meetInvite.getOpenLeaveApprove()) {
                if (meetInvite.isRefusedMeetWithoutApply()) {
                    refuseTv.setText(R.string.refused);
                    refuseTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_dark_50));
                    refuseTv.setClickable(false);
                } else if (!meetInvite.isCancel() && meetInvite.notDealWithoutApply() && !meetInvite.isSign()) {
                    refuseTv.setText(R.string.meet_cant_attend);
                    refuseTv.setTextColor(getResources().getColor(R.color.c_caution));
                    refuseTv.setClickable(true);
                } else {
                    refuseTv.setVisibility(View.GONE);
                    refuseVerticalLine.setVisibility(View.GONE);
                }
            } else {
                if (meetInvite.isRefusedMeetApproveIng()) {
                    refuseTv.setText(R.string.refused_wait_approve);
                    refuseTv.setTextColor(getResources().getColor(R.color.c_dark));
                    refuseTv.setClickable(true);
                } else if (meetInvite.isRefusedMeetApproveSuccess()) {
                    refuseTv.setText(R.string.refused_success_approve);
                    refuseTv.setTextColor(getResources().getColor(R.color.c_dark));
                    refuseTv.setClickable(true);
                } else if (!meetInvite.isCancel() && !meetInvite.isSign() && (meetInvite.notRefuseAndAccept() || meetInvite.isRefusedMeetApproveRefused() || meetInvite.isRefusedMeetApproveCancel())) {
                    refuseTv.setText(R.string.meet_cant_attend);
                    refuseTv.setTextColor(getResources().getColor(R.color.c_caution));
                    refuseTv.setClickable(true);
                } else {
                    refuseTv.setVisibility(View.GONE);
                    refuseVerticalLine.setVisibility(View.GONE);
                }
            }

        } else if (meetInvite.belongMe()) {
            cancelTv.setVisibility(View.VISIBLE);
            cancelVerticalLine.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
            editVerticalLine.setVisibility(View.VISIBLE);
            forceRemindTv.setVisibility(View.VISIBLE);
            forceRemindVerticalLine.setVisibility(View.VISIBLE);

            refuseTv.setVisibility(View.GONE);
            refuseVerticalLine.setVisibility(View.GONE);

            if (meetInvite.isPersonDelete() || meetInvite.getStatus() == 2 || TimeFormatUtils.isBeforeServerTime(meetInvite.getBeginTime())) {
                editTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_dark_50));
                editTv.setClickable(false);
            } else {
                editTv.setTextColor(getResources().getColor(R.color.c_dark));
                editTv.setClickable(true);
            }
            if (meetInvite.isPersonDelete() || meetInvite.getStatus() == 2 || TimeFormatUtils.isBeforeServerTime(meetInvite.getEndTime())) {
                cancelTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_dark_50));
                cancelTv.setClickable(false);
            } else {
                cancelTv.setTextColor(getResources().getColor(R.color.c_dark));
                cancelTv.setClickable(true);
            }
            if (meetInvite.isCancel() || !hasActiveMembers()) {
                forceRemindTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_dark_50));
                forceRemindTv.setClickable(false);
            } else {
                forceRemindTv.setTextColor(getResources().getColor(R.color.c_dark));
                forceRemindTv.setClickable(true);
            }
        }
    }

    private boolean hasActiveMembers() {
        if (CollectionUtils.isEmpty(meetInvite.getMembers())) {
            return false;
        }
        for (MeetInviteMemberVo member : meetInvite.getMembers()) {
            if (!member.isRefuse()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_MEMBERS:
                    presenter.loadDetail(meetingId);
                    break;
                case REQUEST_EDIT_MEET_INVITE:
                    presenter.loadDetail(meetingId);
                    isChange = true;
                    break;
                case REQUEST_COMMENT:
                    commentObject = (CommentObject) data.getSerializableExtra("commentObject");
                    if (commentObject.isSendComment()) {
                        CommentVO comment = CommentMapper.INSTANCE.convertToMeetComment(commentObject);
                        comment.setTaskId(meetingId);
                        presenter.addComment(comment);
                    }
                    break;
                case REQUEST_MEMBER_REFUSE_CANCEL:
                    presenter.loadDetail(meetingId);
                    break;
                case REQUEST_REFUSE_MEET_REMIND:
                    MeetInviteVo meetInvite1 = (MeetInviteVo) IntentWrapper.getExtra(data, "meetInviteVo");
                    if (meetInvite1 != null) {
                        meetInvite = meetInvite1;
                        refreshUi();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancelSuccess() {
        showToast("取消成功");
        isChange = true;
        refreshUi();

        EventRoom event = new EventRoom();
        event.type = 8;
        event.bId = bookRoomId;
        EventBus.getDefault().post(event);
        presenter.loadDetail(meetInvite.getMeetingId());
    }

    @Override
    public void onDeleteSuccess() {
        Intent intent = new Intent();
        intent.putExtra("del_bookId", bookRoomId);
        setResult(RESULT_OK, intent);

        EventRoom event = new EventRoom();
        event.type = 6;
        event.bId = bookRoomId;

        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onAcceptSuccess() {
        refreshUi();
    }

    @Override
    public void onRefuseSuccess() {
        isChange = true;
        refreshUi();
        presenter.loadDetail(meetInvite.getMeetingId());
    }

    @Override
    public void onOpenRemindSuccess() {
        refreshUi();
    }

    @Override
    public void onCloseRemindSuccess() {
        refreshUi();
    }

    @Override
    public void onCloseSignModel() {
        refreshUi();
    }

    @Override
    public void showCommentList(List<MeetCommentListVo> data, boolean refresh, boolean hasMore) {
        adapter.setComments(data);
        if (refresh) {
            if (!CollectionUtils.isEmpty(data)) {
                recyclerView.scrollToPosition(1);
            }
        }
        recyclerView.setLoading(hasMore);
    }

    @Override
    public void onGetMeetInviteVoAndCommentsVoSuccess(MeetInviteVo meetInviteVo, List<MeetCommentListVo> meetCommentListVos, boolean hasMore) {
        this.meetInvite = meetInviteVo;
        // 非相关人不显示评论
        if (!meetInvite.includeMe() && !CollectionUtils.isEmpty(meetCommentListVos)) {
            meetCommentListVos.clear();
        }

        if (signAction == 1) {
            signAction = 0;
            if (meetInvite.isSignUnopen()) {
                ActionSheetDialog dialog = new ActionSheetDialog(MeetRemindDetailActivity.this, getResources().getStringArray(com.belrebex.base.R.array.meetSignType));
                dialog.setOnItemClickListener((parent, view, position, id) -> onSignTypeSelected(dialog, parent, view, position, id));
                dialog.show();
            }
        } else if (signAction == 2) {
            signAction = 0;
            startSignFlow();
        }
        refreshUi();
        adapter.setComments(meetCommentListVos);

        recyclerView.setLoading(hasMore);
        if (!CollectionUtils.isEmpty(meetCommentListVos)) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        if (meetInvite.belongMe()) {
            LinkHandler.track(TrackEvents.VIEW_DETAIL_CREATOR);
        }
    }

    private void onSignTypeSelected(ActionSheetDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // 二维码
                LinkHandler.track(TrackEvents.OPEN_SIGN_QRCODE);
                meetInvite.setSignType(2);
                break;
            case 1:
                // 签到口令
                LinkHandler.track(TrackEvents.OPEN_SIGN_CODE);
                meetInvite.setSignType(1);
                break;
            default:
                break;
        }
        if (meetInvite.getBeginTime() - AccountManager2.getInstance().getServerTime() >= 1000 * 60 * 60 * 24) {
            DialogUtils.showTextDialogWithCallback(this, getText(R.string.meet_open_sign_tip), () -> submitOpenSign());
        } else {
            isChange = true;
            presenter.openSignModel(meetInvite);
        }
        dialog.dismiss();
    }

    private void submitOpenSign() {
        isChange = true;
        presenter.openSignModel(meetInvite);
    }

    private void startSignFlow() {
        if (meetInvite.getSignType() == 1) {
            if (null == signCodeDialog) {
                signCodeDialog = new SignCodeDialog(MeetRemindDetailActivity.this, code -> submitSignCode(code), () -> showSmallSign());
            }
            signCodeDialog.show();
            smallSignTv.setVisibility(View.GONE);
            signCodeDialog.showHint(getString(R.string.meet_sign_code_hint), getResources().getColor(R.color.c_gray4), false);
            signCodeDialog.resetInput();
        } else if (meetInvite.getSignType() == 2) {
            QrcodeActivity.start(MeetRemindDetailActivity.this);
        } else if (meetInvite.getSignType() == 0) {
            TextView view = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
            view.setText(getText(R.string.meet_sign_confirm));

            ConfirmDialog dialog = new ConfirmDialog(this, () -> confirmSignIn());
            dialog.setMessageView(view);
            dialog.show();
        }
    }

    private void submitSignCode(String code) {
        meetInvite.setSignCode(code);
        presenter.signMeetingInvite(meetInvite);
    }

    private void showSmallSign() {
        smallSignTv.setVisibility(View.VISIBLE);
    }

    private void confirmSignIn() {
        LinkHandler.track(TrackEvents.SIGN_IN);
        presenter.signMeetingInvite(meetInvite);
    }

    @Override
    public void deleteCommentSuccess(int position) {
        meetInvite.setComments(meetInvite.getComments() - 1);
        adapter.removeComment(position);
    }

    @Override
    public void showError(String msg) {
        refreshUi();
        showToast(msg);
    }

    @Override
    public void onDetailNotExist() {
        onDeleteSuccess();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    @Override
    public void addCommentSuccess() {
        commentObject = new CommentObject();
        presenter.loadInviteWithComments(meetingId, 1000, null);
    }

    @Override
    public void onUpdateSignCode() {
        showToast("已生成新签到口令");
        refreshUi();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
