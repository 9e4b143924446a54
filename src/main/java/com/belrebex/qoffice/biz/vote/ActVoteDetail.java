/*
 * Shows one vote by id, lets the user tick options and submit them, and offers share, copy, export
 * and delete from a top-right menu. loadVote fetches the vote on a background thread and, on the
 * main thread, pushes it into the list adapter, header and footer; most other actions end by
 * calling it again. The adapter reports checkbox changes into selectedOptions, and the footer's
 * submit listener sends those ids to the repository. voteId is set at start or by an activity
 * result, while vote is set only after a successful load.
 */
package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.utils.ToastUtils;
import com.zendarel.time.TimeUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.vote.repository.VoteRepository;
import com.belrebex.base.R;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.MenuPopup;
import com.belrebex.core.eventbus.EventVote;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.vote.adapter.VoteDetailAdapter;
import com.belrebex.qoffice.biz.vote.model.VoteFileVo;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.view.DetailFooterView;
import com.belrebex.qoffice.biz.vote.view.DetailHeaderView;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActVoteDetail extends MBaseActivity implements View.OnClickListener, VoteDetailAdapter.OptionListener {
    private DetailHeaderView headerView;
    private DetailFooterView footerView;
    private VoteDetailAdapter adapter;

    @BindView(com.belrebex.haxc.R.id.vote_lsit)
    ListView vote_lsit;
    @BindView(com.belrebex.haxc.R.id.title)
    TextView title;
    @BindView(R.id.btnRight)
    View btnRight;

    /**
     * Maps option id to label, as reported by the adapter. Only the keys are submitted, and the
     * whole map is replaced on every checkbox change.
     */
    private Map<Integer, String> selectedOptions = new HashMap<Integer, String>();
    /**
     * Null until the first load succeeds. The menu button is made visible only in onNext, after
     * this is set.
     */
    private VoteVo vote;
    private long voteId;
    private VoteRepository voteService;

    /**
     * Stores the id as the "voteId" extra. onCreate reads it back with -1 as the default when it
     * is absent.
     */
    public static void start(Context context, long voteId) {
        Intent intent = new Intent(context, ActVoteDetail.class);
        intent.putExtra("voteId", voteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.haxc.R.layout.activity_vote_detail);
        ButterKnife.bind(this);
        initBackButton();
        title.setText(com.belrebex.base.R.string.vote_detail);

        voteService = RepoProvider.getInstance().getSettingRepo();
        voteId = this.getIntent().getLongExtra("voteId", -1);
        headerView = new DetailHeaderView(this);
        footerView = new DetailFooterView(this);
        adapter = new VoteDetailAdapter(this, this);
        // Header and footer are added before setAdapter, which older ListView versions require, so
        // they scroll with the option rows.
        vote_lsit.addHeaderView(headerView);
        vote_lsit.addFooterView(footerView);
        vote_lsit.setAdapter(adapter);

        // Views and adapter must be attached first, because the load callbacks write into them.
        loadVote(true, true);
    }

    /**
     * hide hides the list while loading and shows it again only on success, so a first open shows
     * no half-filled list. When needFinish is set, an error closes the screen after a second
     * instead of leaving it on stale data. Callers: onCreate and a new vote id pass (true, true),
     * an expired-vote reload passes (false, true), and refreshes after voting pass (false, false).
     */
    private void loadVote(final boolean hide, final boolean needFinish) {
        if (hide) {
            vote_lsit.setVisibility(View.GONE);
        }
        showProgressMessage(getString(com.belrebex.base.R.string.vote_being_processed));
        voteService.getVoteDetail(voteId)
                .compose(RxSchedulers.<VoteVo>ioToMainTransformer())
                .subscribe(new DisposableObserver<VoteVo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorHandler.handle(throwable, (errCode, errMsg) -> showErrorAndFinish(needFinish, errCode, errMsg));
                    }

                    private void showErrorAndFinish(final boolean finish, final Integer errCode, String errMsg) {
                        hideProgressDialog();
                        showToast(errMsg);
                        if (finish) {
                            // The 1000 ms delay leaves time for the toast to be seen before the
                            // activity closes. The result is RESULT_OK carrying voteId and the
                            // error code, so the caller tells the failure apart by the extras, not
                            // by the result code.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra("voteId", voteId);
                                    intent.putExtra("code", errCode);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onNext(VoteVo voteVo) {
                        // Each successful load replaces vote and builds a new footer listener
                        // bound to this vote's id.
                        vote = voteVo;
                        adapter.setVote(vote);
                        headerView.setData(vote);
                        footerView.setData(vote, new SubmitVoteListener(vote.getVoteId()));
                        hideProgressDialog();
                        // The menu button becomes visible only once a vote has loaded.
                        btnRight.setVisibility(View.VISIBLE);
                        if (hide) {
                            vote_lsit.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @OnClick(R.id.btnRight)
    void showWindow(View v) {
        showMoreMenu(v);
    }

    /**
     * Holds the id of the vote it was built for. Every reload gives the footer a new instance, so
     * this id matches the vote loaded at that time.
     */
    class SubmitVoteListener implements View.OnClickListener {
        private long voteId;

        public SubmitVoteListener(long voteId) {
            this.voteId = voteId;
        }

        @Override
        public void onClick(View v) {
            // endTime is compared with System.currentTimeMillis, so it is taken as epoch
            // milliseconds. Once the vote has expired, nothing is submitted and the vote reloads
            // with needFinish true.
            if (System.currentTimeMillis() > vote.endTime) {
                ToastUtils.show(ActVoteDetail.this, com.belrebex.base.R.string.vote_time_outdate);
                loadVote(false, true);
                return;
            }
            voteService.makeSelection(voteId, getSelectedOptionIds())
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            onVoteSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every error is shown as a toast, but the code switch runs only for
                            // AceException; other errors leave the screen as it is.
                            showToast(e.getMessage());
                            if (e instanceof AceException) {
                                int code = ((AceException) e).getCode();
                                switch (code) {
                                    // Code 601 posts a refresh event and closes the screen. Code
                                    // 603 reloads and posts an EventVote of type 3. Any other code
                                    // only reloads, without closing.
                                    case 601: {
                                        postRefreshEvent();
                                        finish();
                                    }
                                    break;
                                    case 603: {
                                        loadVote(false, false);
                                        EventVote eventVote = new EventVote();
                                        eventVote.type = 3;
                                        EventBus.getDefault().post(eventVote);
                                    }
                                    break;
                                    default: {
                                        loadVote(false, false);
                                    }
                                    break;

                                }
                            }
                        }
                    });
        }
    }

    /**
     * Posts an EventVote of type 4 carrying this vote's id to other EventBus subscribers. It reads
     * vote, so it relies on a prior successful load.
     */
    private void postRefreshEvent() {
        EventVote eventVote = new EventVote();
        eventVote.type = 4;
        eventVote.voteId = vote.voteId;
        EventBus.getDefault().post(eventVote);
    }

    private void onVoteSuccess() {
        showToastRes(com.belrebex.base.R.string.vote_success);
        loadVote(false, false);
    }

    /**
     * Copies the keys into a new list. Their order follows HashMap iteration, not the order in
     * which options were ticked, and an empty selection gives an empty list.
     */
    private ArrayList<Integer> getSelectedOptionIds() {
        ArrayList<Integer> integers = new ArrayList<Integer>();
        for (Integer key : selectedOptions.keySet()) {
            integers.add(key);
        }
        return integers;
    }

    @Override
    public void onCheckBoxChanged(Map<Integer, String> selects) {
        selectedOptions = selects;
        if (selectedOptions.size() < vote.minSelectCount) {
            footerView.setCanClick(false);
        } else {
            footerView.setCanClick(true);
        }
    }

    @Override
    public void onCantSelect(int maxSize) {
        showToast(getString(com.belrebex.base.R.string.vote_options_max_size, maxSize));
    }

    @Override
    public void onClickImg(int position, VoteOption option) {
        ShowImageActivity.startWithVoteOptions(this, adapter.getAttachments(), position);
    }

    /**
     * Items are matched by text rather than position because the export item appears only for the
     * vote's owner, which shifts the delete index. Example: delete is index 2 for other users and
     * index 3 for the owner.
     */
    private void showMoreMenu(View view) {
        final List<MenuPopup.Item> items = new ArrayList<>();
        items.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.vote_share)));
        items.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.vote_copy)));
        if (vote != null && vote.getUserId().equals(AccountManager2.getInstance().getUserId())) {
            items.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.vote_export)));
        }
        items.add(new MenuPopup.Item("", getString(com.belrebex.base.R.string.vote_delete)));

        final MenuPopup menu = new MenuPopup(this, items);

        menu.setOnItemClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                menu.dismiss();

                // The clicked view's tag is read as the row index into items.
                int index = (int) v.getTag();
                String text = items.get(index).text;
                if (text.equals(getString(com.belrebex.base.R.string.vote_share))) {
                    shareVote();
                } else if (text.equals(getString(com.belrebex.base.R.string.vote_copy))) {
                    LinkHandler.sendMessage(TrackEvents.VOTE_COPY);
                    copyVote();
                } else if (text.equals(getString(com.belrebex.base.R.string.vote_export))) {
                    LinkHandler.sendMessage(TrackEvents.VOTE_EXPORT);
                    exportVote();
                } else if (text.equals(getString(com.belrebex.base.R.string.vote_delete))) {
                    LinkHandler.sendMessage(TrackEvents.VOTE_DELETE);
                    deleteVote();
                }
            }
        });

        menu.show(view, this);
    }

    private void shareVote() {
        // Builds a forward message of type 6 holding the subject and an ImVoteVo. The ImVoteVo
        // carries the id as a string, the end time both raw and formatted, and the sender name.
        // Chat selection then opens to send it.
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setContent(vote.getSubject());
        forwardMessageVo.setType(6);
        ImVoteVo imVoteVo = new ImVoteVo();
        imVoteVo.setVoteId(vote.voteId + "");
        imVoteVo.setTimestamp(vote.endTime);
        imVoteVo.setTime(TimeUtils.formatTime(vote.endTime));
        imVoteVo.setSendName(vote.userName);
        forwardMessageVo.setVote(imVoteVo);
        SelectChatActivity.startForward(this, forwardMessageVo, false);
    }

    private void exportVote() {
        showProgressDialog();
        // The export returns a file description whose URL, name and size are handed to the
        // download screen.
        voteService.exportVote(voteId)
                .compose(RxSchedulers.<VoteFileVo>ioToMainTransformer())
                .subscribe(new DisposableObserver<VoteFileVo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgressDialog();
                        ErrorHandler.handle(throwable, (errCode, errMsg) -> showError(errCode, errMsg));
                    }

                    private void showError(Integer errCode, String errMsg) {
                        showToast(errMsg);
                    }

                    @Override
                    public void onNext(VoteFileVo voteFileVo) {
                        hideProgressDialog();
                        // the size comes as text (the export answers strings)
                        long size = TextUtils.isEmpty(voteFileVo.getExcelSize()) ? 0 : Long.parseLong(voteFileVo.getExcelSize());
                        DownloadFileActivity.startDownload(ActVoteDetail.this, voteFileVo.getExcelUrl(), voteFileVo.getExcelName(), size, true);
                    }
                });
    }

    private void copyVote() {
        showProgressDialog();
        // Fetches voters with -1 as the option argument. On success they become the vote's
        // attenders before the create screen opens, so the copy starts with the same participants.
        // On error the create screen still opens, with whatever attenders vote already had.
        voteService.getVoters(voteId, -1)
                .compose(RxSchedulers.<List<VoteUser>>ioToMainTransformer())
                .subscribe(new DisposableObserver<List<VoteUser>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, msg) -> showErrorAndFallback(code, msg));
                    }

                    private void showErrorAndFallback(Integer code, String msg) {
                        hideProgressDialog();
                        showToast(msg);
                        ActCreateNewVote.startWithVote(ActVoteDetail.this, vote);
                    }

                    @Override
                    public void onNext(List<VoteUser> voters) {
                        hideProgressDialog();
                        vote.setAttenders(new ArrayList<>(voters));
                        ActCreateNewVote.startWithVote(ActVoteDetail.this, vote);

                    }
                });
    }

    /**
     * Returns silently when no vote has loaded. Otherwise it passes vote.isSelf() with the id, and
     * on success posts a refresh event before closing the screen.
     */
    private void deleteVote() {
        if (vote == null) {
            return;
        }
        showProgressMessage(getString(com.belrebex.base.R.string.vote_being_processed));
        voteService.deleteVote(vote.isSelf(), vote.voteId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        showToastRes(com.belrebex.base.R.string.vote_delete_success);
                        postRefreshEvent();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        showToastRes(com.belrebex.base.R.string.vote_delete_fail);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 1000 with an "mvote" extra switches this screen to
        // that vote's id and does a full reload. Request 10002, the code ActVoteMember.start uses,
        // reloads in place after the member screen reported a change.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                if (data != null && data.hasExtra("mvote")) {
                    VoteVo vo = IntentWrapper.getExtra(data, "mvote");
                    if (vo != null) {
                        voteId = vo.getVoteId();
                        loadVote(true, true);
                    }
                }
            } else if (requestCode == 10002) {
                loadVote(false, true);
            }
        }
    }
}
