/*
 * Pages through the user's collections from CollectionService, using the last item's collect time
 * as the stamp for the next page. items is the only source of the rows: each load or remove
 * changes it, then show() rebuilds every adapter row from it, so a row's position indexes items.
 * The loading flag is set before each fetch and cleared on complete or error, which keeps the
 * scroll listener from starting a second request while one is running.
 */
package com.belrebex.qoffice.biz.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.zendarel.remote.CollectionService;
import com.zendarel.remote.CollectionServiceImpl;
import com.zendarel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

/**
 * The user's collections (favourites), newest first, a page at a time (the next page loads when the
 * last row is reached); a long press removes one.
 */
public class CollectionsListActivity extends SwipeBackActivity {
    private final List<CollectionVo> items = new ArrayList<>();
    private final CollectionService service = new CollectionServiceImpl();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    /**
     * Set from each page's answer. It stays false until the first page arrives, so scrolling
     * cannot page before then.
     */
    private boolean hasMore;
    private boolean loading;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionsListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_list);
        initBackButton();
        ((TitleTopBar) findViewById(R.id.title_bar)).setTitle(R.string.collection_title);
        ListView listView = findViewById(R.id.collection_list);
        emptyView = findViewById(R.id.collection_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmRemove(items.get(position));
            return true;
        });
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Fires when the last row is in view. For example, first 12 and visible 8 with
                // total 20 gives 20 >= 20. total > 0 keeps an empty list from paging.
                if (hasMore && !loading && total > 0 && first + visible >= total) {
                    // Rows mirror items, so total > 0 means items has a last element, and its
                    // collect time marks where the next page starts.
                    load(items.get(items.size() - 1).getCollectTime());
                }
            }
        });
        // Stamp 0 asks for the newest page.
        load(0);
    }

    /** Loads the page collected before pageStamp (0: the newest page, which replaces the list). */
    void load(long pageStamp) {
        loading = true;
        disposables.add(service.fetchList(pageStamp)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new DisposableObserver<CollectionListVo>() {
                    @Override
                    public void onNext(CollectionListVo page) {
                        if (pageStamp == 0) {
                            items.clear();
                        }
                        if (page.list != null) {
                            items.addAll(page.list);
                        }
                        hasMore = page.hasMore;
                        // loading stays true until onComplete, so scroll events raised by the new
                        // rows do not start another load.
                        show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag on error lets the next scroll to the end try the same
                        // page again.
                        loading = false;
                        showError(e);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                }));
    }

    private void confirmRemove(CollectionVo item) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.collection_remove_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> remove(item))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void remove(CollectionVo item) {
        // The server removes the collection by its unique id.
        disposables.add(service.deleteCollection(item.getUniqueId())
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The list changes only after the server confirms the removal; on error
                        // the item stays.
                        items.remove(item);
                        show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }
                }));
    }

    private void show() {
        List<String> rows = new ArrayList<>();
        for (CollectionVo item : items) {
            // An assistant entry shows its content and other entries their text. With no text, the
            // row is only the name, e.g. "Notes: buy milk" versus "Notes".
            String text = item.getAssistantVo() != null ? item.getAssistantVo().getContent() : item.getTextVo();
            rows.add(TextUtils.isEmpty(text) ? item.getName() : item.getName() + ": " + text);
        }
        adapter.clear();
        adapter.addAll(rows);
        // The empty view also appears after the last item is removed.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showError(Throwable e) {
        // An AceException shows the failure text formatted with its code; any other error shows
        // its own message, which may be null.
        String msg = e instanceof AceException ? getString(R.string.collection_failed, ((AceException) e).getCode()) : e.getMessage();
        ToastUtils.show(this, msg);
    }
}
