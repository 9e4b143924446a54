/*
 * Shows one activity's detail and drives its actions through ActivityDetailPresenter, which
 * answers through the ActivityDetailView methods here. onCreate reads the activity id (and a
 * sign-in code, if any) from the Intent and asks the presenter for the detail. showActivity then
 * fills the views, keeps the activity for the join button, asks for its members and posts
 * ActivityModifyEvent so the list can update its row. Comments are redrawn in full on each
 * showComments, with a footer row that asks for more. Closing, removal, a cancel or an expired
 * session each end the screen.
 */
package com.belrebex.qoffice.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.core.eventbus.ActivityModifyEvent;
import com.belrebex.haxc.R;
import com.belrebex.protocol.activitysrv.ActivityComment;
import com.belrebex.qoffice.biz.activity.model.ActivityCommentListVo;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.router.model.MemberAble;
import com.zendarel.account.AccountManager2;
import com.zendarel.activity.ActivityDetailPresenter;
import com.zendarel.activity.ActivityDetailView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * An activity's detail: theme, sponsor, its span, places and deadline, place and content, status, the files, the user's
 * registration (the join button registers or withdraws), who registered, its sponsor's cancel and the comments. Opened from the list,
 * or by a scanned sign-in code (the user is signed in when the code is the activity's).
 */
public class ActivityDetailActivity extends AppBaseActivity<ActivityDetailPresenter> implements ActivityDetailView {
    /**
     * Passed to the presenter's first load together with the activity id and the sign-in code.
     */
    private static final int COMMENT_PAGE = 20;

    private TextView themeView;
    private TextView infoView;
    private TextView statusView;
    private TextView joinView;
    private LinearLayout commentsView;
    private LinearLayout attachmentsView;
    /**
     * The activity last given to showActivity; null until the first one arrives, which is why the
     * join button checks it.
     */
    private ActivityVO activity;

    /**
     * Opens the detail by id alone: with no "code" extra, the first load gets a null code.
     */
    public static void start(Context context, long activityId) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    /**
     * Adds the scanned code; newTask sets FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity.
     */
    public static void startWithSignCode(Context context, long activityId, String code, boolean newTask) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("code", code);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_activity_detail;
    }

    @Override
    public ActivityDetailPresenter createPresenter() {
        return new ActivityDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeView = findViewById(R.id.activity_name);
        infoView = findViewById(R.id.activity_time);
        statusView = findViewById(R.id.activity_status);
        joinView = findViewById(R.id.btn_join);
        commentsView = findViewById(R.id.ll_comments);
        attachmentsView = findViewById(R.id.ll_attachments);
        // Toggles registration: the presenter gets the negation of the current state, so a
        // registered user's tap asks to withdraw and anyone else's tap asks to join.
        joinView.setOnClickListener(v -> {
            if (activity != null) {
                getPresenter().setCollected(activity, !activity.isRegister());
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> getPresenter().cancelActivity(activity));
        // A missing extra gives 0; the same lookup is repeated wherever comments are reloaded.
        long activityId = getIntent().getLongExtra("activityId", 0L);
        findViewById(R.id.btn_comment).setOnClickListener(v -> WorkbenchNavigator.getInstance().openCommentType3(this, activityId, 1));
        // One call loads the detail; the code is null unless the screen came from
        // startWithSignCode.
        getPresenter().signInWithCode(activityId, COMMENT_PAGE, getIntent().getStringExtra("code"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the value the comment button passes to openCommentType3; on RESULT_OK the
        // comments are fetched again so the new one shows.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getPresenter().loadComments(getIntent().getLongExtra("activityId", 0L), 0, true);
        }
    }

    @Override
    public void showActivityDetail(ActivityVO activity, List<ActivityCommentListVo> comments, boolean commentsEnd) {
        // The first load's result: the activity and its first comments, drawn as a fresh list.
        showActivity(activity);
        showComments(comments, true, commentsEnd);
    }

    @Override
    public void showActivity(ActivityVO activity) {
        this.activity = activity;
        themeView.setText(activity.getTheme());
        // A limit of 0 or less reads as no limit. With 5 registered and a limit of 20 the line is
        // "5/20"; with no limit it is "5/" followed by the no-limit text.
        String places = activity.getUplimitCount() > 0 ? String.valueOf(activity.getUplimitCount())
                : getString(R.string.activity_no_limit);
        String sponsor = activity.getSponsor() == null ? "" : activity.getSponsor().getName();
        infoView.setText(getString(R.string.activity_sponsor, sponsor) + "\n"
                + getString(R.string.activity_span, TimeFormatUtils.formatSmartDateTime(activity.getBeginTime()),
                TimeFormatUtils.formatSmartDateTime(activity.getEndTime())) + "\n"
                + getString(R.string.activity_deadline, TimeFormatUtils.formatSmartDateTime(activity.getRegDeadline())) + "\n"
                + activity.getRegisterCount() + "/" + places + "\n"
                + getString(R.string.activity_place, activity.getAddress()) + "\n" + activity.getContent());
        // Statuses 0 to 3 index these texts in order; any other value leaves the previous text in
        // place.
        int[] statusTexts = {R.string.activity_status_active, R.string.activity_status_deadline,
                R.string.activity_status_cancel, R.string.activity_status_invalid};
        if (activity.getStatus() >= 0 && activity.getStatus() < statusTexts.length) {
            statusView.setText(statusTexts[activity.getStatus()]);
        }
        // Cleared first, so a second showActivity does not list the files twice.
        attachmentsView.removeAllViews();
        if (activity.getAttachments() != null) {
            for (AttachmentVO attachment : activity.getAttachments()) {
                TextView row = new TextView(this);
                row.setText(attachment.getName());
                attachmentsView.addView(row);
            }
        }
        setFavoriteState(activity.isRegister());
        // Only the sponsor sees cancel, and only while the status is 0 or 1 (active or deadline,
        // by the order of the texts above).
        boolean mine = activity.getSponsor() != null && AccountManager2.getInstance().getUserId().equals(activity.getSponsor().getUid());
        findViewById(R.id.btn_cancel).setVisibility(mine && activity.getStatus() < 2 ? View.VISIBLE : View.GONE);
        // Members are asked for on every call; the answer arrives in showMembers.
        getPresenter().loadMembers(activity, 1);
        // the list shows the activity as loaded here (its row's count and status)
        EventBus.getDefault().post(new ActivityModifyEvent(activity));
    }

    @Override
    public void onSignedIn(int signedMemberCount, long signTime) {
        // A success message, shown through the error display, with the number of signed-in
        // members.
        showError(getString(R.string.activity_signed_in, signedMemberCount));
    }

    @Override
    public void showComments(List<ActivityCommentListVo> comments, boolean init, boolean commentsEnd) {
        // Each call redraws from the rows it is given alone; rows from earlier calls are dropped.
        commentsView.removeAllViews();
        for (ActivityCommentListVo item : comments) {
            // A type-2 row is the footer: it becomes a tap target that asks the presenter for more
            // comments, and the type check below then skips it.
            if (item.getType() == 2) {
                TextView more = new TextView(this);
                more.setPadding(0, 16, 0, 16);
                more.setText(R.string.activity_more_comments);
                more.setOnClickListener(v -> getPresenter().loadComments(getIntent().getLongExtra("activityId", 0L), -1, false));
                commentsView.addView(more);
            }
            // Only type-1 rows carry a comment to read.
            if (item.getType() != 1) continue;
            ActivityComment comment = item.getComment();
            TextView row = new TextView(this);
            row.setText(getString(R.string.circle_comment_line, comment.getName(), comment.getContent()));
            commentsView.addView(row);
        }
    }

    @Override
    public void onSignUpResult(int joinStatus) {
    }

    @Override
    public void setFavoriteState(boolean favorite) {
        // A registered user sees the quit text, anyone else the join text.
        joinView.setText(favorite ? R.string.activity_quit : R.string.activity_join);
    }

    @Override
    public void onCancelled() {
        // the list's row reads it cancelled (the presenter marked the activity so)
        EventBus.getDefault().post(new ActivityModifyEvent(activity));
        finish();
    }

    @Override
    public void onClosed() {
        finish();
    }

    @Override
    public void showSignLocation(String location, String sign, long latitude) {
    }

    @Override
    public void showMembers(List<String> titles, List<List<MemberAble>> members, int selectedIndex) {
        // selectedIndex must be valid in both lists; the text is that tab's title followed by its
        // members' names, each after a space.
        StringBuilder names = new StringBuilder(titles.get(selectedIndex));
        for (MemberAble member : members.get(selectedIndex)) {
            names.append(' ').append(member.getName());
        }
        ((TextView) findViewById(R.id.tv_members)).setText(names);
    }

    @Override
    public void onRemoved() {
        finish();
    }

    @Override
    public void onSessionExpired() {
        finish();
    }
}
