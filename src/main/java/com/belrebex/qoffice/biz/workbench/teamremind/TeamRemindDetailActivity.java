/*
 * Loads a team reminder by the "id" extra through the presenter, keeps the answer in remind and
 * draws it with show. The more key opens a menu built from remind and the signed-in user, and each
 * pick goes to the presenter or to the edit screen. The presenter's callbacks reload from the
 * server, redraw, or close with RESULT_OK after a delete. onCreate uses titleTv right after
 * super.onCreate, so the view fields must be bound inside the base onCreate. memberNames and
 * stateLabel are static so that other screens can draw the same rows.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.haxc.R;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.zendarel.account.AccountManager2;
import com.zendarel.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A team reminder by id (agenda type 2), as the server holds it (TeamRemindPresenter2.loadDetail): its content,
 * creator, send and remind times, members and state. The more menu: the creator edits it
 * (CreateOrEditTeamRemindActivity) or recalls a sent one; everyone turns his own remind on or off and deletes it
 * for himself (after a confirm; the screen then answers RESULT_OK and closes).
 * Written from its callers (the first commit calls it but does not hold it), on the views its first-commit view
 * binding binds; of the full form's views (voice, attachments, member states, source) only back and more act.
 */
public class TeamRemindDetailActivity extends SwipeBackActivity implements TeamRemindActionContract.View2 {
    /**
     * Created in onCreate and released in onDestroy, before the base teardown.
     */
    private TeamRemindPresenter2 presenter;
    /**
     * The last reminder the presenter delivered. It is null until then, which keeps showMenu from
     * acting.
     */
    private TeamRemindVo remind;
    FontIcon backFi;
    TextView titleTv;
    FontIcon moreFi;
    RecordProgressView recordView;
    TextView contentTv;
    TextView ownerNameTv;
    FontIcon futurePublishFi;
    TextView publishTimeTv;
    View remindTimeLayout;
    TextView remindTimeTv;
    TextView memberStatueTv;
    RelativeLayout memberStatusLayout;
    CustomScrollView bodyScrollView;
    FontIcon sourceFi;
    TextView sourceTv;
    RelativeLayout sourceLayout;
    FontIcon msgRemindFi;
    TextView msgRemindTv;
    FontIcon mailFi;
    TextView mailTv;
    MemberStatusLayout unreadStatusLayout;
    LinearLayout msgPhoneLayout;
    FontIcon phoneRemindFi;
    TextView phoneRemindTv;
    LinearLayout mailLayout;
    ImageView statusIv;
    FontIcon memberArrowIv;
    AvatarImageView hostAvatarView;
    SimpleDraweeView fromIconView;
    TextView fromTitleTv;
    TextView fromContentTv;
    RelativeLayout fromLayout;
    LinearLayout contentAttachLayout;

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, TeamRemindDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long id, int requestCode) {
        Intent intent = new Intent(activity, TeamRemindDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The base activity inflates this layout, the same detail layout that the new reminder screen
     * sets for itself.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_team_remind_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText(R.string.workbench_team_remind_detail);
        presenter = new TeamRemindPresenter2(this);
        // The first load. Later reloads go through load again after an edit result, a recall or a
        // cancel.
        load();
    }

    private void load() {
        // Only the id is set here; the presenter's loadDetail is given this object to fetch the
        // full reminder.
        TeamRemindVo vo = new TeamRemindVo();
        vo.setRemindId(getIntent().getLongExtra("id", 0));
        presenter.loadDetail(vo);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the more key is handled here; any other click goes on to the base class.
        if (v.getId() == R.id.more_fi) {
            showMenu(v);
        } else {
            super.onClick(v);
        }
    }

    private boolean isCreator() {
        // getUserId must not return null, since equals is called on it. With no reminder loaded
        // yet, the answer is false.
        return remind != null && AccountManager2.getInstance().getUserId().equals(remind.getCreatorUid());
    }

    private void showMenu(View anchor) {
        if (remind == null) {
            return;
        }
        final List<MenuPopup.Item> items = new ArrayList<>();
        // Entries depend on role and status. A creator with a status 1 reminder and remind on sees
        // edit, recall, off and delete; a non-creator sees only the switch and delete.
        if (isCreator()) {
            items.add(new MenuPopup.Item("", getString(R.string.edit)));
            if (remind.getStatus() == 1) {
                items.add(new MenuPopup.Item("", getString(R.string.workbench4_remind_recall)));
            }
        }
        items.add(new MenuPopup.Item("", getString(remind.isPersonRemind()
                ? R.string.workbench4_remind_off : R.string.workbench4_remind_on)));
        items.add(new MenuPopup.Item("", getString(R.string.delete)));
        final MenuPopup menu = new MenuPopup(this, items);
        menu.setOnItemClickListener(v -> {
            // The tag is the index into items, and the pick is matched by its label text because
            // the list's length varies with role and status.
            String text = items.get((int) v.getTag()).text;
            menu.dismiss();
            if (text.equals(getString(R.string.edit))) {
                // Request 1: the edit screen answers RESULT_OK once saved, which makes
                // onActivityResult reload the reminder.
                CreateOrEditTeamRemindActivity.start(this, remind.getRemindId(), 1);
            } else if (text.equals(getString(R.string.workbench4_remind_recall))) {
                presenter.recallOrCancel(remind);
            } else if (text.equals(getString(R.string.workbench4_remind_off))) {
                presenter.closeRemind(remind);
            } else if (text.equals(getString(R.string.workbench4_remind_on))) {
                presenter.openRemind(remind);
            } else {
                // Anything not matched above is delete, the last item, and the presenter runs only
                // once the dialog is confirmed.
                ConfirmDialog confirm = new ConfirmDialog(this, () -> presenter.deleteRemind(remind));
                confirm.setTitleText(getString(R.string.delete_team_remind_tips));
                confirm.show();
            }
        });
        menu.show(anchor, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that returns RESULT_OK reloads, so a success from any child screen
        // refreshes the detail.
        if (resultCode == RESULT_OK) {
            load();
        }
    }

    /**
     * Expects remind to be set; it is called only after onGetDetailSuccess or a remind switch
     * success.
     */
    private void show() {
        contentTv.setText(remind.getContent());
        ownerNameTv.setText(remind.getCreatorName());
        // A time of 0 leaves the row empty instead of formatting 0.
        publishTimeTv.setText(remind.getSendTime() == 0 ? ""
                : TimeUtils.formatDateTime(remind.getSendTime()));
        remindTimeTv.setText(remind.getRemindTime() == 0 ? ""
                : TimeUtils.formatDateTime(remind.getRemindTime()));
        memberStatueTv.setText(memberNames(remind.getMembers()));
        msgRemindTv.setText(remind.isPersonRemind()
                ? R.string.workbench4_remind_on : R.string.workbench4_remind_off);
        sourceTv.setText(stateLabel(remind.getStatus()));
    }

    /** The members' names, as the detail's Members row shows them. */
    public static String memberNames(List<TeamRemindMemberVo> list) {
        // A null or empty list gives an empty string; two members Ann and Bo give "Ann, Bo".
        StringBuilder members = new StringBuilder();
        if (list != null) {
            for (TeamRemindMemberVo member : list) {
                members.append(members.length() > 0 ? ", " : "").append(member.getName());
            }
        }
        return members.toString();
    }

    /** The detail's State row for a reminder's status: recalled (4), cancelled (2), not yet sent (0, timed), sent. */
    public static int stateLabel(int status) {
        // Any status other than 4, 2 or 0 reads as sent; for example, 1 and 3 both give the sent
        // label.
        return status == 4 ? R.string.workbench4_remind_recalled
                : status == 2 ? R.string.workbench4_remind_cancelled
                : status == 0 ? R.string.workbench4_remind_not_sent : R.string.workbench4_remind_sent;
    }

    @Override
    public void onGetDetailSuccess(TeamRemindVo bean) {
        remind = bean;
        show();
    }

    @Override
    public void onDeleteSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRecallOrCancelSuccess() {
        // A recall or cancel changes the server's status, so the whole reminder is loaded again
        // rather than redrawn.
        load();
    }

    @Override
    public void onCloseRemindSuccess() {
        // Redraws from the stored reminder without reloading, so the remind label changes only as
        // far as that object's flag has changed.
        show();
    }

    @Override
    public void onOpenRemindSuccess() {
        show();
    }
}
