/*
 * Lists the members of a vote. A sponsor sees two tabs, not voted and voted, filled from
 * getMembers. Anyone else sees a single list of one option's voters from getVoters, with the tab
 * bar hidden. The caller passes the member count it last showed; when the loaded count differs,
 * finish returns RESULT_OK under request code 10002 so the caller can reload.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.vote.repository.VoteRepository;
import com.belrebex.base.core.MBaseActivity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.component.widget.adapter.MyViewPagerAdapter;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteUser;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ActVoteMember extends MBaseActivity {
    /**
     * Holds one fragment per tab: index 0 always, index 1 only for a sponsor. titles stays empty
     * for a non-sponsor.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private List<String> titles = new ArrayList<>(2);
    private MyViewPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private long voteId;
    private int optionId;
    private boolean isSponsor;
    /**
     * Set by populateFragments and read in finish. It stays false when loading fails, so an error
     * never asks the caller to reload.
     */
    private boolean needResult = false;
    /**
     * Defaults to -1 when the extra is missing; that never equals a list size, so any successful
     * load then sets needResult.
     */
    private int oldMemberSize;
    private VoteRepository voteService;

    public static void start(Activity activity, long voteId, int optionId, int oldMemberSize, boolean isSponsor) {
        Intent intent = new Intent(activity, ActVoteMember.class);
        intent.putExtra("voteId", voteId);
        intent.putExtra("optionId", optionId);
        intent.putExtra("isSponsor", isSponsor);
        intent.putExtra("oldMemberSize", oldMemberSize);
        activity.startActivityForResult(intent, 10002);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_member);
        titleView = (TextView) findViewById(R.id.title);
        // The title shows a count of 0 until the members load.
        titleView.setText(getString(com.belrebex.base.R.string.allVote_member_list, 0 + ""));
        voteService = RepoProvider.getInstance().getSettingRepo();
        voteId = this.getIntent().getLongExtra("voteId", -1);
        optionId = this.getIntent().getIntExtra("optionId", -1);
        oldMemberSize = this.getIntent().getIntExtra("oldMemberSize", -1);
        isSponsor = this.getIntent().getBooleanExtra("isSponsor", false);
        initBackButton();
        showProgressDialog();
        tabLayout = (TabLayout) findViewById(com.belrebex.base.R.id.tab_layout);
        viewPager = (ViewPager) findViewById(com.belrebex.base.R.id.view_pager);
        VoteMemberFragment fragment = VoteMemberFragment.newInstance();
        fragments.add(fragment);
        if (isSponsor) {
            // These are placeholder titles with an empty suffix, replaced by titles with counts in
            // onNext.
            titles.add(getString(com.belrebex.base.R.string.notvoted_member_list, ""));
            titles.add(getString(com.belrebex.base.R.string.voted_member_list, ""));
            VoteMemberFragment fragment1 = VoteMemberFragment.newInstance();
            fragments.add(fragment1);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With at most two pages, a limit of 1 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        loadMembers();
    }

    private void loadMembers() {
        if (isSponsor) {
            voteService.getMembers(voteId)
                    .compose(RxSchedulers.<VoteMembers>ioToMainTransformer())
                    .subscribe(new DisposableObserver<VoteMembers>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideProgressDialog();
                            showToast(throwable.getMessage());
                        }

                        @Override
                        public void onNext(VoteMembers voteMembers) {
                            hideProgressDialog();
                            // Example: 3 not voted and 4 voted gives a total of 7 in the title and
                            // the tabs "(3)" and "(4)".
                            titleView.setText(getString(com.belrebex.base.R.string.allVote_member_list, (voteMembers.notVoted.size() + voteMembers.voted.size()) + ""));
                            titles.set(0, getString(com.belrebex.base.R.string.notvoted_member_list, "(" + voteMembers.notVoted.size() + ")"));
                            titles.set(1, getString(com.belrebex.base.R.string.voted_member_list, "(" + voteMembers.voted.size() + ")"));
                            populateFragments(voteMembers.notVoted, voteMembers.voted);
                        }
                    });
        } else {
            // The non-sponsor path passes optionId, which defaults to -1 when the extra is
            // missing.
            voteService.getVoters(voteId, optionId)
                    .compose(RxSchedulers.<List<VoteUser>>ioToMainTransformer())
                    .subscribe(new DisposableObserver<List<VoteUser>>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ErrorHandler.handle(throwable, (errCode, msg) -> showError(errCode, msg));
                        }

                        private void showError(Integer errCode, String msg) {
                            hideProgressDialog();
                            showToast(msg);
                        }

                        @Override
                        public void onNext(List<VoteUser> voters) {
                            hideProgressDialog();
                            titleView.setText(getString(com.belrebex.base.R.string.allVote_member_list, voters.size() + ""));
                            populateFragments(voters, null);
                        }
                    });
        }
    }


    @Override
    public void finish() {
        // Because finish is overridden, every close that goes through finish reports the change,
        // including the system back key, whose default handling calls finish.
        if (needResult) {
            this.setResult(RESULT_OK);
        }
        super.finish();
    }

    private void populateFragments(List<VoteUser> notvotes, List<VoteUser> votes) {
        ((VoteMemberFragment) fragments.get(0)).setMembers(notvotes);
        if (isSponsor) {
            ((VoteMemberFragment) fragments.get(1)).setMembers(votes);
            // A sponsor compares the voted count, while a non-sponsor compares the voter count.
            // Example: oldMemberSize 5 with 6 voted gives needResult true, and with 5 voted gives
            // false.
            needResult = (oldMemberSize != votes.size()) ? true : false;
        } else {
            needResult = (oldMemberSize != notvotes.size()) ? true : false;
        }

        // Runs again so the tabs are rebuilt after the titles changed in onNext.
        tabLayout.setupWithViewPager(viewPager);
    }
}
