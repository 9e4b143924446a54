package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.im.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.zendarel.repo.RepoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the messages of one conversation for the words typed (the chat message index); a found
 * message opens the conversation at it (as the main search's records do). An empty search bar clears the list.
 */
public class ChatSearchActivity extends SearchBaseActivity {

    private final List<MessageVo> found = new ArrayList<>();
    private MessageAdapter adapter;
    private String chatId;
    private int chatType;
    /** The words of the last search asked for: an answer to older words is dropped. */
    private String keyword = "";

    public static void start(Activity activity, String chatId, int chatType) {
        Intent intent = new Intent(activity, ChatSearchActivity.class);
        intent.putExtra("cid", chatId);
        intent.putExtra("type", chatType);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat3_activity_chat_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        chatId = getIntent().getStringExtra("cid");
        chatType = getIntent().getIntExtra("type", 1);
        adapter = new MessageAdapter(this, found);
        ListView list = (ListView) findViewById(R.id.chat3_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ChatDetailActivity.openChatAtTime(this, chatId, null, chatType, found.get(position).sendTime, false));
    }

    @Override
    protected void onSearch(final String words) {
        keyword = words;
        if (TextUtils.isEmpty(words)) {
            showFound(new ArrayList<>());
            return;
        }
        ResultCallback<List<MessageVo>> shown = new ResultCallback<List<MessageVo>>() {
                    @Override
                    public void onDataReceived(List<MessageVo> data) {
                        if (words.equals(keyword)) {
                            showFound(data);
                        }
                    }

                    @Override
                    public void onException(int errorCode, String message) {
                        showError(message);
                    }
                };
        // a single chat's messages are indexed apart from the groups' (MessageCache's single message index)
        if (chatType == 1) {
            RepoProvider.getInstance().getGroupRepo().getContactSearch().loadMessagesAsync(chatId, words, shown);
        } else {
            RepoProvider.getInstance().getGroupRepo().getChatMessageSearch().searchChatMessagesAsync(chatId, words, shown);
        }
    }

    @Override
    protected void onSearchCanceled() {
        finish();
    }

    private void showFound(List<MessageVo> messages) {
        found.clear();
        if (messages != null) {
            found.addAll(messages);
        }
        adapter.notifyDataSetChanged();
    }
}
