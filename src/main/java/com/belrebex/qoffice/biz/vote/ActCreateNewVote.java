/*
 * Collects a new vote and creates it on the server. onCreate fills the form, either empty or from
 * a copied vote, and makes sure there are at least two option rows. The members, limit and end-day
 * handlers update fields that create reads later. create checks the subject, the written options
 * and the end time, then clamps the limits to the options actually written. It sends the vote and,
 * once the server returns its id, finishes with both result extras. The two limit values are kept
 * consistent: the least never exceeds the most.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.time.TimeUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Starts a new vote: subject, options, the most and the least options a member may pick (the limit
 * views, shown once there are two options), the end day and the members asked (the person picker, opened with
 * them picked). A copy of a vote (startWithVote) starts from its subject, options, limits and members. The new
 * vote goes back for request code 1000 as the result extra "mvote" (what a vote's page reads of its copy) and as
 * its ImVoteVo under "vote" (what the main screen opens the page of).
 */
public class ActCreateNewVote extends MBaseActivity {

    /**
     * Request code of this screen's own result, used by both start methods.
     */
    static final int REQUEST_CREATE = 1000;
    /**
     * Request code of the member picker, which onActivityResult waits for.
     */
    static final int REQUEST_MEMBERS = 1001;
    /**
     * One day in milliseconds, used for the default end time.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * showLimits checks upperLimitTv for null before it touches these three views.
     */
    TextView upperLimitTv;
    TextView lowerLimitTv;
    LinearLayout limitLayout;

    private EditText subjectView;
    private LinearLayout optionsLayout;
    private TextView endView;
    private int upperLimit = 1;
    private int lowerLimit = 1;
    private long endTime;
    private ArrayList<VoteUser> attenders = new ArrayList<>();

    /** As the vote app's "start" opens it (its flag false, not read): for request code 1000, the main screen's. */
    public static void start(Activity activity, boolean flag) {
        activity.startActivityForResult(new Intent(activity, ActCreateNewVote.class), REQUEST_CREATE);
    }

