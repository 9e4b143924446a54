/*
 * Screen for creating or editing a team schedule remark, made of content text plus a set of
 * leaders. launchWithTime opens it for a new remark at a given time; launchWithRemark passes an
 * existing TeamRemarkVo and switches it to editing mode. Leaders are picked through
 * SelectMemberActivity and written back in onActivityResult. submitRemark validates content and
 * leaders, sets the current user as creator, then saves or updates through the repository and
 * returns the remark to the caller with RESULT_OK. Leaving with any input in place goes through a
 * confirm dialog.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.TeamScheduleRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.RxUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

public class CreateScheduleRemarkActivity extends SwipeBackActivity {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.add_member_view)
    SelectMemberView addMemberView;
    @BindView(R.id.remarks_content)
    LimitEditText remarksContent;

    /**
     * The current team's detail; it also supplies all members when the picker returns select-all.
     */
    private TeamMemberDetailVo teamDetail;
    private long teamId;
    /**
     * Non-null once onCreate finishes: either the remark passed in or a new one for the given
     * time.
     */
    private TeamRemarkVo remarkVo;
    private TeamScheduleRepository remarkRepository;

    private CompositeDisposable disposables;

    /**
     * True only when launched with an existing remark. It chooses update over create and picks the
     * exit dialog text.
     */
    private boolean editing = false;

    public static void launchWithTime(Activity context, long time, int requestCode) {
        Intent intent = new Intent(context, CreateScheduleRemarkActivity.class);
        // This key matches the getLongExtra read in onCreate, which falls back to -1 when the
        // extra is absent.
        intent.putExtra("time", time);
        context.startActivityForResult(intent, requestCode);
    }

    public static void launchWithRemark(Activity context, TeamRemarkVo remarkVo, int requestCode) {
        Intent intent = new Intent(context, CreateScheduleRemarkActivity.class);
        // The result Intent in returnResult uses the same key.
        intent.putExtra("TeamRemarkVo", remarkVo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule_remind);
        ButterKnife.bind(this);

        // Remarks are saved and updated through the repository from getMeetingRepo.
        remarkRepository = RepoProvider.getInstance().getMeetingRepo();
        disposables = RxUtils.renew(disposables);

        teamDetail = WorkbenchHelper.getCurrentTeamDetail();
        teamId = teamDetail.getTeamId();

        // The listener reads remarkVo only at click time, after onCreate has assigned it below, so
        // registering it first is fine. It passes a copy of the leaders, or null when there are
        // none, together with the select-all flag.
        addMemberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SelectMemberActivity.launch(CreateScheduleRemarkActivity.this, teamId,
                        CollectionUtils.isEmpty(remarkVo.getLeaders()) ? null : new ArrayList<>(remarkVo.getLeaders()), remarkVo.isAllIn());
            }
        });

        remarkVo = (TeamRemarkVo) getIntent().getSerializableExtra("TeamRemarkVo");
        if (remarkVo != null) {
            editing = true;
            // In editing mode, restores the title, leaders, select-all label and content, and puts
            // the cursor after the existing text.
            titleTv.setText(R.string.team_schedule_modify_remind);

            addMemberView.setSelectMember(
                    WorkbenchMapper.INSTANCE.memberVoToUserVos(remarkVo.getLeaders()));

            if (remarkVo.isAllIn()) {
                addMemberView.setCountTv(getString(R.string.teamremind_select_all_leader));
            }

            String content = remarkVo.getContent();
            if (!TextUtils.isEmpty(content)) {
                remarksContent.setContent(content);
                remarksContent.setSelection(content.length());
            }
        } else {
            // For a new remark, showTime takes the time extra, or -1 if the launcher supplied
            // none; teamId comes from the current team.
            long time = getIntent().getLongExtra("time", -1);
            remarkVo = new TeamRemarkVo();
            remarkVo.setShowTime(time);
            remarkVo.setTeamId(teamId);
        }

        remarksContent.setTolongHint(R.string.teamremind_remark_content_too_long);
        remarksContent.setEmptyHint(R.string.teamremind_remark_content_empty);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the member picker changes the leaders; a cancelled pick leaves
        // the selection as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == SelectMemberActivity.REQUEST_CODE) {
                ArrayList<MemberVo> leaders;
                boolean all = data.getBooleanExtra("ISALL", false);
                remarkVo.setAllIn(all);
                // ISALL replaces the choice with every team member and labels it as all leaders;
                // otherwise the explicit memberVos list is used. Either way, remarkVo's allIn flag
                // and leader list stay in step with the view.
                if (all) {
                    leaders = teamDetail.getMembers();
                    addMemberView.setSelectMember(
                            WorkbenchMapper.INSTANCE.memberVoToUserVos(leaders));
                    addMemberView.setCountTv(getString(R.string.teamremind_select_all_leader));
                } else {
                    leaders = (ArrayList<MemberVo>) data.getSerializableExtra("memberVos");
                    addMemberView.setSelectMember(
                            WorkbenchMapper.INSTANCE.memberVoToUserVos(leaders));
                }
                remarkVo.setLeaders(leaders);
            }
        }
    }

    @Override
    @OnClick({R.id.back, R.id.right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_tv:
                submitRemark();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes at once only when there is no content and no member selected; any input brings
        // up the confirm dialog.
        if (remarksContent.checkEmpty(false)
                && !addMemberView.hasMembers()) {
            finish();
        } else {
            confirmExit();
        }
    }

    private void submitRemark() {
        //检查内容
        String content = remarksContent.getContent();
        // Each check passes true and returns early on failure, so empty content is caught before
        // overlong content.
        if (remarksContent.checkEmpty(true)) {
            return;
        }
        if (remarksContent.checkTooLong(true)) {
            return;
        }
        // Content and creator are written onto remarkVo before the leader check, so they stay set
        // even when that check fails.
        remarkVo.setContent(content);

        MemberVo creator = new MemberVo();
        creator.setName(AccountManager2.getInstance().getUserName());
        creator.setUid(AccountManager2.getInstance().getUserId());
        remarkVo.setCreator(creator);

        //检查责任人
        ArrayList<MemberVo> leaders = WorkbenchMapper.INSTANCE.userVotoMemberVos(addMemberView.getSelectMember());
        if (CollectionUtils.isEmpty(leaders)) {
            ToastUtils.showToast(this, R.string.teamremind_remind_leaders_empty);
            return;
        }
        remarkVo.setLeaders(leaders);

        // Both observers in updateRemark and createRemark hide the progress dialog.
        showProgressDialog();
        if (editing) {
            updateRemark();
        } else {
            createRemark();
        }
    }

    private void updateRemark() {
        disposables.add(remarkRepository.updateTeamRemark(remarkVo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        returnResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorHandler.dispatch yields a code and message; only the message is
                        // shown, and the activity stays open so the user can retry.
                        ErrorHandler.dispatch(e, this::handleError);
                    }

                    private void handleError(Integer code, String message) {
                        hideProgressDialog();
                        showToast(message);
                    }
                }));
    }

    private void createRemark() {
        // Same flow as updateRemark, but through saveTeamRemark.
        disposables.add(remarkRepository.saveTeamRemark(remarkVo)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        returnResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.dispatch(e, this::handleError);
                    }

                    private void handleError(Integer code, String message) {
                        hideProgressDialog();
                        showToast(message);
                    }
                }));
    }

    private void confirmExit() {
        TextView contentView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        if (editing) {
            contentView.setText(getText(com.belrebex.base.R.string.not_finish_content));
        } else {
            contentView.setText(getText(R.string.dialog_cancel_create_teamremark));
        }
        // Confirming finishes without setting a result, so the input is discarded.
        ConfirmDialog dialog = new ConfirmDialog(this, this::finishActivity);
        dialog.setCustomView(contentView);
        dialog.show();
    }

    private void finishActivity() {
        finish();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The caller gets the remark with the content, leaders and creator set in submitRemark.
        intent.putExtra("TeamRemarkVo", remarkVo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending save callbacks from running after the activity is gone.
        RxUtils.dispose(disposables);
    }

}
