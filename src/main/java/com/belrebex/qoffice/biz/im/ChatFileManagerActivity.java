/*
 * Lists the file-type messages of one chat conversation in a pull-to-refresh list, opened through
 * start with the chat id under the "cid" extra. onCreate closes the screen when the id or its
 * conversation is missing, then builds the views and then the list, since setupList writes to
 * views that initViews finds. Stored messages of three type codes fill the shared messages list; a
 * pull-down, or an empty first load, asks the conversation for a page of up to MAX_SIZE more,
 * which addMessages prepends and sorts. A tap opens disk-file rows, and a long press offers a
 * single delete action.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendarel.cache2.ChatMessageView;
import com.zendarel.chat.CommonHelper;
import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshBase;
import com.belrebex.base.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.AppComponent;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatFileManagerActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Page size handed to loadMessagesPage, so each load asks for at most five messages.
     */
    private static final int MAX_SIZE = 5;
    /**
     * Non-null once onCreate gets past its checks; every later method uses it without a null
     * check.
     */
    private ChatMessageView conversation;
    private String chatId;

    public static void start(Context context, String chatId) {
        Intent starter = new Intent(context, ChatFileManagerActivity.class);
        starter.putExtra("cid", chatId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_manager);
        chatId = getIntent().getStringExtra("cid");
        // finish alone does not stop onCreate, so each failed check returns before any view setup
        // runs.
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }
        conversation = RepoProvider.getInstance().getImRepo().getConversation(chatId);
        if (null == conversation) {
            finish();
            return;
        }
        initBackButton();
        initViews();
        setupList();
    }

    private TextView titleView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private MessageAdapter adapter;

    /**
     * The list the adapter displays; it is changed in place and followed by notifyDataSetChanged,
     * and the messageId of its first element is the anchor for the next page load.
     */
    private List<MessageVo> messages;

    private void initViews() {
        titleView = findViewById(R.id.title);
        refreshListView = findViewById(R.id.chat_list);
        noPicEmptyView = findViewById(R.id.no_pic_emptyview);

        noPicEmptyView.setImageRes(com.belrebex.base.R.drawable.empty_qwj);
    }

    private void setupList() {
        // Only messages whose type is one of these three codes are queried.
        List<Integer> types = new ArrayList<Integer>();
        types.add(5);
        types.add(37);
        types.add(43);
        // When getMessageCount returns 2, the group manager, title and empty-view tip are used;
        // any other value takes the single-chat branch. Both branches share the same empty-view
        // subtitle string.
        if (conversation.getMessageCount() == 2) {//群聊文件
            titleView.setText(getResources().getString(com.belrebex.base.R.string.group_file));
            noPicEmptyView.setTitle(com.belrebex.base.R.string.group_file_empty_tip);
            noPicEmptyView.setSubTitle(com.belrebex.base.R.string.group_file_empty_sub_tip);
            messages = AppContext.getInstance().getGroupMessageManager().queryMessagesByTypes(chatId, types);
        } else {
            titleView.setText(getResources().getString(com.belrebex.base.R.string.single_file));
            noPicEmptyView.setTitle(com.belrebex.base.R.string.single_file_empty_tip);
            noPicEmptyView.setSubTitle(com.belrebex.base.R.string.group_file_empty_sub_tip);
            messages = AppContext.getInstance().getSingleMessageManager().queryMessagesByTypes(chatId, types);
        }

        // A null result becomes an empty list so size, get and the adapter always have a list to
        // work on.
        if (null == messages) {
            messages = new ArrayList<MessageVo>();
        }

        adapter = new MessageAdapter(this, messages);
        // Positions passed to item listeners include the ListView's header rows, which is why both
        // listeners subtract getHeaderViewsCount.
        listView =  refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setEmptyView(noPicEmptyView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> list, View v, int row, long rowId) {
                // The row's place less the list's headers, range-checked before use.
                // Returning true consumes the long press even when it is ignored.
                final int position = row - listView.getHeaderViewsCount();
                if (position < 0 || position >= messages.size()) {
                    return true;
                }
                new ActionSheetDialog(ChatFileManagerActivity.this,
                        new String[]{ChatFileManagerActivity.this.getString(com.belrebex.base.R.string.delete)}, (parent, v1, pos, id) -> {
                    // The action sheet has one entry, so the tapped index is ignored; the
                    // long-pressed row gets markRead with its id and is then removed from the
                    // shown list.
                    MessageVo  message = messages.get(position);
                    conversation.markRead(message.messageId);
                    messages.remove(position);
                    adapter.notifyDataSetChanged();
                }).show();
                return true;
            }
        });
        refreshListView.setShowIndicator(false);
        refreshListView.setDisableScrollingWhileRefreshing(false);
        refreshListView.setNeedAutoSetSelection(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Records the height of the first row after the headers before loading;
                // scrollToPosition uses it to hold the view steady once older rows are prepended.
                savedTopOffset = CommonHelper.measureListItemHeight(listView, listView.getHeaderViewsCount());
                loadMessages(true);
            }
        });

        // An empty list triggers a first page load without the refresh animation; otherwise the
        // list jumps to its last row.
        if (0 == messages.size()) {
            loadMessages(false);
        } else {
            listView.setSelection(messages.size() - 1);
        }
    }

    private StandardEmptyView noPicEmptyView;

    private void loadMessages(final boolean refresh) {
        // 0 is passed as the start id when the list is empty.
        long startMid = messages.size() > 0 ? messages.get(0).messageId : 0;
        // Success and failure both end in addMessages; failure passes null so a pending refresh
        // still gets completed.
        conversation.loadMessagesPage(startMid, MAX_SIZE, new DataCallback<List<MessageVo>>(this) {
            @Override
            protected void onDataSuccess(List<MessageVo> messageVos) {
                onMessages(messageVos);
            }

            protected void onMessages(List<MessageVo> imDisks) {
                addMessages(imDisks, refresh);
            }

            @Override
            public void onException(int errCode, String message) {
                super.onException(errCode, message);
                addMessages(null, refresh);
            }
        });
    }

    private int savedTopOffset = 0;

    /**
     * Places the given row with its top at the header height plus savedTopOffset less that row's
     * measured height; with savedTopOffset 120, a row height of 80 and a header of 60, the row's
     * top lands at 100 pixels. Does nothing before the adapter is set.
     */
    public void scrollToPosition(final int position) {
        if (listView != null && listView.getAdapter() != null) {
            final int savedPosition = position;
            int diff = CommonHelper.measureListItemHeight(listView, savedPosition);
            int offset = savedTopOffset - diff;
            int headerHeight = refreshListView.getHeaderHeight();
            listView.setSelectionFromTop(savedPosition, headerHeight + offset);
        }
    }

    /**
     * A refresh with messages waits 1000 ms on the main handler, then completes the refresh,
     * prepends, sorts and scrolls. A first load with messages prepends and sorts at once. A
     * refresh with no messages only completes the refresh after the same delay. A first load with
     * none changes nothing, so the empty view stays shown.
     */
    private void addMessages(final List<MessageVo> messageList, final boolean refresh) {
        if (null != messageList && messageList.size() > 0) {
            if (refresh) {
                AppComponent.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete(false, true);
                        messages.addAll(0, messageList);
                        sortAndRefresh();
                        scrollToPosition(messageList.size() + 1);
                    }
                }, 1000);
            } else {
                messages.addAll(0, messageList);
                sortAndRefresh();
            }
        } else {
            if (refresh) {
                AppComponent.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete(false, true);
                    }
                }, 1000);
            }
        }
    }


    /**
     * Sorts by MessageVo's natural ordering, skipping the sort on an empty list, then tells the
     * adapter to redraw.
     */
    void sortAndRefresh() {
        if (messages.size() > 0) {
            Collections.sort( messages );
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        position = position - listView.getHeaderViewsCount();
        if (position < 0 || position >= messages.size()) {
            return;
        }
        MessageVo message = messages.get(position);
        // Only DiskMessageVo rows open a file; taps on other message types do nothing.
        if (message instanceof DiskMessageVo) {
            DiskMessageVo diskMessage = (DiskMessageVo) message;
            CommonHelper.openDiskFile(this, diskMessage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null when onCreate returned early, hence the check.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
