/*
 * Shows the message history of one chat in a pull-to-refresh list, loading an older page on each
 * pull. start opens it with the chat id and title as extras, and onCreate reads them, wires the
 * list and adapter, and triggers the first load. loadMessages asks IcOpenAccountClient for up to
 * 20 records, parses each JSON record into an AssistantMessageVo on the UI thread, re-sorts the
 * shared messages list and restores the scroll position. finishRefreshDelayed then closes the
 * refresh indicator one second later.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.belrebex.base.core.utils.ServerTimeManager;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.widget.ListViewUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppComponent;
import com.belrebex.haxc.R;
import com.belrebex.protocol.openaccount.IcOpenAccountClient;
import com.belrebex.protocol.openaccount.PullHisMsgListCallback;
import com.belrebex.qoffice.biz.im.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHistoryActivity extends SwipeBackActivity {
    /**
     * These view fields are filled by AccountHistoryActivity_ViewBinding and nulled again by its
     * unbind, so code that runs late must check them.
     */
    @BindView(R.id.title_top_bar)
    TitleTopBar titleTopBar;
    @BindView(R.id.chat_list)
    PullToRefreshListView mPullRefreshListView;
    @BindView(R.id.empty)
    StandardEmptyView empty;

    private String chatId;

    private MessageAdapter adapter;
    private List<MessageVo> messages = new ArrayList<>();
    ListView listView;
    private int scrollOffset;

    /**
     * The extra keys cid and name must match the ones read in onCreate.
     */
    public static final void start(Context context, String cid, String name) {
        Intent intent = new Intent(context, AccountHistoryActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        titleTopBar.setTitle(getIntent().getStringExtra("name"));
        chatId = getIntent().getStringExtra("cid");

        listView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setDisableScrollingWhileRefreshing(false);
        mPullRefreshListView.setNeedAutoSetSelection(false);
        mPullRefreshListView.setOnRefreshListener(() -> AccountHistoryActivity.this.refreshHistory());

        // The adapter gets the same messages list that loadMessages grows in place, which is why
        // notifyDataSetChanged follows each batch.
        adapter = new MessageAdapter(this, messages, null, 0, null);
        listView.setAdapter(adapter);

        loadMessages();

    }

    private void refreshHistory() {
        // Measures the offset at the header-count position before the load, for
        // restoreScrollPosition to compare against afterwards; it stays 0 for the first load.
        scrollOffset = ListViewUtils.getItemOffset(listView, listView.getHeaderViewsCount());
        loadMessages();
    }


    private void loadMessages() {
        long time = ServerTimeManager.getInstance().getServerTime();
        // load messages older than the oldest one shown, or from now when the list is empty
        long stime = messages.size() > 0 ? messages.get(0).sendTime : time;

        // Asks for at most 20 records relative to stime. Using messages.get(0) as that boundary
        // assumes the sort order puts the oldest message first.
        IcOpenAccountClient.get().async_pullHisMsgList(chatId, stime, 20, new PullHisMsgListCallback() {
            @Override
            protected void process(int code, ArrayList<String> records) {
                // List and adapter updates are posted to the UI thread, since the adapter's data
                // should only change there.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-zero code leaves the list untouched and only ends the refresh.
                        if (code == 0) {
                            int oldSize = messages.size();
                            if (records != null && records.size() > 0) {
                                for (String str : records) {
                                    AssistantMessageVo msg = new AssistantMessageVo();
                                    try {
                                        JSONObject json = new JSONObject(str);
                                        String extra = json.optString("extra");
                                        msg.assistantVo = JsonUtils.fromJson(extra, AssistantVo.class);
                                        msg.sendTime = json.optLong("sendTime");
                                        messages.add(msg);
                                    } catch (JSONException e) {
                                        continue;
                                    }
                                }
                                Collections.sort(messages);
                            }

                            adapter.notifyDataSetChanged();
                            // Passes the number of rows just added. With 5 shown and 20 new,
                            // position 20 is selected, which is the old first row if the new ones
                            // sorted before it.
                            restoreScrollPosition(messages.size() - oldSize);

                        }
                        finishRefreshDelayed();
                    }
                });
            }
        });
    }

    public void restoreScrollPosition(int itemCount) {

        if (listView != null && listView.getAdapter() != null) {
            // Shifts the row by the gap between the saved offset and item itemCount's current
            // offset, on top of the header height.
            int scroll = scrollOffset - ListViewUtils.getItemOffset(listView, itemCount);
            listView.setSelectionFromTop(itemCount, mPullRefreshListView.getHeaderHeight() + scroll);

        }
    }

    private void finishRefreshDelayed() {
        AppComponent.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can outlive the activity or its unbind, hence both checks before
                // touching the list.
                if (!AccountHistoryActivity.this.isActivityGone() && AccountHistoryActivity.this.mPullRefreshListView != null) {
                    AccountHistoryActivity.this.mPullRefreshListView.onRefreshComplete(false, true);
                }
            }
        }, 1000);
    }
}
