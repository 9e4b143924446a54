/*
 * Shows the current account's business cards in a list backed by the cards field, which the
 * adapter was given and onResume refills. A tap on a row opens that card's detail, and the open
 * button launches the card holder for the current organisation. The cards are loaded again every
 * time the fragment resumes, so changes made in the card holder or the detail screen show when the
 * user returns.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexListAdapter;
import com.zendarel.account.AccountManager2;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.cards.RolodexActionListener;
import com.zendarel.repo.RepoProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * The contacts tab of the business cards: the cards by date (a tap shows the card), and a way into
 * the card holder (RolodexMainActivity) to scan, group and manage them.
 */
public class RolodexMainFragment extends MBaseFragment {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<RolodexInfo> cards = new ArrayList<>();
    private RolodexListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.rolodex3_fragment_main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = view.findViewById(R.id.rolodex3_fragment_list);
        list.setEmptyView(view.findViewById(R.id.rolodex3_fragment_empty));
        adapter = new RolodexListAdapter(getActivity(), cards, new RolodexActionListener(getActivity()));
        list.setAdapter(adapter);
        // The adapter turns the row position into a card, instead of the code indexing cards
        // directly.
        list.setOnItemClickListener((parent, v, position, id) ->
                RolodexInfoActivity.startWithInfo(getActivity(), adapter.getCard(position)));
        view.findViewById(R.id.rolodex3_fragment_open).setOnClickListener(v ->
                RolodexMainActivity.start(getActivity(), AccountManager2.getInstance().getCurrentOrgId(), 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscription is made on every resume and added to the inherited disposables
        // collection. On a failure the message is shown as a toast and the old list stays as it
        // was.
        disposables.add(RepoProvider.getInstance().getAccountRepo().loadCards()
                .subscribeWith(new DisposableObserver<List<RolodexInfo>>() {
                    @Override
                    public void onNext(List<RolodexInfo> loaded) {
                        cards.clear();
                        cards.addAll(loaded);
                        // The adapter's refresh is called after the list has been replaced and
                        // before the notify, so it sees the new cards.
                        adapter.refresh();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, msg) -> showToast2(msg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