    public static void startWithVote(Activity activity, VoteVo vote) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        IntentWrapper.putExtra(intent, "vote", vote);
        activity.startActivityForResult(intent, REQUEST_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat3_activity_create_vote);
        ButterKnife.bind(this);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.chat3_vote_create);
        subjectView = (EditText) findViewById(R.id.chat3_vote_subject);
        optionsLayout = (LinearLayout) findViewById(R.id.chat3_vote_options);
        endView = (TextView) findViewById(R.id.chat3_vote_end);
        // By default the vote ends one day from now.
        endTime = System.currentTimeMillis() + DAY;

        // The copy is read only when the extra is present; otherwise the form starts empty.
        VoteVo copy = getIntent().hasExtra("vote") ? IntentWrapper.<VoteVo>getExtra(getIntent(), "vote") : null;
        if (copy != null) {
            subjectView.setText(copy.getSubject());
            if (copy.getOptions() != null) {
                for (VoteOption option : copy.getOptions()) {
                    addOption(option.getName());
                }
            }
            // The copy's optType becomes the most picks, and it is at least 1.
            upperLimit = Math.max(1, copy.getOptType());
            // The least is held between 1 and upperLimit. For example, optType 3 with
            // minSelectCount 5 gives 3, and optType 0 gives 1 for both limits.
            lowerLimit = Math.max(1, Math.min(copy.minSelectCount, upperLimit));
            if (copy.getAttenders() != null) {
                // The member list is copied into a new list, so later picks replace this screen's
                // list, not the copy's.
                attenders = new ArrayList<>(copy.getAttenders());
            }
        }
        // Empty rows are added until there are two, whether or not the copy had options.
        while (optionsLayout.getChildCount() < 2) {
            addOption("");
        }
        findViewById(R.id.chat3_vote_add_option).setOnClickListener(v -> addOption(""));
        endView.setOnClickListener(v -> pickEndDay());
        findViewById(R.id.chat3_vote_create).setOnClickListener(v -> create());
        findViewById(R.id.chat3_vote_members).setOnClickListener(v -> pickMembers());
        showMembers();
        showLimits();
        showEnd();
    }

    private void showMembers() {
        ((TextView) findViewById(R.id.chat3_vote_members)).setText(getString(R.string.chat3_vote_members, attenders.size()));
    }

    /** The person picker, with the vote's members picked (as the contacts hold them, for their names). */
    private void pickMembers() {
        ArrayList<UserVo> picked = new ArrayList<>();
        for (VoteUser attender : attenders) {
            // Each uid must be a numeric string, because Long.parseLong throws otherwise. A member
            // the contacts store does not know is shown with the name the vote holds.
            UserVo known = AppContext.getInstance().getContactsDbManager().getUserVo(Long.parseLong(attender.getUid()));
            picked.add(known != null ? known : new UserVo(Long.parseLong(attender.getUid()), attender.getName()));
        }
        SelectPersonActivity.startWithDefault(this, 0, 1, 500, 0, 49, picked, 1, REQUEST_MEMBERS);
    }

    /** The members picked (SelectPersonActivity's "userList") are the ones the vote asks. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEMBERS && resultCode == RESULT_OK) {
            List<UserVo> users = IntentWrapper.getExtra(data, "userList");
            // A confirmed pick replaces the members entirely, and each new VoteUser gets only a
            // uid. A cancelled pick leaves the list as it was.
            attenders = new ArrayList<>();
            if (users != null) {
                for (UserVo user : users) {
                    VoteUser attender = new VoteUser();
                    attender.setUid(String.valueOf(user.uid));
                    attenders.add(attender);
                }
            }
            showMembers();
        }
    }

    private void addOption(String name) {
        EditText option = new EditText(this);
        // The hint numbers rows by position, so the third row added gets 3.
        option.setHint(getString(R.string.chat3_vote_option_hint, optionsLayout.getChildCount() + 1));
        option.setText(name);
        optionsLayout.addView(option);
        showLimits();
    }

    /** The options written so far, empty ones left out. */
    ArrayList<VoteOption> writtenOptions() {
        ArrayList<VoteOption> options = new ArrayList<>();
        // The null check lets this run before onCreate sets optionsLayout; in that case it returns
        // an empty list.
        for (int i = 0; optionsLayout != null && i < optionsLayout.getChildCount(); i++) {
            String name = ((EditText) optionsLayout.getChildAt(i)).getText().toString().trim();
            if (!name.isEmpty()) {
                VoteOption option = new VoteOption();
                option.setName(name);
                options.add(option);
            }
        }
        return options;
    }

    /** The most options a member may pick: one more each click, back to 1 after all the options. */
    void upperLimitClick() {
        // Counts option rows, empty rows included, and at least 1. With 3 rows the sequence is 1,
        // 2, 3, then back to 1. create later clamps the value to the written options.
        int count = Math.max(1, optionsLayout.getChildCount());
        upperLimit = upperLimit >= count ? 1 : upperLimit + 1;
        // When upperLimit drops back, lowerLimit follows it down, so lowerLimit is never larger
        // than upperLimit.
        lowerLimit = Math.min(lowerLimit, upperLimit);
        showLimits();
    }

    /** The least options a member must pick: one more each click, back to 1 after the most. */
    void lowerLimitClick() {
        // The least runs from 1 up to the current most, then starts again at 1.
        lowerLimit = lowerLimit >= upperLimit ? 1 : lowerLimit + 1;
        showLimits();
    }

    private void showLimits() {
        if (upperLimitTv == null) {
            return;
        }
        upperLimitTv.setText(String.valueOf(upperLimit));
        lowerLimitTv.setText(String.valueOf(lowerLimit));
        // The limit row counts option rows, not written options.
        limitLayout.setVisibility(optionsLayout.getChildCount() > 1 ? View.VISIBLE : View.GONE);
    }

    private void pickEndDay() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(endTime);
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
            Calendar end = Calendar.getInstance();
            // The end is the last second of the picked day, in the device's time zone. The month
            // comes from the picker and is passed on unchanged.
            end.set(year, month, dayOfMonth, 23, 59, 59);
            endTime = end.getTimeInMillis();
            showEnd();
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showEnd() {
        endView.setText(getString(R.string.chat3_vote_end, TimeUtils.formatTime(endTime)));
    }

    private void create() {
        String subject = subjectView.getText().toString().trim();
        ArrayList<VoteOption> options = writtenOptions();
        if (TextUtils.isEmpty(subject)) {
            showToastRes(R.string.chat3_vote_subject_hint);
            return;
        }
        if (options.size() < 2) {
            showToastRes(R.string.chat3_vote_two_options);
            return;
        }
        // An end time that is not in the future is refused. A day picked today passes until
        // 23:59:59.
        if (endTime <= System.currentTimeMillis()) {
            showToastRes(R.string.chat3_vote_end_passed);
            return;
        }
        final VoteVo vote = new VoteVo();
        vote.setSubject(subject);
        vote.setOptions(options);
        // The most is clamped to the written options: with upperLimit 3 and only two options
        // written, optType becomes 2. minSelectCount then clamps to that 2.
        vote.setOptType(Math.min(upperLimit, options.size()));
        vote.minSelectCount = Math.min(lowerLimit, vote.getOptType());
        vote.endTime = endTime;
        vote.setUserId(AccountManager2.getInstance().getUserId());
        vote.userName = AccountManager2.getInstance().getUserName();
        vote.setAttenders(attenders);
        showProgressDialog();
        RepoProvider.getInstance().getSettingRepo().createVote(vote)
                .compose(RxSchedulers.<RespCreateVote>ioToMainTransformer())
                .subscribe(new DisposableObserver<RespCreateVote>() {
                    @Override
                    public void onNext(RespCreateVote resp) {
                        hideProgressDialog();
                        // The server's new id is stored into the vote before the vote is handed
                        // back.
                        vote.voteId = resp.id;
                        Intent result = new Intent();
                        IntentWrapper.putExtra(result, "mvote", vote);
                        ImVoteVo imVoteVo = new ImVoteVo();
                        imVoteVo.setVoteId(vote.voteId + "");
                        imVoteVo.setTimestamp(vote.endTime);
                        imVoteVo.setTime(TimeUtils.formatTime(vote.endTime));
                        imVoteVo.setSendName(vote.userName);
                        // The cast selects the Parcelable overload of putExtra for the ImVoteVo.
                        result.putExtra("vote", (Parcelable) imVoteVo);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // On failure the progress dialog is hidden and the message is shown as a
                        // toast. The form stays open, so the user can try again.
                        ErrorHandler.handle(e, (code, msg) -> showToast(msg));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
