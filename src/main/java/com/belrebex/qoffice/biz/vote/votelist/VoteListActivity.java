/*
 * Shows one tab of votes at a time in a single list backed by the votes field. A tab click marks
 * the tab, then hands the repository's observable for that tab to load. load stores that
 * observable in shown, disposes the earlier subscription and subscribes again, so each list that
 * arrives replaces the rows. The vote event and a return to this screen both call load with shown,
 * so they reload whichever tab is open. The first tab opened at start is the one with the votes in
 * progress.
 */
package com.belrebex.qoffice.biz.vote.votelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.MBaseActivity;
import com.belrebex.core.eventbus.EventVote;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The votes: those in progress and those ended (their first page), each first from the cache, then from the
 * server; a vote opens its detail, whose refresh event (a vote deleted or gone) lists the shown tab again.
 */
public class VoteListActivity extends MBaseActivity {
    /**
     * Wraps the votes list itself, so rows change by editing votes and then calling
     * notifyDataSetChanged.
     */
    private ArrayAdapter<VoteVo> adapter;
    /**
     * The open tab's source, kept so the event and onRestart can load that same tab again; it is
     * set in onCreate before either can run.
     */
    private Observable<List<VoteVo>> shown;
    private final List<VoteVo> votes = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoteListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_list);
        initBackButton();
        ListView listView = findViewById(R.id.vote_list);
        // getView fills both lines itself (subject, then starter's name), so the text1 id given
        // here does not decide what is shown.
        adapter = new ArrayAdapter<VoteVo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, votes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                VoteVo vote = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(vote.getSubject());
                ((TextView) view.findViewById(android.R.id.text2)).setText(vote.getUserName());
                return view;
            }
        };
        listView.setAdapter(adapter);
        // position indexes votes directly, which works only because votes is the adapter's own
        // list.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ActVoteDetail.start(this, votes.get(position).getVoteId()));
        findViewById(R.id.tab_progress).setOnClickListener(v -> {
            showTab(false);
            load(RepoProvider.getInstance().getSettingRepo().getVotesInProgress());
        });
        findViewById(R.id.tab_history).setOnClickListener(v -> {
            showTab(true);
            load(RepoProvider.getInstance().getSettingRepo().getVoteHistory(0));
        });
        showTab(false);
        load(RepoProvider.getInstance().getSettingRepo().getVotesInProgress());
    }

    /** The open tab is selected (its colour), the other not. */
    private void showTab(boolean history) {
        findViewById(R.id.tab_progress).setSelected(!history);
        findViewById(R.id.tab_history).setSelected(history);
    }

    /**
     * The event carries nothing that is read; it only triggers a reload of the tab now shown.
     */
    public void onEventMainThread(EventVote event) {
        load(shown);
    }

    /** Back from a vote's page: a copy made there (or a vote ended meanwhile) is listed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        load(shown);
    }

    /** Loads the tab's votes; the tab shown before drops its answer, which may come in after this one's. */
    private void load(Observable<List<VoteVo>> source) {
        shown = source;
        // Clearing before adding leaves at most this one list subscription in disposables, so only
        // the newest tab's answers reach onNext.
        disposables.clear();
        disposables.add(source.compose(RxSchedulers.<List<VoteVo>>ioToMainTransformer())
                .subscribeWith(new DisposableObserver<List<VoteVo>>() {
                    // Per subscription: records whether any list has arrived, so onError knows if
                    // something from this tab is already on screen.
                    private boolean received;

                    @Override
                    public void onNext(List<VoteVo> list) {
                        received = true;
                        votes.clear();
                        // A null list empties the rows just like an empty one.
                        if (list != null) {
                            votes.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error before any list clears the rows, so the previous tab's votes
                        // are not left under the new tab; after a list has arrived they stay.
                        // Example: the cache gives 3 votes and the server then fails, so 3 rows
                        // remain and a toast shows.
                        if (!received) {
                            votes.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ErrorHandler.handleError(e, (code, message) -> showToast(message));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
